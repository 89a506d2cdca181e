/*
 * Manages a provider's resources on the server: add, rename, delete and list. Each method checks
 * connectivity and builds a new Webservices for the given fragment. It then collects form pairs
 * with the provider id, any resource fields and the Service action name. Finally it calls
 * setParams with the matching WebCallID code and the shared endpoint, and starts the request with
 * execute. When offline, only an error toast appears and nothing is sent.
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

public class WsResource {
	/**
	 * Replaced on every call, so it refers only to the latest request started from this instance.
	 */
	public Webservices service;

	/**
	 * Adds a resource under the given display name; no resource id is sent, since the resource
	 * does not exist yet.
	 */
	public void wsr_AddNewResource(Context context,Fragment fragment, String ServiceProvider_ID,String Name) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, fragment);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",ServiceProvider_ID));
			nameValuePairs.add(new BasicNameValuePair("Name", Name));
			nameValuePairs.add(new BasicNameValuePair("Service", "AddNewResource"));
			service.setParams(WsCallId.WebCallID.AddNewResource.getTypeCode(),"http://app.planner.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(context,context.getResources().getString(R.string.internetconnecttion_Error), 2000).show();
		}

	}

	/**
	 * Renames an existing resource. The int id becomes text by concatenation with an empty string,
	 * so 42 is sent as "42".
	 */
	public void wsr_EditResource(Context context,Fragment fragment,String ServiceProvider_ID,String Name,int Resource_ID) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, fragment);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",ServiceProvider_ID));
			nameValuePairs.add(new BasicNameValuePair("Name", Name));
			nameValuePairs.add(new BasicNameValuePair("Resource_ID",Resource_ID+""));
			nameValuePairs.add(new BasicNameValuePair("Service", "EditResource"));
			service.setParams(WsCallId.WebCallID.EditResource.getTypeCode(),"http://app.planner.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(context,context.getResources().getString(R.string.internetconnecttion_Error), 2000).show();
		}
	}

	/**
	 * Removes a resource by id for the given provider; no name is needed for this action.
	 */
	public void wsr_DeleteResource(Context context,Fragment fragment,String ServiceProvider_ID,int Resource_ID) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, fragment);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",ServiceProvider_ID));
			nameValuePairs.add(new BasicNameValuePair("Resource_ID",Resource_ID+""));
			nameValuePairs.add(new BasicNameValuePair("Service", "DeleteResource"));
			service.setParams(WsCallId.WebCallID.DeleteResource.getTypeCode(),"http://app.planner.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(context,context.getResources().getString(R.string.internetconnecttion_Error), 2000).show();
		}

	}

	/**
	 * Lists the provider's resources; only the provider id and the action name are sent.
	 */
	public void wsr_GetAllResource(Context context,Fragment fragment,String ServiceProvider_ID) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, fragment);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",ServiceProvider_ID));
			nameValuePairs.add(new BasicNameValuePair("Service", "GetAllResource"));
			service.setParams(WsCallId.WebCallID.GetAllResource.getTypeCode(),"http://app.planner.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(context,context.getResources().getString(R.string.internetconnecttion_Error), 2000).show();
		}
	}
}
