/*
 * Sends the list of service ids attached to one agenda entry. It uses the same steps as the other
 * request builders: a connectivity check, a new Webservices, form pairs headed by the Service
 * action, then setParams and execute, or an error toast when offline.
 */
package com.Valreren.MustPlanIt.ServiceProvider.webservice;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WsAgendaService {
	public Webservices service;

	public void wsr_insertAgendasrvice(Context context, Fragment frgament,
			ArrayList<Integer> servicearr, Integer agendaid,
			Integer ServiceProvider_ID) {

		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Service", "Insertagendaservice"));
			// agendaid and ServiceProvider_ID are boxed Integers; a null in either throws here,
			// after the Webservices has already been created.
			nameValuePairs.add(new BasicNameValuePair("Agenda_ID", agendaid
					.toString()));
			// ArrayList.toString renders the ids as bracketed, comma-separated text, so ids 3 and
			// 7 are sent as "[3, 7]" and an empty list as "[]".
			nameValuePairs.add(new BasicNameValuePair("servicearr", servicearr
					.toString()));
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",
					ServiceProvider_ID.toString()));
			service.setParams(WsCallId.WebCallID.Insertagendaservice.getTypeCode(),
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
