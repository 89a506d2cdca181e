/*
 * Models one agenda for a week view: its weekly working hours, the appointments booked on it, and
 * a table of capacity counters for each 5-minute slot of a day. parseJsonValue fills all of these
 * from one JSON agenda object. It turns each worktime entry into a weekday-to-local-hours entry
 * and each customer entry into a ServiceByAppointment. For appointments other than the one
 * selected in AppointmentActivity, it writes the largest parallel capacity and overbook value
 * among that appointment's services into every slot the appointment covers. The slot tables live
 * in the activity's DateWithAgendaWiseArrayOverBook, keyed by local date and then agenda name, so
 * agendas parsed one after another share them, along with the activity's timeList as the slot key
 * order.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

import android.content.Context;
import android.util.Log;

import com.Valreren.MustPlanIt.ServiceProvider.AppointmentActivity;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.CallbackAgenda;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeekViewTimeAgenda implements Serializable, CallbackAgenda{	
 
	private static final long serialVersionUID = 1L;
	Context context;

	
	// arr for day with Time with Agenda wise
	public ArrayList<String> timeList= new ArrayList<String>();
	
	public ArrayList<String> getTimeList() {
		return timeList;
	}
	
	/**
	 * Returns the slot position of an HH:mm key; "09:15" gives 9*12+3 = 111. A key not in the list
	 * gives 0, the same as "00:00".
	 */
	public int getTimeList_index(String Timestamp) {
		int index=0;
		if(timeList.contains(Timestamp))
		index=timeList.indexOf(Timestamp);
		return index;
	}
	/**
	 * Holds the raw text of the last worktime entry read by parseJsonValue, even one that then
	 * failed to parse.
	 */
	public String getWorktime() {
		return worktime;
	}

	
	/**
	 * Maps slot key to counters for the date and agenda being processed; parseJsonValue points it
	 * at the table stored in the activity, so updates land there.
	 */
	public HashMap<String, CountMaxOverBook> Array_overBook = new HashMap<String, CountMaxOverBook>();
	
	public HashMap<String, CountMaxOverBook> getArray_overBook() {
		return Array_overBook;
	}
	
	/**
	 * Maps agenda name to slot table for one date and is the inner map placed into the activity's
	 * date-keyed map; the getter returns null for an agenda name not present.
	 */
	public HashMap<String, HashMap<String, CountMaxOverBook>> DateWiseArrayOverBook = new HashMap<String, HashMap<String, CountMaxOverBook>>();
	public HashMap<String, CountMaxOverBook> getDateWiseArrayOverBook(String KeyValue) {
		return DateWiseArrayOverBook.get(KeyValue);
	}
	NumberFormat f = new DecimalFormat("00");
	String worktime,AppiontmentCurrentDate;
	String agentName,AppointDate;
	Integer Agenda_ID,ParallelBookingMax,ParallelBookingWarning;
	
	int AllowResource=0;
	// Rebuilds the 5-minute slots of a day (00:00 to 24:00) with empty counters
	public int make_lsit_overBook()
	{
		// A new map is made on each call, so a table already stored in the activity keeps its
		// counters; only this reference changes.
		Array_overBook = new HashMap<String, CountMaxOverBook>();
		CountMaxOverBook obj ;
		NumberFormat f = new DecimalFormat("00");
		// timeList may be the activity's shared list; clearing and refilling it leaves the same
		// keys in the same order.
		timeList.clear();
		for(int i=0;i<24;i++)
		{
			for(int j=0;j<12;j++)
			{
				obj=new CountMaxOverBook();
				obj.setMax_normal(0);
				obj.setMax_overbook(0f);
				 // i is the hour and j*5 the minute, giving keys "00:00" through "23:55"; i=9, j=3
				 // gives "09:15".
				 String time=f.format(i)+":"+f.format(j*5);
				Array_overBook.put(time, obj);
				timeList.add(time);
			}
		}
		
		obj=new CountMaxOverBook();
		obj.setMax_normal(0);
		obj.setMax_overbook(0f);
		// "24:00" is the extra end key for appointments ending at midnight, so the map holds
		// 24*12+1 = 289 slots, which is the returned size.
		timeList.add("24:00");
		Array_overBook.put("24:00", obj);
	
		return Array_overBook.size();
	}
	
	public int getAllowResource() {
		return AllowResource;
	}
	public void setAllowResource(int allowResource) {
		AllowResource = allowResource;
	}
	// arr of services hold By Appointment
	ArrayList<ServiceByAppointment> servicerarr;
	// arr of Days hold Working Hour
	HashMap<Integer, String> weekday;
	/**
	 * Overbook value last written to a slot by parseJsonValue; it is reset to 0 before each slot.
	 */
	float set_max_overbook;
	public float getSet_max_overbook() {
		return set_max_overbook;
	}

	public void Set_max_overbook(float set_max_overbook) {
		this.set_max_overbook = set_max_overbook;
	}

	int set_max_Service;
	public int getSet_max_Service() {
		return set_max_Service;
	}

	public void setSet_max_Service(int set_max_Service) {
		this.set_max_Service = set_max_Service;
	}

	/**
	 * Set through the CallbackAgenda IsExist callback together with ExitService.
	 */
	boolean IsExist;
	ServiceByAppointment ExitService;
	public boolean isIsExist() {
		return IsExist;
	}

	public ServiceByAppointment getExitService() {
		return ExitService;
	}

	public void setExitService(ServiceByAppointment exitService) {
		ExitService = exitService;
	}

	public void setIsExist(boolean isExist) {
		IsExist = isExist;
	}

	public Integer getParallelBookingWarning() {
		return ParallelBookingWarning;
	}

	public void setParallelBookingWarning(Integer parallelBookingWarning) {
		ParallelBookingWarning = parallelBookingWarning;
	}

	public Integer getParallelBookingMax() {
		return ParallelBookingMax;
	}

	public void setParallelBookingMax(Integer parallelBookingMax) {
		ParallelBookingMax = parallelBookingMax;
	}

	public HashMap<Integer, String> getWeekday() {
		return weekday;
	}

	public void setWeekday(HashMap<Integer, String> weekday) {
		this.weekday = weekday;
	}
	public String getAgentName() {
		return agentName;
	}
	
	public Integer getAgenda_ID() {
		return Agenda_ID;
	}

	public void setAgenda_ID(Integer agenda_ID) {
		Agenda_ID = agenda_ID;
	}
	
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public ArrayList<ServiceByAppointment> getServicerarr() {
		return servicerarr;
	}
	/**
	 * Replaces the first service whose color is Constant.colorPink by removing it and appending
	 * the given one, or else just appends it; agentName takes the new service's agenda name.
	 * Returns the pink entry's former position when one was found, otherwise the appended entry's
	 * index, size-1.
	 */
	public int setServicerarr(ServiceByAppointment servicerarr, int Color) {
		int index=-1;
		try {
			if(this.servicerarr!=null)
			{
				for (int i = 0; i < this.servicerarr.size(); i++) {
					if(this.servicerarr.get(i).getmColor()==Constant.colorPink)
					{
						index= i;
						break;
					}
				}
				
				if(index!=-1)
				{
					agentName=servicerarr.getAgendaName();
					this.servicerarr.remove(index);
					this.servicerarr.add(servicerarr);
				}
				else
				{
					agentName=servicerarr.getAgendaName();
					this.servicerarr.add(servicerarr);
					
				}
			}
			else
			{
				this.servicerarr=new ArrayList<ServiceByAppointment>();
				agentName=servicerarr.getAgendaName();
				this.servicerarr.add(servicerarr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(index==-1)
			index=this.servicerarr.size()-1;
		return index;
	}

	
	public WeekViewTimeAgenda parseJsonValue(JSONObject workobj, String time, Context context,int flag) {
		
		// context must be an AppointmentActivity; this cast runs before the try, so a wrong type
		// reaches the caller. flag 1 empties the shared slot tables so a fresh load starts from
		// blank counters, while other values add to tables from agendas parsed earlier.
		if(flag==1)
			((AppointmentActivity)context).DateWithAgendaWiseArrayOverBook.clear();
	    // A malformed worktime entry or customer is logged and skipped. Any other exception is
	    // logged and ends parsing, and the object is returned with whatever was filled so far.
	    try {
	    	
	    	Agenda_ID=BaseView.validateInteger(workobj.optString("Agenda_ID", "0"));
	    	  agentName = BaseView.validateString(workobj.optString("Agenda_Name", ""));
	    	agentName = BaseView.validateString(workobj.optString("Agenda_Name", ""));
	    	  AllowResource = BaseView.validateInteger(workobj.optString("AllowResource", ""));
	    	  ParallelBookingMax = BaseView.validateInteger(workobj.optString("ParallelBookingMax", ""));
	    	  ParallelBookingWarning = BaseView.validateInteger(workobj.optString("ParallelBookingWarning", ""));
	  	     
	     JSONArray worktimearr = workobj.optJSONArray("worktime");

	     int worktimesize;
	     // A missing or empty worktime array leaves weekday empty.
	     if(worktimearr!=null && worktimearr.length()>0)
	     {
	      worktimesize = worktimearr.length();	
	     }
	     else{
	      worktimesize=0;	
	     }
	     weekday=new HashMap<Integer, String>();
	     for (int i = 0; i < worktimesize; i++) {
	      try {
	    	 
	    	 this.worktime=worktimearr.getString(i);
	    	 // An entry has the form day%start#end with UTC times, and both ends are converted to
	    	 // local time with the same pattern for input and output. A missing % or # part
	    	 // throws, and only that entry is skipped.
	    	 String[] worktime=worktimearr.getString(i).split("%");
	          String[] UtCWrkTime=worktime[1].split("#");
	          String stratwrk=ConstantsMethod.getLocal(UtCWrkTime[0],Constant.TimeStampString,Constant.TimeStampString);
	          String endwrk=ConstantsMethod.getLocal(UtCWrkTime[1],Constant.TimeStampString,Constant.TimeStampString);
	          Integer weekofday=Integer.parseInt(worktime[0]);
	          
	            // A repeated weekday number overwrites the earlier hours.
	            weekday.put(weekofday,stratwrk+"#"+endwrk);
	      } catch (Exception e) {
	    	  Log.e("WeekViewTimeAgenda", "Skipped worktime entry "+i, e);
	      }
	          }

	          
	      JSONArray customerjsonarrr = workobj.optJSONArray("customer");

	     // The service list is rebuilt on each parse, so entries from an earlier call are dropped.
	     servicerarr = new ArrayList<ServiceByAppointment>();
	     ServiceByAppointment service_obj;
	     int customersize;
	     if(customerjsonarrr!=null && customerjsonarrr.length()>0)
	     {
	      customersize = customerjsonarrr.length();   
	     }
	     else{
	      customersize=0;
	     }
	     // A blank table is built only while no date has stored tables. The activity then adopts
	     // this object's timeList, and later agendas reuse the activity's list, so every index
	     // points at the same slot key.
	     if(((AppointmentActivity)context).DateWithAgendaWiseArrayOverBook.size()==0)
		  	  this.make_lsit_overBook();
		  if(((AppointmentActivity)context).timeList.size()<=0)
		  	  ((AppointmentActivity)context).timeList=this.timeList;
		  else
			  this.timeList=((AppointmentActivity)context).timeList;
	     for (int i = 0; i < customersize; i++) {
	      try {
	      JSONObject obj = customerjsonarrr.getJSONObject(i);
	   
	      int Appointment_ID=BaseView.validateInteger(obj.optString("Appointment_ID", "0"));
	    	
	      String AppointName = BaseView.validateString(obj.optString("AppointName", ""));
	      
	      String Start = BaseView.validateString(obj.optString("TimeStart", ""));
	      String End = BaseView.validateString(obj.optString("TimeEnd", ""));
	      int MinTimeOverbook=BaseView.validateInteger(obj.optString("MinTimeOverbook", "0"));
	      int Numer_OverBook_Count=BaseView.validateInteger(obj.optString("Numer_OverBook_Count", "0"));
	      String AppDate=BaseView.validateString(obj.optString("AppointDate", ""));
	      // Holds the raw date of the last customer read.
	      AppiontmentCurrentDate=AppDate;
	      int Duration=BaseView.validateInteger(obj.optString("Duration", "0"));
	          Calendar cal=Calendar.getInstance();
	          
	          Calendar c_Start=Calendar.getInstance();
	          String TimeStart=ConstantsMethod.get_Utc_TimeStampFull(AppDate+" "+Start);
	          int BlockAgenda=BaseView.validateInteger(obj.optString("BlockAgenda", "0"));
	          String TimeEnd=ConstantsMethod.get_Utc_TimeStampFull(AppDate+" "+End);
	          String t_start=ConstantsMethod.get_TimeStampFromUTC(AppDate+" "+Start);
	          String t_end=ConstantsMethod.get_TimeStampFromUTC(AppDate+" "+End);
	          int offset=BaseView.validateInteger(obj.optString("Offset", "0"));
	          String customerId=BaseView.validateString(obj.optString("CustomerId", "0"));
	          // This local date, trimmed, is the outer key of the shared tables.
	          AppointDate=ConstantsMethod.getUtcToLocalDate(AppDate+" "+Start);
	      JSONArray servicesarr = obj.optJSONArray("Services");
	          
	       int totalApptTime=0;
	       // With Offset "0" or absent, the total is the sum of field 3 of each ||@-separated
	       // service string, so 30 and 15 give 45. Otherwise AppointmentTotalTime is the total and
	       // offset becomes Duration minus it, so 60-45 gives 15.
	       if(obj.optString("Offset", "0").equals("0"))
	       {
	    	      if(servicesarr!=null)
	    	      {
	    	       for (int s1 = 0; s1 < servicesarr.length(); s1++) {
	    	             // A service string with fewer than four fields or a non-numeric duration
	    	             // throws, and the whole customer is skipped before being added.
	    	             int Duration1=Integer.parseInt(BaseView.validateString(servicesarr.get(s1).toString()).split("\\|\\|@")[3]);
	    	             totalApptTime=totalApptTime+Duration1;
	    	             Log.e("Duration", Duration1+"-"+totalApptTime);
	    	          }
	    	      }
	       }
	       else
	       {
	    	   totalApptTime=BaseView.validateInteger(obj.optString("AppointmentTotalTime", "0"));
	    	   offset=Duration-totalApptTime;
	       }
	         service_obj = new ServiceByAppointment();
	          
	          // servicerarr.size() is read before the add, so it is the index the new entry gets;
	          // this object is passed as the CallbackAgenda.
	          service_obj.parseJsonValue(agentName, "", Appointment_ID, AppointName, time, TimeStart, Duration, AppointDate, context,servicerarr.size(),MinTimeOverbook>0,Numer_OverBook_Count,this,BlockAgenda,offset,customerId,totalApptTime);

	          servicerarr.add(service_obj);
	          int start=timeList.indexOf(t_start);
	          int end=timeList.indexOf(t_end);
	          // An end of "00:00" is midnight at the day's close, so it maps to "24:00" (index
	          // 288) rather than index 0, which would leave the slot loop empty.
	          if("00:00".equals(t_end)) end=timeList.indexOf("24:00");

	          // The appointment selected in the activity is listed but not counted in slot
	          // capacities.
	          if(((AppointmentActivity)context).selected_appo_Id!=Appointment_ID)
	          {
	        	  // Three cases: an unknown date gets a new agenda map holding a fresh table; a
	        	  // known date and agenda reuse the stored table; a known date with a new agenda
	        	  // gets a fresh table added to that date's map.
	        	  if(!((AppointmentActivity)context).DateWithAgendaWiseArrayOverBook.containsKey(AppointDate.trim()))
	        	  {
	        		  make_lsit_overBook();
	        		    DateWiseArrayOverBook=new HashMap<String, HashMap<String,CountMaxOverBook>>();
	        		    DateWiseArrayOverBook.put(agentName, Array_overBook);
	        		    ((AppointmentActivity)context).DateWithAgendaWiseArrayOverBook.put(AppointDate.trim(), DateWiseArrayOverBook);
		        	    Array_overBook=((AppointmentActivity)context).DateWithAgendaWiseArrayOverBook.get(AppointDate.trim()).get(agentName);
	        	  }
	        	  else 
	  			    if(((AppointmentActivity)context).DateWithAgendaWiseArrayOverBook.get(AppointDate.trim()).containsKey(agentName))
	  	  			     Array_overBook=((AppointmentActivity)context).DateWithAgendaWiseArrayOverBook.get(AppointDate.trim()).get(agentName);
		        	  else
		        	  {
		        		  make_lsit_overBook();
		        		  DateWiseArrayOverBook=new HashMap<String, HashMap<String,CountMaxOverBook>>();
		        		  DateWiseArrayOverBook=((AppointmentActivity)context).DateWithAgendaWiseArrayOverBook.get(AppointDate.trim());
		        		  DateWiseArrayOverBook.put(agentName, Array_overBook);
		        		  ((AppointmentActivity)context).DateWithAgendaWiseArrayOverBook.put(AppointDate.trim(), DateWiseArrayOverBook);
			        	  Array_overBook=((AppointmentActivity)context).DateWithAgendaWiseArrayOverBook.get(AppointDate.trim()).get(agentName);
		        	  }
		        		
	        	  JSONArray servicesarr1 = obj.optJSONArray("Services");
	        
		          // Slots run from start up to but not including end, so the end slot itself is
		          // not counted. Both t_start and t_end must be exact timeList keys. If t_start is
		          // not a key, indexOf gives -1, timeList.get(-1) throws, and this customer is
		          // logged and skipped.
		          for(int k=start;k<end;k++)
		          {
		        	  set_max_overbook=0f;
		        	  set_max_Service=0;
		        	  CountMaxOverBook obj_MaxBook=new CountMaxOverBook();
		        	   // HashMap.get returns the stored object, so setting values on obj_MaxBook
		        	   // updates the shared table directly.
		        	   obj_MaxBook=Array_overBook.get(timeList.get(k));
			          ArrayList<Integer> max_concurent=new ArrayList<Integer>();
			          ArrayList<Float> max_appointment_cal=new ArrayList<Float>();
			          if(servicesarr1!=null)
			          {
			        	  int CURRENT_MAX_CONCURENT;
			       for (int s1 = 0; s1 < servicesarr1.length(); s1++) {
			           String Servies=BaseView.validateString(servicesarr1.get(s1).toString());
						String[] ServiceINFO = Servies.split("\\|\\|@");
		        	  // With AllowResource 1, field 1 of the service string is its parallel
		        	  // capacity; otherwise each service counts as 1.
		        	  if(AllowResource==1)
		        	  {
		        		  max_concurent.add(BaseView.validateInteger(ServiceINFO[1]));
		        		  CURRENT_MAX_CONCURENT=BaseView.validateInteger(ServiceINFO[1]);
		        	  }
		        	  else 
		        	  {
		        		  max_concurent.add(1);
		        		   CURRENT_MAX_CONCURENT=1;
		        	  }
		        	  
		        	  // When field 6 equals 1, that capacity is halved for the overbook value.
		        	  if(BaseView.validateInteger(ServiceINFO[6])==1)
		        		  max_appointment_cal.add((float)CURRENT_MAX_CONCURENT/2);
		        	  else 
		        		  max_appointment_cal.add((float)CURRENT_MAX_CONCURENT);
		        	  
		        	  // The slot is written only after the last service, with the maxima over all
		        	  // services. For capacities 2 and 3 where the second has field 6 set,
		        	  // max_normal is 3 and max_overbook is max(2.0, 1.5) = 2.0. The slot's
		        	  // earlier values are replaced, not added to.
		        	  if(s1==servicesarr1.length()-1)
		        	  {
		        		  set_max_overbook=Collections.max(max_appointment_cal);
		        		  set_max_Service=Collections.max(max_concurent);
		        		  obj_MaxBook.setMax_normal(set_max_Service);
		 				  obj_MaxBook.setMax_overbook(set_max_overbook);
		        	  }
		       }
			          }
		          }
	        
					((AppointmentActivity)context).DateWithAgendaWiseArrayOverBook.get(AppointDate.trim()).put(agentName, Array_overBook);
	          }
	      } catch (Exception e) {
	    	  Log.e("WeekViewTimeAgenda", "Skipped customer "+i, e);
	      }
	     }
	    } catch (Exception e) {
	    	Log.e("WeekViewTimeAgenda", "Agenda parse failed", e);
	    }
	   
	   return this;
	   }

	/**
	 * CallbackAgenda hook that records the reported service and sets IsExist.
	 */
	@Override
	public void IsExist(ServiceByAppointment service) {
		ExitService=service;
		IsExist=true;
	}
	/**
	 * Splits an HH:mm key into hour and minute, so "09:15" gives {9, 15}; input with no colon
	 * makes getSeprate[1] throw.
	 */
	public int[] getindex(String time) {
		String[] getSeprate=time.split(":");
		int[] arr={BaseView.validateInteger(getSeprate[0]),BaseView.validateInteger(getSeprate[1])};
		return arr;
		
	}
}
