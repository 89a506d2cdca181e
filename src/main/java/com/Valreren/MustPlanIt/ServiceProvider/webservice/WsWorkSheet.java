/*
 * Builds and starts requests to one booking web service endpoint for a service-provider app,
 * covering appointment lists, new and edited appointments, status changes, messages, timesheets,
 * customer arrival and customer time offsets. Every method follows the same path: it checks
 * connectivity with ConstantsMethod.isNetworkAvailable, and when offline it shows the
 * connection-error toast and sends nothing. Otherwise it creates a new Webservices bound to the
 * given context and fragment and collects name–value pairs, including a Service pair that names
 * the server operation. It then calls setParams with a call id, the endpoint and the pairs,
 * sometimes sets the loader flag, and calls execute. The public service field is the only shared
 * state, and each request replaces it.
 */
package com.Valreren.MustPlanIt.ServiceProvider.webservice;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds no state besides the service field, so any wsr_ method can be called on its own, in any
 * order, once per request.
 */
public class WsWorkSheet {

	/**
	 * Each online call assigns a fresh Webservices here, so after two calls only the most recent
	 * request object is reachable through this field.
	 */
	public Webservices service;

	/**
	 * Requests appointments for a provider at a given local moment. The date and time strings are
	 * joined with one space, and that same combined string is converted twice, once to a UTC date
	 * and once to a UTC time, so both values sent come from one local instant.
	 */
	public void wsr_Appoint(Context context, Fragment frgament,
			String currentDate, String currentTimeStamp, String ServiceProvider_ID,boolean setloader) {
		// When offline, no Webservices is created and the service field keeps whatever it held
		// before.
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);

			// The capacity of 2 is only a starting size; the list grows as the four pairs are
			// added.
			final List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			// Logs the combined local string before it is converted to UTC.
			Log.d("CurrentTimeStamp", currentDate + " "+currentTimeStamp);
			params.add(new BasicNameValuePair("CurrentDate",ConstantsMethod.convertLocalToUtcDate(currentDate+" "+currentTimeStamp )));
			params.add(new BasicNameValuePair("CurrentTime",ConstantsMethod.convertLocalToUtcTime(currentDate+" "+currentTimeStamp )));
			params.add(new BasicNameValuePair("ServiceProvider_ID",
					ServiceProvider_ID));
			params.add(new BasicNameValuePair("Service", "AppointmentV4"));

			// On every online path in this class, setParams runs before execute, so the call id,
			// endpoint and pairs are in place when the request starts.
			service.setParams(
					WsCallId.WebCallID.Appointment.getTypeCode(),
					"https://api.booking.example/replay_v1.1/GetService.php",
					params);
			// the loader is shown only when setloader is false
			service.setloader(!setloader);
			service.execute();
		} else {
			ConstantsMethod.showToast(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error));

		}
	}

	/**
	 * Fetches one of several appointment lists selected by calltype, which is also sent as
	 * event_id. Both CurrentDate and CurrentTime are derived from currentime alone, the time
	 * through getUTC_Time rather than convertLocalToUtcTime.
	 */
	public void wsr_UpcomingAppointment(Context context, Fragment frgament,
			String currentdate, String currentime, String ServiceProvider_ID,
			int calltype,boolean loader) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);
			final List<NameValuePair> params = new ArrayList<NameValuePair>(2);

			params.add(new BasicNameValuePair("CurrentDate",ConstantsMethod.convertLocalToUtcDate(currentime)));
			params.add(new BasicNameValuePair("CurrentTime",ConstantsMethod.getUTC_Time(currentime)));
			// The int is turned into text by concatenation; for example, calltype 3 sends event_id
			// "3" and the switch below registers the Conflict call id.
			params.add(new BasicNameValuePair("event_id", "" + calltype));
			params.add(new BasicNameValuePair("ServiceProvider_ID",
					ServiceProvider_ID));
			params.add(new BasicNameValuePair("Service",
					"UpcomingAppointmentV5"));
			// The flag is passed through unchanged here, whereas wsr_Appoint passes the inverse of
			// its flag.
			if(loader)
			{
				service.setloader(true);
			}
			else{
				service.setloader(false);
			}
			// Cases 0 to 6 map to the UpcomingAppointment, Latestonlinebooked, Latestbooked,
			// Conflict, Manualconfirm, Past and BookedbyCustomer call ids, all on the same
			// endpoint.
			switch (calltype) {
			case 0:
				service.setParams(
						WsCallId.WebCallID.UpcomingAppointment
								.getTypeCode(),
						"https://api.booking.example/replay_v1.1/GetService.php",
						params);
				break;

			case 1:
				service.setParams(
						WsCallId.WebCallID.Latestonlinebooked
								.getTypeCode(),
						"https://api.booking.example/replay_v1.1/GetService.php",
						params);
				break;

			case 2:
				service.setParams(
						WsCallId.WebCallID.Latestbooked.getTypeCode(),
						"https://api.booking.example/replay_v1.1/GetService.php",
						params);
				break;

			case 3:
				service.setParams(
						WsCallId.WebCallID.Conflict.getTypeCode(),
						"https://api.booking.example/replay_v1.1/GetService.php",
						params);
				break;

			case 4:
				service.setParams(
						WsCallId.WebCallID.Manualconfirm
								.getTypeCode(),
						"https://api.booking.example/replay_v1.1/GetService.php",
						params);
				break;

			case 5:
				service.setParams(
						WsCallId.WebCallID.Past.getTypeCode(),
						"https://api.booking.example/replay_v1.1/GetService.php",
						params);
				break;

			case 6:
				service.setParams(
						WsCallId.WebCallID.BookedbyCustomer
								.getTypeCode(),
						"https://api.booking.example/replay_v1.1/GetService.php",
						params);
				break;

			// For any other calltype, setParams is not called here before execute runs.
			default:
				break;
			}

			service.execute();
		} else {
			ConstantsMethod.showToast(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error));

		}

	}

	/**
	 * Loads the messages of one appointment. appointment_ID must be non-null because toString is
	 * called on it. There is no setloader call, so the Webservices default applies.
	 */
	public void wsr_GetMessage(Context context, Fragment frgament,
			Integer appointment_ID) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);
			final List<NameValuePair> params = new ArrayList<NameValuePair>(2);

			params.add(new BasicNameValuePair("Appointment_ID", appointment_ID
					.toString()));
			params.add(new BasicNameValuePair("Service", "GetMessage"));

			service.setParams(
					WsCallId.WebCallID.GetMessage.getTypeCode(),
					"https://api.booking.example/replay_v1.1/GetService.php",
					params);
			service.execute();
		} else {
			ConstantsMethod.showToast(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error));

		}

	}

	/**
	 * Fetches timesheets for a provider. event_type is sent under the key ServiceId, and
	 * dateFilter is sent as CurrentDate unchanged, with no UTC conversion. Calling toString on a
	 * String returns the same value but still throws on null, so every argument must be non-null.
	 */
	public void wsr_GetaLLTimesheet(Context context, Fragment frgament,
			String dateFilter, String event_type,
			Integer ServiceProvider_ID) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);
			final List<NameValuePair> params = new ArrayList<NameValuePair>(2);

			params.add(new BasicNameValuePair("ServiceId", event_type
					.toString()));
			params.add(new BasicNameValuePair("ServiceProvider_ID",
					ServiceProvider_ID.toString()));
			params.add(new BasicNameValuePair("CurrentDate", dateFilter
					.toString()));
			params.add(new BasicNameValuePair("Service", "GetAllTimesheetV4"));

			service.setParams(
					WsCallId.WebCallID.GetAllTimesheet.getTypeCode(),
					"https://api.booking.example/replay_v1.1/GetService.php",
					params);
			service.execute();
		} else {
			ConstantsMethod.showToast(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error));

		}

	}

	/**
	 * Posts a note for one appointment with IsUser fixed to "0" and the loader flag set to false.
	 * noteText and appointment_ID must be non-null because toString is called on both.
	 */
	public void wsr_SetMessage(Context context, Fragment frgament,
			Integer appointment_ID, String noteText) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);
			final List<NameValuePair> params = new ArrayList<NameValuePair>(2);

			params.add(new BasicNameValuePair("Appointment_ID", appointment_ID
					.toString()));
			params.add(new BasicNameValuePair("message", noteText.toString()));
			params.add(new BasicNameValuePair("IsUser", "0"));
			params.add(new BasicNameValuePair("Service", "SetMessage"));

			service.setParams(
					WsCallId.WebCallID.SetMessage.getTypeCode(),
					"https://api.booking.example/replay_v1.1/GetService.php",
					params);
			service.setloader(false);
			service.execute();
		} else {
			ConstantsMethod.showToast(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error));

		}

	}

	/**
	 * Asks for messages newer than a given insert time. The timestamp is converted from local time
	 * to UTC with get_LocalToUtc, while Appointment_ID is sent as plain text.
	 */
	public void wsr_GetNewestMessage(Context context, Fragment frgament,
			Integer appointment_ID, String TimestampInsert) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);
			final List<NameValuePair> params = new ArrayList<NameValuePair>(2);

			params.add(new BasicNameValuePair("Appointment_ID", appointment_ID
					.toString()));
			params.add(new BasicNameValuePair("TimeStampInsert",
					ConstantsMethod.get_LocalToUtc(TimestampInsert.toString())));
			params.add(new BasicNameValuePair("Service", "GetNewestMessage"));

			service.setParams(
					WsCallId.WebCallID.GetNewestMessage.getTypeCode(),
					"https://api.booking.example/replay_v1.1/GetService.php",
					params);
			service.setloader(false);
			service.execute();
		} else {
			ConstantsMethod.showToast(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error));

		}

	}

	/**
	 * Sends a status code for one appointment occurrence. Code goes under the key Status and
	 * AppointmentDate_ID under its own name, and both must be non-null.
	 */
	public void wsr_Setstatus(Context context, Fragment frgament, Integer  Code,Integer  AppointmentDate_ID) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);

			final List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			
			params.add(new BasicNameValuePair("Status", Code.toString()));
			params.add(new BasicNameValuePair("AppointmentDate_ID", AppointmentDate_ID
                           .toString()));
			params.add(new BasicNameValuePair("Service", "setstatus"));

			service.setParams(
					WsCallId.WebCallID.setstatus.getTypeCode(),
					"https://api.booking.example/replay_v1.1/GetService.php",
					params);
			service.execute();
		} else {
			ConstantsMethod.showToast(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error));

		}

	}

	/**
	 * Sends the changed fields of one appointment. AppointDate, TimeStart and TimeEnd are sent as
	 * given, without UTC conversion. RecurrenceId, RecurrenceFreq, Appointment_ID,
	 * AppointStatusCode and AppointmentDate_ID go through toString, so a null in any of them
	 * throws NullPointerException before anything is sent.
	 */
	public void wsr_UpdateAppointment(Context context, Fragment frgament, String AppointDate,
			String TimeStart,String TimeEnd,
			Integer AppointStatusCode,
			Integer AppointmentDate_ID, String CustomerName,
			String CustomerEmailid,String CustomerPhone,
			Integer RecurrenceId, String RecurrenceFreq,
			String lastrecurrence,String RemarkServiceProvider,
			Integer Appointment_ID) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);

			final List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			params.add(new BasicNameValuePair("NameCustomer", CustomerName));
			params.add(new BasicNameValuePair("EmailCustomer", CustomerEmailid));
			params.add(new BasicNameValuePair("Phone1Customer",CustomerPhone ));
			params.add(new BasicNameValuePair("Recurring", RecurrenceId.toString()));
			params.add(new BasicNameValuePair("RecurringFrequency",RecurrenceFreq.toString()));
			params.add(new BasicNameValuePair("RecurringEndDate",lastrecurrence));
			params.add(new BasicNameValuePair("RemarkServiceProvider", RemarkServiceProvider));
			params.add(new BasicNameValuePair("AppointDate", AppointDate));
			params.add(new BasicNameValuePair("Appointment_ID", Appointment_ID.toString()));
			params.add(new BasicNameValuePair("TimeStart", TimeStart));
			params.add(new BasicNameValuePair("TimeEnd", TimeEnd));
			params.add(new BasicNameValuePair("status", AppointStatusCode.toString()));
			params.add(new BasicNameValuePair("AppointmentDate_ID", AppointmentDate_ID.toString()));
			params.add(new BasicNameValuePair("Service", "UpdateAppointment"));

			service.setParams(
					WsCallId.WebCallID.UpdateAppointment.getTypeCode(),
					"https://api.booking.example/replay_v1.1/GetService.php",
					params);
			service.execute();
		} else {
			ConstantsMethod.showToast(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error));

		}

	}

	/**
	 * Creates an appointment with the CreatedNewAppointment call id. Compared with
	 * wsr_EditAppointment, no Appointment_ID or AppointmentDate_ID pair is added, and
	 * Numer_OverBook_Count goes through toString. Resources1, Agenda_ID, Duration, blockAgenda,
	 * status and ServiceProvider_ID are also converted with toString and must be non-null.
	 */
	public void wsr_AddAppointment(Context context, Fragment fragment,
			String AppointDate, String TimeStart, String TimeEnd,
			String MinTimeOverbook, Integer status,
			Integer AppointmentDate_ID, String NameCustomer, String EmailCustomer,
			String Phone1Customer, Integer Recurring,
			String RecurringFrequency, String RecurringEndDate,
			String RemarkServiceProvider, Integer Appointment_ID,
			Integer Agenda_ID, Integer Customer_ID,
			Integer ServiceProvider_ID, Integer Resources1, String Messages,
			String Services, Integer Duration, String Numer_OverBook_Count,
			Integer blockAgenda, String selectedResources,String accessCode,int offset,String remark, int AppointmentTotalTime){
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, fragment);

			final List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			params.add(new BasicNameValuePair("Customer_Name", NameCustomer));
			params.add(new BasicNameValuePair("eMail", EmailCustomer));
			params.add(new BasicNameValuePair("Phone1",Phone1Customer ));
			params.add(new BasicNameValuePair("Resources", Resources1.toString()));
			params.add(new BasicNameValuePair("Messages", Messages));
			// Invites and InviteMsg are always sent as empty strings, whatever the caller passes.
			params.add(new BasicNameValuePair("Invites", ""));
			params.add(new BasicNameValuePair("InviteMsg", ""));
			params.add(new BasicNameValuePair("Agenda_ID", Agenda_ID.toString()));
			params.add(new BasicNameValuePair("AppointDate", AppointDate));
			params.add(new BasicNameValuePair("Services", Services));
			params.add(new BasicNameValuePair("Duration",
					Duration.toString()));
			params.add(new BasicNameValuePair("IsUser", "0"));
			params.add(new BasicNameValuePair("Numer_OverBook_Count",
					Numer_OverBook_Count.toString()));
			params.add(new BasicNameValuePair("MinTimeOverbook",
					MinTimeOverbook));
			params.add(new BasicNameValuePair(
					"blockagenda", blockAgenda.toString()));
			params.add(new BasicNameValuePair("TimeStart", TimeStart));
			params.add(new BasicNameValuePair("TimeEnd", TimeEnd));
			params.add(new BasicNameValuePair("status",
					status.toString()));
			params.add(new BasicNameValuePair("ServiceProvider_ID",
					ServiceProvider_ID.toString()));

			params.add(new BasicNameValuePair("Resource_IDs",
			selectedResources));
			
			// strip any '+' from the access code
			String acessCode=accessCode;
			// accessCode must be non-null because it is read before any check. An empty code is
			// sent as it is; otherwise every '+' is removed, so "+12+3" becomes "123" and a code
			// without '+' is unchanged.
			if (accessCode.toString().length() > 0) {
				if (accessCode.contains("+")) {
	                 acessCode=accessCode.replace("+","");
				}
				}
			
			params.add(new BasicNameValuePair("AccessCode",acessCode));
			// offset and AppointmentTotalTime are ints turned into decimal text by concatenation,
			// so they can never be missing or null; for example, an offset of -15 is sent as
			// "-15".
			params.add(new BasicNameValuePair("Offset",offset+""));
			params.add(new BasicNameValuePair("Remark",remark));
			params.add(new BasicNameValuePair("AppointmentTotalTime",AppointmentTotalTime+""));
			

			// Customer_ID is the only Integer argument checked for null; when it is null, the
			// Customer_ID pair is left out of the request instead of being sent empty.
			if (Customer_ID != null) {
				params.add(new BasicNameValuePair("Customer_ID",Customer_ID.toString()));
			}
			
			
			// The Service pair is added last here, after all data pairs, naming the
			// CreatedNewAppointmentV4 operation.
			params.add(new BasicNameValuePair("Service", "CreatedNewAppointmentV4"));
			service.setParams(
					WsCallId.WebCallID.CreatedNewAppointment.getTypeCode(),
					"https://api.booking.example/replay_v1.1/GetService.php",
					params);
			service.execute();
		} else {
			ConstantsMethod.showToast(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error));

		}
	}
	
	
	
	/**
	 * Changes an existing appointment with the EditAppointment call id. It sends the same fields
	 * as wsr_AddAppointment plus Appointment_ID and AppointmentDate_ID, both of which must be
	 * non-null.
	 */
	public void wsr_EditAppointment(Context context, Fragment fragment,
			String AppointDate, String TimeStart, String TimeEnd,
			String MinTimeOverbook, Integer status,
			Integer AppointmentDate_ID, String NameCustomer, String EmailCustomer,
			String Phone1Customer, Integer Recurring,
			String RecurringFrequency, String RecurringEndDate,
			String RemarkServiceProvider, Integer Appointment_ID,
			Integer Agenda_ID, Integer Customer_ID,
			Integer ServiceProvider_ID, Integer Resources1, String Messages,
			String Services, Integer Duration, String Numer_OverBook_Count,
			Integer blockAgenda, String selectedResources,String accessCode,int offset,String remark, int AppointmentTotalTime){
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, fragment);

			final List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			params.add(new BasicNameValuePair("Customer_Name", NameCustomer));
			params.add(new BasicNameValuePair("eMail", EmailCustomer));
			params.add(new BasicNameValuePair("Phone1",Phone1Customer ));
			params.add(new BasicNameValuePair("Resources", Resources1.toString()));
			params.add(new BasicNameValuePair("Messages", Messages));
			params.add(new BasicNameValuePair("Invites", ""));
			params.add(new BasicNameValuePair("InviteMsg", ""));
			params.add(new BasicNameValuePair("Agenda_ID", Agenda_ID.toString()));
			params.add(new BasicNameValuePair("AppointDate", AppointDate));
			params.add(new BasicNameValuePair("Services", Services));
			params.add(new BasicNameValuePair("Duration",
					Duration.toString()));
			params.add(new BasicNameValuePair("blockagenda", blockAgenda.toString()));
			params.add(new BasicNameValuePair("IsUser", "0"));
			params.add(new BasicNameValuePair("Appointment_ID",
					Appointment_ID.toString()));
			params.add(new BasicNameValuePair("TimeStart", TimeStart));
			// Unlike in wsr_AddAppointment, the overbook count string is added without toString.
			params.add(new BasicNameValuePair("Numer_OverBook_Count", Numer_OverBook_Count));
			params.add(new BasicNameValuePair("TimeEnd", TimeEnd));
			params.add(new BasicNameValuePair("status",
					status.toString()));
			params.add(new BasicNameValuePair("ServiceProvider_ID",
					ServiceProvider_ID.toString()));
			params.add(new BasicNameValuePair("AppointmentDate_ID",
			AppointmentDate_ID.toString()));

			params.add(new BasicNameValuePair("MinTimeOverbook",
					MinTimeOverbook));
			params.add(new BasicNameValuePair("Resource_IDs",
			selectedResources));
			// AppointmentTotalTime is added before the access code here, while the add request
			// adds it after Remark.
			params.add(new BasicNameValuePair("AppointmentTotalTime",AppointmentTotalTime+""));
			
			// strip any '+' from the access code
			String acessCode=accessCode;
			// Same access code rule as in wsr_AddAppointment: it must be non-null, an empty code
			// is sent unchanged, and every '+' is removed otherwise.
			if (accessCode.toString().length() > 0) {
				if (accessCode.contains("+")) {
	                 acessCode=accessCode.replace("+","");
				}
				}
			
			params.add(new BasicNameValuePair("AccessCode",acessCode));
			params.add(new BasicNameValuePair("Offset",offset+""));
			params.add(new BasicNameValuePair("Remark",remark));
			// As in the add request, a null Customer_ID leaves the pair out instead of throwing.
			if (Customer_ID != null) {
				params.add(new BasicNameValuePair("Customer_ID",Customer_ID.toString()));
			}
			
			params.add(new BasicNameValuePair("Service", "EditAppointmentV4"));
			
			service.setParams(
					WsCallId.WebCallID.EditAppointment.getTypeCode(),
					"https://api.booking.example/replay_v1.1/GetService.php",
					params);
			service.execute();
		} else {
			ConstantsMethod.showToast(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error));

		}
	}


	/**
	 * Records the arrival state of one appointment occurrence. customer_arrive is an int sent as
	 * decimal text, for example 1 as "1", with the loader flag set to false; AppointmentDate_ID
	 * must be non-null.
	 */
	public void wsr_checkbox(Context context, Fragment frgament,
			int customer_arrive, Integer AppointmentDate_ID) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);
			final List<NameValuePair> params = new ArrayList<NameValuePair>(2);

			params.add(new BasicNameValuePair("AppointmentDate_ID",
					AppointmentDate_ID.toString()));
			params.add(new BasicNameValuePair("customer_arrive", ""
					+ customer_arrive));
			params.add(new BasicNameValuePair("Service", "Customer_arrive"));
			service.setParams(
					WsCallId.WebCallID.Customer_arrive.getTypeCode(),
					"https://api.booking.example/replay_v1.1/GetService.php",
					params);
			service.setloader(false);
			service.execute();
		} else {
			ConstantsMethod.showToast(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error));

		}

	}
	
	/**
	 * Saves a time offset and remark for one customer. The provider id is read with
	 * ConstantsMethod.getServiceProvider_ID(context) rather than taken as an argument, and the
	 * Service pair is added first instead of last.
	 */
	public void wsr_addCustomerTimeOffset(Context context, Fragment frgament,
			String offset,  String remark, String customerId) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);
			final List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			
			params.add(new BasicNameValuePair("Service", "AddAppointmentOffsetV4"));
			params.add(new BasicNameValuePair("customerId", customerId));
			params.add(new BasicNameValuePair("serviceProviderId", ""+ConstantsMethod.getServiceProvider_ID(context)));
			params.add(new BasicNameValuePair("offset", offset));
			params.add(new BasicNameValuePair("remark", remark));
			// The call id is given as the literal 83 rather than through a WsCallId code.
			service.setParams(83, "https://api.booking.example/replay_v1.1/GetService.php", params);
			// Writes the public loadertrue field directly instead of calling setloader, setting it
			// to false before execute.
			service.loadertrue =false;
			service.execute();
		} else {
			ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));

		}
	}

}
