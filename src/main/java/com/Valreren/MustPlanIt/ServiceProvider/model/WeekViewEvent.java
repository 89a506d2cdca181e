/*
 * Parses one agenda's JSON into working hours per weekday, its customer appointments, and per-slot
 * booking limits for each appointment date. Limits live in CountMaxOverBook objects keyed by
 * "HH:mm" strings at five-minute steps. parseJsonValue files each slot map in the
 * WorksheetModule's DateWithAgendaWiseArrayOverBook, under local date and then agentName. timeList
 * is shared with that module: the first event hands its list over and later events adopt the
 * module's list, so slot indices line up across agendas. The context is cast to WorksheetModule
 * throughout parsing.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

import android.content.Context;

import com.Valreren.MustPlanIt.ServiceProvider.WorksheetModule;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeekViewEvent implements Serializable  {

	private static final long serialVersionUID = 1L;
	private Integer mId;
	ArrayList<CustomerModel> customerarr;
	String agentName;
	public ArrayList<String> timeList= new ArrayList<String>();
	/**
	 * Slot counters for the date being filled; reassigned for each appointment to the map stored
	 * in the module.
	 */
	public HashMap<String,CountMaxOverBook> Array_overBook =new HashMap<String, CountMaxOverBook>();
	/**
	 * Agent-to-slot-map layer for one date, as stored in the module's date map.
	 */
	public HashMap<String, HashMap<String,CountMaxOverBook>> DateWiseArrayOverBook=new HashMap<String, HashMap<String,CountMaxOverBook>>();
    int set_max_Service;
    float set_max_overbook;
    int ParallelBookingMax;
    int ParallelBookingWarning;
    String resources_name;
	HashMap<Integer, String> weekday;
    public int getParallelBookingMax() {
		return ParallelBookingMax;
	}
	public void setParallelBookingMax(int parallelBookingMax) {
		ParallelBookingMax = parallelBookingMax;
	}
	public int getParallelBookingWarning() {
		return ParallelBookingWarning;
	}
	public void setParallelBookingWarning(int parallelBookingWarning) {
		ParallelBookingWarning = parallelBookingWarning;
	}
	public ArrayList<String> getTimeList() {
		return timeList;
	}
	
	
	
	/**
	 * A time missing from the list yields 0, the same index as "00:00".
	 */
	public int getTimeList_index(String new_time) {
		int index=0;
		if(timeList.contains(new_time)){
			index=timeList.indexOf(new_time);
		}
		return index;
	}
	
	// Builds empty booking counters for every 5-minute slot of the day, plus "24:00".
	public int make_lsit_overBook() {

		// Each call replaces Array_overBook with a new map, so maps already stored in the module
		// keep their own counters.
		Array_overBook =new HashMap<String, CountMaxOverBook>();
		NumberFormat f = new DecimalFormat("00");
		CountMaxOverBook obj=null;
		// timeList is refilled with the 288 slots "00:00" to "23:55", and "24:00" goes only into
		// the map, so the return value is 289. When timeList is the module's shared list, that
		// list is refilled with the same values.
		timeList.clear();
		for (int i = 0; i<24; i++) {
			for (int j = 0; j < 12; j++)					
			{
				obj=new CountMaxOverBook();
				obj.setMax_normal(0);
				obj.setMax_overbook(0);
				String time=f.format(i) + ":" +  f.format((j)*5);;
				Array_overBook.put(time,obj);
				timeList.add(time);
			}
		}
		obj=new CountMaxOverBook();
		obj.setMax_normal(0);
		obj.setMax_overbook(0);
		Array_overBook.put("24:00",obj);
		
		return Array_overBook.size();
	

	}
	int agent_fixedDuration;
	
	public int getAgent_fixedDuration() {
		return agent_fixedDuration;
	}
	public void setAgent_fixedDuration(int agent_fixedDuration) {
		this.agent_fixedDuration = agent_fixedDuration;
	}
	public ArrayList<CustomerModel> getCustomerarr() {
		return customerarr;
	}
	public HashMap<Integer, String> getWeekday() {
		return weekday;
	}
	public void setWeekday(HashMap<Integer, String> weekday) {
		this.weekday = weekday;
	}
	public void setCustomerarr(ArrayList<CustomerModel> customerarr) {
		this.customerarr = customerarr;
	}
	public String getAgentName() {
		return agentName;
	}
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
	public WeekViewEvent parseJsonValue(JSONObject worktime,boolean sameday,long currenttime,Context context,int flag) {
		try {
			String Start;
			if(flag==1){
				((WorksheetModule)context).DateWithAgendaWiseArrayOverBook.clear();
			}
			mId = BaseView.validateInteger(worktime.optString("Agenda_ID", ""));
			// agent_fixedDuration comes from the AllowResource key and decides below whether a
			// service's own concurrency field is used.
			agent_fixedDuration = BaseView.validateInteger(worktime.optString("AllowResource", ""));
			ParallelBookingMax = BaseView.validateInteger(worktime.optString("ParallelBookingMax", ""));
			ParallelBookingWarning = BaseView.validateInteger(worktime.optString("ParallelBookingWarning", ""));
		
			if(((WorksheetModule)context).DateWithAgendaWiseArrayOverBook.size()==0){
				 make_lsit_overBook();
			}
			if(((WorksheetModule)context).timeList.size()<=0){
				((WorksheetModule)context).timeList=timeList;
			}else{
				timeList=((WorksheetModule)context).timeList;
			}
			agentName = BaseView.validateString(worktime.optString("agentName", ""));
			JSONArray worktimearr = worktime.optJSONArray("worktime");
			int worktimesize = 0;
			if (worktimearr != null) {
				worktimesize = worktimearr.length();
			}
			
			weekday=new HashMap<Integer, String>();
			
			// Each worktime entry reads as day%start#end. Both times are converted with
			// ConstantsMethod.getLocal and stored as "start#end" under the integer day, so a later
			// entry for the same day replaces an earlier one.
			for (int i = 0; i<worktimesize; i++) {
				String[] worktimea = worktimearr.getString(i).split("%");
				 String UtCWrkTime[] =  worktimea[1].split("#");
				 String stratwrk = ConstantsMethod.getLocal(UtCWrkTime[0],Constant.TimeStampString,Constant.TimeStampString);
				 String endwrk = ConstantsMethod.getLocal(UtCWrkTime[1],Constant.TimeStampString,Constant.TimeStampString);
				 Integer weekofday=Integer.parseInt(worktimea[0]);
				 weekday.put(weekofday, stratwrk+"#"+endwrk);
			}

			JSONArray customerjsonarrr = worktime.optJSONArray("customer");
			customerarr = new ArrayList<CustomerModel>();
			String AppointDate_ID;
			int customerarrlength = 0;
			if (customerjsonarrr != null) {
				customerarrlength = customerjsonarrr.length();
			}
			for (int i = 0; i<customerarrlength; i++) {
				
				JSONObject obj = customerjsonarrr.getJSONObject(i);
			
				CustomerModel customer = new CustomerModel();
				String AppointDate = BaseView.validateString(obj.optString("AppointDate", ""));
				 Start = BaseView.validateString(obj.optString("TimeStart", ""));
				 String TimeStart= BaseView.validateString(obj.optString("TimeStart", ""));
				 String TimeEnd= BaseView.validateString(obj.optString("TimeEnd", ""));
				 AppointDate_ID= BaseView.validateString(obj.optString("AppointmentDate_ID", ""));
				 customer.parseJsonValue(obj);
				customerarr.add(customer);
				
					// Start and end become local slot strings for lookup in timeList, while the
					// date key is built from the original date and start time.
					TimeStart =ConstantsMethod.get_TimeStampFromUTC(AppointDate+" "+TimeStart);
					TimeEnd=ConstantsMethod.get_TimeStampFromUTC(AppointDate+" "+TimeEnd);;
				
					AppointDate=ConstantsMethod.getUtcToLocalDate(AppointDate+" "+Start+":00");
					int start=timeList.indexOf(TimeStart);
					int end=timeList.indexOf(TimeEnd);
					// An end of "24:00" or "00:00" runs the range to the list size, 288, so the
					// appointment fills every slot through "23:55". A start not in the list gives
					// -1, and the slot loop is skipped.
					if("24:00".equals(TimeEnd)||"00:00".equals(TimeEnd)) end=timeList.size();
					// Three cases pick the slot map for this date and agent. A new date gets fresh
					// counters in a new agent map. A known date that already has this agent reuses
					// its counters. A known date without this agent gets fresh counters added to
					// that date's existing map.
					if(!((WorksheetModule)context).DateWithAgendaWiseArrayOverBook.containsKey(AppointDate.trim()))
					{
						 make_lsit_overBook();
						 DateWiseArrayOverBook=new HashMap<String, HashMap<String,CountMaxOverBook>>();
						 DateWiseArrayOverBook.put(agentName, Array_overBook);
						((WorksheetModule)context).DateWithAgendaWiseArrayOverBook.put(AppointDate.trim(), DateWiseArrayOverBook);
						Array_overBook = ((WorksheetModule)context).DateWithAgendaWiseArrayOverBook.get(AppointDate.trim()).get(agentName);
						
					}
					else if(((WorksheetModule)context).DateWithAgendaWiseArrayOverBook.get(AppointDate.trim()).containsKey(agentName))
					{
						Array_overBook = ((WorksheetModule)context).DateWithAgendaWiseArrayOverBook.get(AppointDate.trim()).get(agentName);
					}
					else 
					{
						 make_lsit_overBook();
						 DateWiseArrayOverBook=new HashMap<String, HashMap<String,CountMaxOverBook>>();
						 DateWiseArrayOverBook=((WorksheetModule)context).DateWithAgendaWiseArrayOverBook.get(AppointDate.trim());
						 DateWiseArrayOverBook.put(agentName, Array_overBook);
						((WorksheetModule)context).DateWithAgendaWiseArrayOverBook.put(AppointDate.trim(), DateWiseArrayOverBook);
						Array_overBook = ((WorksheetModule)context).DateWithAgendaWiseArrayOverBook.get(AppointDate.trim()).get(agentName);
					}
					
					JSONArray servicesarr=obj.optJSONArray("Services");
					
					// Slots run from start up to but not including end; 09:00 to 09:30 covers
					// indices 108 to 113.
					for (int t = start; start>=0 && t< end; t++) {
						 set_max_overbook=0;
						 set_max_Service=0;
					     CountMaxOverBook obj_MaxBook=new CountMaxOverBook();
						 obj_MaxBook=Array_overBook.get(timeList.get(t));
						ArrayList<Integer> max_concurent= new  ArrayList<Integer>(); 
						ArrayList<Float> max_appointment_cal= new  ArrayList<Float>(); 
						if(servicesarr!=null){
						for (int s = 0; s <servicesarr.length(); s++) {
							
							// Each service string is split on "||@". Field 1 gives its concurrency
							// when agent_fixedDuration is 1, otherwise concurrency is 1, and field
							// 6 equal to 1 halves that value for the overbook limit.
							String[] Servies=BaseView.validateString(servicesarr.get(s).toString()).split("\\|\\|@");
							int CURRENT_MAX_CONCURENT=0;
							if(agent_fixedDuration==1)
							{
							     max_concurent.add(BaseView.validateInteger(Servies[1]));
								 CURRENT_MAX_CONCURENT=BaseView.validateInteger(Servies[1]);
							}
							else
							{ max_concurent.add(1);
							  CURRENT_MAX_CONCURENT=1;}
							if(BaseView.validateInteger(Servies[6])==1)//over_book
							{max_appointment_cal.add(CURRENT_MAX_CONCURENT/2f);}
							else
							{max_appointment_cal.add((float)CURRENT_MAX_CONCURENT);}
							// After the last service, the slot takes the largest value in each
							// list. With fixed duration and services (3, field 6 = 0) and (4,
							// field 6 = 1), normal becomes 4 and overbook becomes max(3.0, 2.0) =
							// 3.0. These values replace, rather than add to, what an earlier
							// appointment wrote for the slot.
							if(s==servicesarr.length()-1)
							{
							 set_max_overbook= (Collections.max(max_appointment_cal));
							 set_max_Service= (Collections.max(max_concurent));
							
							 obj_MaxBook.setMax_normal(set_max_Service);
							 obj_MaxBook.setMax_overbook(set_max_overbook);
							}
							
						}
						}
						
					}
					
					
					((WorksheetModule)context).DateWithAgendaWiseArrayOverBook.get(AppointDate.trim()).put(agentName,Array_overBook);
		
				
			}
		} catch (Exception e) {
			// Any failure ends parsing of the rest of this agenda; appointments and slot limits
			// already recorded stay in place.
			e.printStackTrace();
		}
		return this;
	}
	public Integer getId() {
		return mId;
	}
	public void setId(Integer id) {
		mId = id;
	}

}
