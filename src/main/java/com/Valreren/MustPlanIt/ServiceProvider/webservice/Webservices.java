/*
 * Posts a form-encoded request to a backend URL on a background thread and reports the parsed
 * reply to a webserviceAsync listener. Callers create one task per request, call setParams with a
 * call id, URL and name-value pairs, optionally call setloader(false), and then call execute.
 * onPreExecute shows the shared progress indicator, doInBackground sends the POST, and
 * onPostExecute hides the indicator and parses the body. A "status" of "true" passes the "post"
 * array to getResponse. Anything else, including an empty or non-JSON body, goes to getError with
 * a string resource message, code "#00" and the same call id.
 */
package com.Valreren.MustPlanIt.ServiceProvider.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Webservices extends AsyncTask<Void, Void, String> {
    private static final String TAG = Webservices.class.getSimpleName();

    /**
     * Assigned in the constructor from the fragment, or from the context when the fragment is
     * null; the cast throws ClassCastException if that object does not implement webserviceAsync.
     */
    webserviceAsync listener;
    ProgressDialog process = null;
    Context context;
    /**
     * Passed back unchanged in every listener callback, so listeners can tell requests apart.
     */
    Integer callId;
    List<NameValuePair> jsonRequest;
    String wsUrl;
    boolean loadertrue = true;

    /**
     * Constructor For Initialization Of Fragment Instance.
     */
    public Webservices(Context context, Fragment contxt) {
        if (contxt != null) {
            listener = (webserviceAsync) contxt;
        } else {
            listener = (webserviceAsync) context;
        }
        this.context = context;
    }

    public Integer getCallId() {
        return callId;
    }

    public void setloader(boolean loadertrue) {
        this.loadertrue = loadertrue;
    }

    public void setCallId(Integer callId) {
        this.callId = callId;
    }

    public void setWsUrl(String wsUrl) {
        this.wsUrl = wsUrl;
    }

    public String getWsUrl() {
        return wsUrl;
    }

    public List<NameValuePair> getJsonRequest() {
        return jsonRequest;
    }


    public void setJsonRequest(List<NameValuePair> jsonRequest) {
        this.jsonRequest = jsonRequest;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Only the showing depends on this flag; onPostExecute hides the indicator regardless of
        // it.
        if (loadertrue) {
            ConstantsMethod.showProgress(context, context.getResources().getString(R.string.ProgressDialog));
        }
    }



    @Override
    protected String doInBackground(Void... params) {
        Log.d("Parameter", "" + wsUrl);
        String response = sendRequest(wsUrl, jsonRequest);
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The indicator is hidden before parsing, so it is gone even if the listener's callback
        // throws.
        ConstantsMethod.hideProgress();
        getResponse(result);
    }

    private void getResponse(String response) {
        String res = response;
        try {
            Log.e(TAG, "CallId : " + callId);
            Log.e(TAG, "Response : " + res);
            JSONObject mainObject = new JSONObject(res);
            // optJSONArray returns null when "post" is missing or is not an array, so a successful
            // reply can reach the listener with a null users array.
            JSONArray users = mainObject.optJSONArray("post");
            // Matched case-insensitively against "true"; a missing "status" key throws
            // JSONException and is reported with the Try_agian message instead of nodatafound.
            Boolean status = mainObject.getString("status").equalsIgnoreCase("true") ? true : false;
            // "msg" field is optional in the response
            mainObject.optString("msg");

            if (status) {
                listener.getResponse(status, users, callId);
            } else {
                // Any status other than "true" is reported as no data found, regardless of any
                // message in the body.
                listener.getError(  context.getResources().getString(R.string.nodatafound),"#00", callId);
            }

        } catch (JSONException e) {
            Log.e(TAG, "getResponse JSONException : ", e);
            listener.getError( context.getResources().getString(R.string.Try_agian),"#00", callId);
        }
    }
    public void closedDialog(){
        if (process != null && process.isShowing()) {
            process.dismiss();
        }
    }

    private String sendRequest(String Url, List<NameValuePair> jsonRequest) {
        String result = "";
        try {

            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
            HttpConnectionParams.setSoTimeout(httpParams, 30000);
            HttpClient client = new DefaultHttpClient(httpParams);
            HttpPost httppost = new HttpPost(Url);
            httppost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // With a null list, the POST goes out with the header but no body.
            if (jsonRequest != null)
                httppost.setEntity(new UrlEncodedFormEntity(jsonRequest, "UTF-8"));
            // The connect and the read each time out after 30 seconds; a timeout or any other
            // failure lands in the catch below.
            HttpResponse response = client.execute(httppost);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream instream = entity.getContent();
                result = convertStreamToString(instream);
            }
        } catch (Exception t) {
            t.printStackTrace();
            // An empty string is not valid JSON, so getResponse turns a network failure into the
            // Try_agian error.
            result = "";
        }
        return result;
    }

    /* Initialization Of Url And Json Request */

    protected void setParams(Integer callid, final String url, List<NameValuePair> postRequest) {
        // Must run before execute, because doInBackground reads wsUrl and jsonRequest and the
        // callbacks report callId.
        setCallId(callid);
        setWsUrl(url);
        setJsonRequest(postRequest);
    }

    private String convertStreamToString(InputStream is) throws Exception {
        // Reads through an 8192-character buffer and joins lines without separators, dropping any
        // line breaks from the body.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            is.close();
        }
        return sb.toString();
    }

    public static interface webserviceAsync {
        /**
         * result is always true when this is called, because replies with any other status go to
         * getError.
         */
        void getResponse(Boolean result, JSONArray users, int callId);

        void getError(String mess, String statusCode , int callId);
    }
}
