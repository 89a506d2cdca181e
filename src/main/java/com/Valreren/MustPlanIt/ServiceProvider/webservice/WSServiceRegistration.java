/*
 * Sends the provider's signup, promo, profile, location and category requests to the backend. Each
 * method first checks connectivity, and when offline it only shows a short toast. Otherwise it
 * builds a fresh Webservices task bound to the given fragment, or to the context when the fragment
 * is null. It then tags the form with a "Service" name, passes a call id from WsCallId along with
 * the endpoint, and starts the task. Results come back asynchronously through the listener's
 * getResponse or getError, carrying that call id so one listener can tell the requests apart.
 */
package com.Valreren.MustPlanIt.ServiceProvider.webservice;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WSServiceRegistration {

    /**
     * Holds only the task from the most recent online call; each method replaces it, and it keeps
     * its previous value when the network check fails.
     */
    public Webservices service;

    /* Signup Service*/
    public void wsr_ServiceSignup(Context context, Fragment frgament, List<NameValuePair> jsonrequest) {
        // The caller's list is changed in place because a "Service" pair is appended, so reusing
        // the same list for a second call sends two "Service" entries.
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            jsonrequest.add(new BasicNameValuePair("Service", "SPSignUp"));
            service.setParams(WsCallId.WebCallID.AddServiceData.getTypeCode(),
                    "https://api.service.example/v1/GetService.php", jsonrequest);
            // Logs only the number of pairs, which includes the appended "Service" entry.
            Log.d("Param", "" + jsonrequest.size());
            service.execute();
        } else {
            Toast.makeText(context,
                    context.getResources().getString(R.string.internetconnecttion_Error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void wsr_Promotxt(Context context, Fragment frgament, List<NameValuePair> jsonrequest) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            // Like signup, this appends "Service"="Promo" to the caller-supplied list rather than
            // to a copy.
            jsonrequest.add(new BasicNameValuePair("Service", "Promo"));
            service.setParams(WsCallId.WebCallID.Promo.getTypeCode(),
                    "http://api.service.example/v1/GetService.php", jsonrequest);
            Log.d("Param-Registration", "" + jsonrequest.toString());
            service.execute();
        } else {
            Toast.makeText(context,
                    context.getResources().getString(R.string.internetconnecttion_Error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void wsr_GetPromotxt(Context context, Fragment frgament) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            // The capacity of 2 is only an initial size; the list grows as more pairs are added.
            List<NameValuePair> jsonrequest = new ArrayList<NameValuePair>(2);
            jsonrequest.add(new BasicNameValuePair("Service", "GetPromoDetail"));
            // The provider id comes from ConstantsMethod rather than from a parameter, and
            // toString() is called on the value it returns.
            jsonrequest.add(new BasicNameValuePair("ServiceProvider_ID", ConstantsMethod
                    .getServiceProvider_ID(context).toString()));
            service.setParams(WsCallId.WebCallID.GetPromoDetail.getTypeCode(),
                    "http://api.service.example/v1/GetService.php", jsonrequest);
            service.execute();
        } else {
            Toast.makeText(context,
                    context.getResources().getString(R.string.internetconnecttion_Error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /* Service provider info */
    public void wsr_getregistrationinfo(Context context, Fragment frgament, Integer serviceid) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> jsonrequest = new ArrayList<NameValuePair>(2);
            jsonrequest.add(new BasicNameValuePair("Service", "GetServiceProviderInfo"));
            // Unlike the other lookups, the provider id is passed in, so a null serviceid throws
            // NullPointerException at this toString().
            jsonrequest.add(new BasicNameValuePair("ServiceProvider_ID", serviceid.toString()));
            service.setParams(WsCallId.WebCallID.GetServiceProviderInfo.getTypeCode(),
                    "http://api.service.example/v1/GetService.php", jsonrequest);
            service.execute();
        } else {
            Toast.makeText(context,
                    context.getResources().getString(R.string.internetconnecttion_Error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /* setLatitudeLongitude */
    public void wsr_setLatitudeLongitude(Context context, Fragment frgament, String Lat, String Lang, String Country, String City) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            // Six pairs are added, so this list grows past its initial capacity of 2.
            List<NameValuePair> jsonrequest = new ArrayList<NameValuePair>(2);
            jsonrequest.add(new BasicNameValuePair("Service", "setLatitudeLongitude"));
            jsonrequest.add(new BasicNameValuePair("ServiceProvider_ID", ConstantsMethod.getServiceProvider_ID(context).toString()));
            jsonrequest.add(new BasicNameValuePair("lat", Lat));
            jsonrequest.add(new BasicNameValuePair("lang", Lang));
            jsonrequest.add(new BasicNameValuePair("country", Country));
            jsonrequest.add(new BasicNameValuePair("city", City));
            service.setParams(WsCallId.WebCallID.setLatitudeLongitude.getTypeCode(),
                    "http://api.service.example/v1/GetService.php", jsonrequest);
            // Makes Webservices skip showing its progress indicator in onPreExecute for this
            // location update.
            service.setloader(false);
            service.execute();
        } else {
            Toast.makeText(context,
                    context.getResources().getString(R.string.internetconnecttion_Error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    // updateregistrationinfo Service
    public void wsr_updateregistrationinfo(Context context, Fragment frgament, List<NameValuePair> jsonrequest) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            // The form sent is whatever profile fields the caller put in the list, plus this
            // "Service" entry.
            jsonrequest.add(new BasicNameValuePair("Service", "UpdateServiceProviderInfo"));
            service.setParams(WsCallId.WebCallID.UpdateServiceProviderInfo.getTypeCode(),
                    "https://api.service.example/v1/GetService.php", jsonrequest);
            Log.d("Param", "" + jsonrequest.size());
            service.execute();
        } else {
            Toast.makeText(context,
                    context.getResources().getString(R.string.internetconnecttion_Error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void wsr_Category(Context context, Fragment frgament) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            // set json request
            List<NameValuePair> jsonrequest = new ArrayList<NameValuePair>(2);
            jsonrequest.add(new BasicNameValuePair("Service", "CategoryInfoAll"));
            // The locale language is sent as text; the string concatenation turns a null return
            // into "null" instead of failing.
            jsonrequest.add(new BasicNameValuePair("Language",""+ConstantsMethod.Getlocallanguage(context)));
            // The reply is tagged with the CategoryInfo call id, while the service name sent is
            // "CategoryInfoAll".
            service.setParams(WsCallId.WebCallID.CategoryInfo.getTypeCode(),
                    "http://api.service.example/v1/GetService.php", jsonrequest);
            service.execute();
        } else {
            Toast.makeText(context,
                    context.getResources().getString(R.string.internetconnecttion_Error),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
