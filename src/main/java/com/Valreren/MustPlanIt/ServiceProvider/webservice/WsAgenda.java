/*
 * Builds and sends agenda requests for a service provider: listing its services, reading the
 * agenda, and inserting, updating, exiting or deleting agenda entries. Each method follows the
 * same steps. It checks connectivity through ConstantsMethod and creates a fresh Webservices bound
 * to the caller's context and fragment. It then fills a list of form name/value pairs whose
 * "Service" entry names the server action, and passes a WebCallID type code, the shared endpoint
 * and the pairs to setParams before calling execute. With no network, no request is built and a
 * toast with the connection error string is shown instead.
 */
package com.Valreren.MustPlanIt.ServiceProvider.webservice;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WsAgenda {
	/**
	 * Holds the most recent request only, because each wsr_ method overwrites it with a new
	 * Webservices.
	 */
	Webservices service;

	/**
	 * Requests all services of the given provider id and adds today's date from the device clock
	 * as CurrentDate.
	 */
	public void wsr_GetallService(Context context, Fragment frgament,
			String serviceid) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			// Read once, so all three date fields come from the same instant; with MONTH returning
			// 2 and DATE 5, the pattern %d-%02d-%02d ends in -03-05.
			Calendar calander = Calendar.getInstance();
			service = new Webservices(context, frgament);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Service", "GetallService"));
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", serviceid));
			// Calendar.MONTH is zero-based
			nameValuePairs.add(new BasicNameValuePair("CurrentDate", String.format("%d-%02d-%02d", calander.get(Calendar.YEAR), calander.get(Calendar.MONTH) + 1, calander.get(Calendar.DATE))));
			// The WebCallID constant paired here mirrors the Service action string, so the two
			// travel together for this call.
			service.setParams(WsCallId.WebCallID.GetallService.getTypeCode(),
							"http://app.planner.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			// When offline no Webservices is created, so the service field keeps whatever request
			// it held before.
			Toast.makeText(
							context,
							context.getResources().getString(
									R.string.internetconnecttion_Error), 2000)
					.show();
		}
	}

	/**
	 * Fetches the agenda for the provider id passed in by the caller, not the stored one the
	 * update and insert calls use.
	 */
	public void wsr_GetAgenda(Context context, Fragment frgament,
			String serviceid) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Service", "GetAgenda"));
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",
					serviceid));
			service.setParams(WsCallId.WebCallID.GetAgenda.getTypeCode(),
							"http://app.planner.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(
							context,
							context.getResources().getString(
									R.string.internetconnecttion_Error), 2000)
					.show();
		}
	}

	/**
	 * Sends updated agenda data as a prebuilt string under GsonArray. The provider id is read from
	 * ConstantsMethod.getServiceProvider_ID, and a null there throws on toString before execute is
	 * reached.
	 */
	public void wsr_UpdateAgenda(Context context, Fragment frgament,
			String ParamValue) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Service", "Updateagenda"));
			nameValuePairs.add(new BasicNameValuePair("GsonArray", ParamValue));
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",
					ConstantsMethod.getServiceProvider_ID(context).toString()));
			service.setParams(WsCallId.WebCallID.Updateagenda.getTypeCode(),
							"http://app.planner.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(
							context,
							context.getResources().getString(
									R.string.internetconnecttion_Error), 2000)
					.show();
		}
	}
	
	/**
	 * Same payload as wsr_UpdateAgenda but with the UpdateExitAgenda action; only the order of
	 * pairs in the list differs.
	 */
	public void wsr_UpdateExitAgenda(Context context, Fragment frgament,
			String ParamValue) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Service", "UpdateExitAgenda"));
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",
					ConstantsMethod.getServiceProvider_ID(context).toString()));
			nameValuePairs.add(new BasicNameValuePair("GsonArray", ParamValue));
			service.setParams(WsCallId.WebCallID.UpdateExitAgenda.getTypeCode(),
							"http://app.planner.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(
							context,
							context.getResources().getString(
									R.string.internetconnecttion_Error), 2000)
					.show();
		}
	}
	
	/**
	 * Creates agenda entries from the caller's serialized GsonArray string, tagged with the stored
	 * provider id.
	 */
	public void wsr_InsertAgenda(Context context, Fragment frgament,
			String ParamValue) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Service", "InsertAgenda"));
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",
					ConstantsMethod.getServiceProvider_ID(context).toString()));
			nameValuePairs.add(new BasicNameValuePair("GsonArray", ParamValue));
			service.setParams(WsCallId.WebCallID.InsertAgenda.getTypeCode(),
							"http://app.planner.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(
							context,
							context.getResources().getString(
									R.string.internetconnecttion_Error), 2000)
					.show();
		}
	}
	
	/**
	 * Deletes one agenda entry, given as an id string, scoped to the stored provider id.
	 */
	public void wsr_DeleteAgenda(Context context, Fragment frgament,
			String Agenda_ID) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Service", "DeleteAgenda"));
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",
					ConstantsMethod.getServiceProvider_ID(context).toString()));
			nameValuePairs.add(new BasicNameValuePair("Agenda_ID", Agenda_ID));
			service.setParams(WsCallId.WebCallID.DeleteAgenda.getTypeCode(),
							"http://app.planner.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(
							context,
							context.getResources().getString(
									R.string.internetconnecttion_Error), 2000)
					.show();
		}
	}
}
