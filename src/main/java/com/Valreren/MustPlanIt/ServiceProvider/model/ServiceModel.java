/*
 * Holds one bookable service or a parent group of services. parseJsonValue fills a parent, and
 * childparseJsonValue fills each entry of its ServicemodelArr. When the Context passed in is an
 * AppointmentActivity, child parsing also writes into that activity's running time total,
 * selected-service map, display list and encoded servicelist string, so parsing and selection
 * share state. The parent parser hands its own context to every child, so one call on a parent
 * registers all preselected children. A few setters convert or accumulate rather than simply
 * store.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

import android.content.Context;

import com.Valreren.MustPlanIt.ServiceProvider.AppointmentActivity;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceModel implements Serializable,Cloneable {
	private static final long serialVersionUID = -720539536935260628L;
	/**
	 * Sevices_list holds the six booking flags joined by '$', built in childparseJsonValue.
	 */
	String Servicename,Description,validdatefrom,validdateto,Sevices_list;
	Double Price;
	/**
	 * PId and CId start at -1, and serviceId and Count at 0; these values remain when parsing
	 * finds no value or fails before reaching them.
	 */
	Integer AllowResource,Duration,ServiceDuration,PId=-1,CId=-1,serviceId=0,Count=0;
	Integer AllowOverbook,AllowDirectBooking,AllowShowEndTime,ServicePProviderOnly,BlockAgenda;
	boolean Isparent;
	/**
	 * A '#'-separated list kept by setTime, seeded from the third field of the Services string.
	 */
	String time="";
	/**
	 * Children of a parent entry; null until parseJsonValue reaches the array or
	 * setServicemodelArr appends to it.
	 */
	public ArrayList<ServiceModel> ServicemodelArr;
	
	
	public Integer getServiceDuration() {
		return ServiceDuration;
	}
	public void setServiceDuration(Integer serviceDuration) {
		ServiceDuration = serviceDuration;
	}
	public String getSevices_list() {
		return Sevices_list;
	}
	public void setSevices_list(String sevices_list) {
		Sevices_list = sevices_list;
	}
	public Integer getAllowResource() {
		return AllowResource;
	}
	/**
	 * Stores the flag as 1 or 0 so it matches the integer form read from JSON.
	 */
	public void setAllowResource(Boolean allowResource) {
		AllowResource = allowResource ? 1 : 0;
	}
	/**
	 * Marks this object as a parent and replaces ServicemodelArr with freshly parsed children. If
	 * the ServicemodelArr key is absent, getJSONArray throws and the catch swallows it. The object
	 * then has only PId, Servicename and Isparent set, and any earlier list is left in place.
	 */
	public ServiceModel parseJsonValue(JSONObject obj, Context context){
		try {
			PId=BaseView.validateInteger(obj.optString("ParentId", "-1"));
			Servicename=BaseView.validateString(obj.optString("ServiceName", ""));
			Isparent=true;
			JSONArray ServicemodelArrjson=obj.getJSONArray("ServicemodelArr");
			ServicemodelArr=new ArrayList<ServiceModel>();
			for(int i=0;i<ServicemodelArrjson.length();i++){
				JSONObject servicemodelobj=ServicemodelArrjson.getJSONObject(i);
				ServiceModel service=new ServiceModel();
				// Each child gets the same context, so children with a positive Count are
				// registered in the activity while the list is built.
				service.childparseJsonValue(servicemodelobj, context);
				ServicemodelArr.add(service);
			}
		} catch (Exception e) {
		}
		return this;
	}
	public Integer getServiceId() {
		return serviceId;
	}
	public void setServiceId(Integer serviceId) {
		this.serviceId = serviceId;
	}
	
	
	public Integer getCount() {
		return Count;
	}
	public void setCount(Integer count) {
		// Adds to the current Count instead of replacing it: with Count 2, setCount(3) leaves 5,
		// and a negative argument lowers it.
		Count = Count+count;
	}
	/**
	 * Reads one child service, passing each optString default through BaseView; Duration is read
	 * twice so ServiceDuration starts equal to it.
	 */
	public ServiceModel childparseJsonValue(JSONObject obj, Context context){
		try
		{
			CId=BaseView.validateInteger(obj.optString("childId", "-1"));
			Servicename=BaseView.validateString(obj.optString("ServiceName", ""));
			Count=BaseView.validateInteger(obj.optString("Count", "0"));
			String Services=BaseView.validateString(obj.optString("Services", ""));
			Price=BaseView.validateDouble(obj.optString("Price", "0"));
			validdatefrom=BaseView.validateString(obj.optString("ValidFrom", ""));
			validdateto=BaseView.validateString(obj.optString("ValidTo", ""));
			Description=BaseView.validateString(obj.optString("Description", ""));
			Duration=BaseView.validateInteger(obj.optString("Duration", "0"));
			ServiceDuration=BaseView.validateInteger(obj.optString("Duration", "0"));
			AllowResource=BaseView.validateInteger(obj.optString("AllowResource", "0"));
			AllowOverbook=BaseView.validateInteger(obj.optString("AllowOverbook", "0"));
			AllowDirectBooking=BaseView.validateInteger(obj.optString("AllowDirectBooking", "0"));
			AllowShowEndTime = BaseView.validateInteger(obj.optString("AllowShowEndTime", "0"));
			ServicePProviderOnly=BaseView.validateInteger(obj.optString("ServicePProviderOnly", "0"));
			BlockAgenda=BaseView.validateInteger(obj.optString("BlockAgenda", "0"));
			
			// Example: flags 1,0,0,1,0,1 give "1$0$0$1$0$1", in the order resource, overbook,
			// direct booking, show end time, provider only, block agenda.
			Sevices_list=AllowResource+"$"+AllowOverbook+"$"+AllowDirectBooking+"$"+AllowShowEndTime+"$"+ServicePProviderOnly+"$"+BlockAgenda;
			// A non-empty Services value is split on '&': "12&3" sets serviceId 12 and Count 3,
			// overriding the Count key, and any third part becomes time. Fewer than two parts
			// throws, so Isparent=false is skipped.
			if(!Services.equalsIgnoreCase("")){
				String []service=Services.split("&");
				int parsedCount=Integer.parseInt(service[1]);
				serviceId=Integer.parseInt(service[0]);
				Count=parsedCount;
				if(service.length>2)
					time=service[2];
			}
			Isparent=false;
		}catch(Exception e){
			
		}
		// Runs even when parsing threw. The activity's time grows by Duration times Count, so
		// Duration 30 and Count 2 add 60, and zero-count children add nothing.
		if(context instanceof AppointmentActivity){
			((AppointmentActivity) context).time+=this.Duration*this.Count;
			String servicelist=((AppointmentActivity) context).servicelist;
			// Only selected children are recorded: keyed by CId in selectedservice, added to
			// ShowSelcetedService, and appended to servicelist as
			// CId&Count&Duration&Price&Description&Servicename, with later entries joined by '√'.
			// A repeated CId replaces its map entry but is appended to the list and string again.
			if(this.Count>0){
				((AppointmentActivity) context).blockagenda=this.BlockAgenda;
					if(((AppointmentActivity) context).selectedservice==null){
						((AppointmentActivity) context).selectedservice=new HashMap<Integer, ServiceModel>();
						((AppointmentActivity) context).selectedservice.put(CId, this);
						((AppointmentActivity) context).servicelist=String.format("%d&%d&%d&%s&%s&%s", CId,Count,Duration,Price,Description,Servicename);
						((AppointmentActivity) context).ShowSelcetedService.add(this);
					}else{
						((AppointmentActivity) context).selectedservice.put(CId, this);
						((AppointmentActivity) context).ShowSelcetedService.add(this);
						((AppointmentActivity) context).servicelist=String.format("%s√%d&%d&%d&%s&%s&%s",servicelist, CId,Count,Duration,Price,Description,Servicename);
					}
			}
		}
		
		return this;
	}
	public String getTime() {
		return time;
	}
	/**
	 * With isremove true the last six characters are cut, so "09:00#10:00" becomes "09:00", and
	 * anything six characters or shorter becomes empty. Otherwise t is appended after a '#', or
	 * stored alone when time is empty.
	 */
	public void setTime(Boolean isremove,String t) {
		if(isremove){
			this.time = time.length()>6 ? time.substring(0, time.length()-6) : "";
		}else{
			if(time.equalsIgnoreCase("")){
				this.time = t;
			}else{
				this.time = String.format("%s#%s", time,t);
			}
		}
	}
	public Integer getPId() {
		return PId;
	}
	public void setPId(Integer pId) {
		PId = pId;
	}
	public Integer getCId() {
		return CId;
	}
	public void setCId(Integer cId) {
		CId = cId;
	}
	public String getValiddateto() {
		return validdateto;
	}
	public void setValiddateto(String validdateto) {
		this.validdateto = validdateto;
	}
	public String getValiddatefrom() {
		return validdatefrom;
	}
	public void setValiddatefrom(String validdatefrom) {
		this.validdatefrom = validdatefrom;
	}
	public Integer getBlockAgenda() {
		return BlockAgenda;
	}
	public void setBlockAgenda(Integer blockAgenda) {
		BlockAgenda = blockAgenda;
	}
	public ArrayList<ServiceModel> getServicemodelArr() {
		return ServicemodelArr;
	}
	
	/**
	 * In edit mode the child at postion is replaced and the list must already exist; otherwise
	 * servicemodel is appended, creating the list on first use.
	 */
	public void setServicemodelArr(final ServiceModel servicemodel,final boolean Iseditable,final int postion) {
		
			if(Iseditable){
				ServicemodelArr.set(postion, servicemodel);
			}else{
				if(ServicemodelArr!=null)
					ServicemodelArr.add(servicemodel);
				else{
					ServicemodelArr=new ArrayList<ServiceModel>();
					ServicemodelArr.add(servicemodel);
				}
			}
	}
	
	public void deleteServicemodelArr(int postion) {
		ServicemodelArr.remove(postion);
	}
	public boolean isIsparent() {
		return Isparent;
	}
	public void setIsparent(boolean isparent) {
		Isparent = isparent;
	}
	public String getServicename() {
		return Servicename;
	}
	public void setServicename(String servicename) {
		Servicename = servicename;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public Double getPrice() {
		return Price;
	}
	public void setPrice(Double price) {
		Price = price;
	}
	public Integer getDuration() {
		return Duration;
	}
	public void setDuration(Integer duration) {
		Duration = duration;
	}
	public Integer getAllowOverbook() {
		return AllowOverbook;
	}
	public void setAllowOverbook(Integer allowOverbook) {
		AllowOverbook = allowOverbook;
	}
	public Integer getAllowDirectBooking() {
		return AllowDirectBooking;
	}
	public void setAllowDirectBooking(Integer allowDirectBooking) {
		AllowDirectBooking = allowDirectBooking;
	}
	public Integer getAllowShowEndTime() {
		return AllowShowEndTime;
	}
	public void setAllowShowEndTime(Integer allowShowEndTime) {
		AllowShowEndTime = allowShowEndTime;
	}
	public Integer getServicePProviderOnly() {
		return ServicePProviderOnly;
	}
	public void setServicePProviderOnly(Integer servicePProviderOnly) {
		ServicePProviderOnly = servicePProviderOnly;
	}
}
