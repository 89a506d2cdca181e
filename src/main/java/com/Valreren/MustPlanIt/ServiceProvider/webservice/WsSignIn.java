/*
 * Sends sign-in and forgotten-password requests. Neither method receives a fragment, so
 * Webservices is built with a null fragment. Otherwise the flow matches the other request
 * builders: a connectivity check, form pairs headed by the Service action, then setParams with the
 * WebCallID code and endpoint and execute, or an error toast when offline.
 */
package com.Valreren.MustPlanIt.ServiceProvider.webservice;

import android.content.Context;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WsSignIn {
	public Webservices service;

	/**
	 * Signs in with email and password, and also sends the caller's time offset string, the device
	 * language from ConstantsMethod.Getlocallanguage and RegID as Device_Id, so the device details
	 * travel with the credentials.
	 */
	public void wsr_sign(Context context, String Email, String AdminPassword,String RegID,String offset) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, null);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Service", "SignIn"));
			nameValuePairs.add(new BasicNameValuePair("eMail",Email));
			nameValuePairs.add(new BasicNameValuePair("CountryTimeOffset",offset));
			nameValuePairs.add(new BasicNameValuePair("DeviceLanguage",ConstantsMethod.Getlocallanguage(context)));
			nameValuePairs.add(new BasicNameValuePair("AdminPassword",AdminPassword));
			nameValuePairs.add(new BasicNameValuePair("Device_Id",RegID));
			service.setParams(WsCallId.WebCallID.SignIn.getTypeCode(),
					"https://app.planner.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error), 2000).show();
		}
	}

	/**
	 * Sends a ForgotMail request for the given email; only the action and the address are
	 * included.
	 */
	public void wsr_forgotmail(Context context, String Email) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, null);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Service", "ForgotMail"));
			nameValuePairs.add(new BasicNameValuePair("eMail",Email));
			service.setParams(WsCallId.WebCallID.ForgotMail.getTypeCode(),"https://app.planner.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(context,context.getResources().getString(R.string.internetconnecttion_Error), 2000).show();
		}
	}
}
