/*
 * Reverse-geocodes a latitude and longitude through a public geocoding HTTP API and passes the
 * result to a webservicemap listener. The caller sets coordinates with setLatlang and then calls
 * execute. onPreExecute optionally shows a modal progress dialog, doInBackground performs a GET
 * built from the coordinates, and onPostExecute dismisses the dialog and parses the JSON. A reply
 * whose status is "OK" delivers the results array, while any other status or an unparsable body
 * reports "No Address Found". Both outcomes use call id 1.
 */
package com.Valreren.MustPlanIt.ServiceProvider.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.Valreren.MustPlanIt.ServiceProvider.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Webservice_googleMap extends AsyncTask<Void, Void, String> {

    /**
     * Set once in the constructor by casting the fragment, or the context when no fragment is
     * given; the cast throws ClassCastException if that object does not implement webservicemap.
     */
    webservicemap listener;
    ProgressDialog process = null;
    Context context;
    List<NameValuePair> jsonRequest;
    String wsUrl;
    Double lat,lang;
    /**
     * True by default, so a blocking progress dialog is shown unless setloader(false) is called
     * before execute.
     */
    boolean loadertrue = true;

    /**
     * Constructor For Initialization Of Fragment Instance.
     */
    public Webservice_googleMap(Context context, Fragment contxt) {
        if (contxt != null) {
            listener = (webservicemap) contxt;
        } else {
            listener = (webservicemap) context;
        }
        this.context = context;
    }
    public void setloader(boolean loadertrue) {
        this.loadertrue = loadertrue;
    }

    public void setWsUrl(String wsUrl) {
        this.wsUrl = wsUrl;
    }

    public String getWsUrl() {
        return wsUrl;
    }

    public Double getLat() {
        return lat;
    }

    /**
     * Must be called before execute: lang is unboxed into sendRequest's double parameter, so a
     * null lang throws NullPointerException on the worker thread.
     */
    public void setLatlang(Double lat, Double lang) {
        this.lat = lat;
        this.lang = lang;
    }
    public Double getLang() {
        return lang;
    }

    public void setLang(Double lang) {
        this.lang = lang;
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
        if(loadertrue){
            process = new ProgressDialog(context);
            process.setMessage(context.getResources().getString(R.string.ProgressDialog));
            process.setCanceledOnTouchOutside(false);
            // Neither a touch outside nor the back key dismisses the dialog, so it stays until
            // onPostExecute closes it.
            process.setCancelable(false);
            process.show();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        Log.d("Parameter", "" + jsonRequest);
        // Passes the stored coordinates; sendRequest builds the request URL from them.
        String response = sendRequest(lat,lang);
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // process stays null when the loader was disabled, and this check covers that case; the
        // response is parsed in either branch.
        if (process != null && process.isShowing()) {
            process.dismiss();
            getResponse(result);
        } else {
            getResponse(result);
        }
    }

    public String sendRequest(Double lat, double lng) {
        String result = "";
            HttpParams httpParams = new BasicHttpParams();
            // Both the connect timeout and the read timeout are 30 seconds.
            HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
            HttpConnectionParams.setSoTimeout(httpParams, 30000);
            HttpClient client = new DefaultHttpClient(httpParams);

        // Prepare your request to Google Maps Geocoding
        HttpGet httpGet = new HttpGet("http://maps.googleapis.com/maps/api/geocode/json?latlng="+lat+","+lng+"&sensor=true");
        StringBuilder stringBuilder = new StringBuilder();

        try {
                HttpResponse response = client.execute(httpGet);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream instream = entity.getContent();
                    result = convertStreamToString(instream);
                }
            } catch (Exception t) {
                t.printStackTrace();
                result = "";
            }
            return result;
    }

    private void getResponse(String response) {
        String res = response;
        try {
            JSONObject mainObject = new JSONObject(res);
            // Compared case-insensitively, so "ok" also counts as success; a missing "status" key
            // throws JSONException and goes to the error path.
            Boolean status = mainObject.getString("status").equalsIgnoreCase("OK")?true:false;
            if(status){
                JSONArray users = mainObject.getJSONArray("results");
                listener.getResponseJson(status, users, 1);
            }else {
                listener.getErrorJson(status,"No Address Found",1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            listener.getErrorJson(false,"No Address Found",1);
        }
    }

    /* Initialization Of Url And Json Request */
    protected void setParams(Integer callid, final String url, List<NameValuePair> postRequest) {
        // Stores the url and pairs, which can be read back through getWsUrl and getJsonRequest.
        setWsUrl(url);
        setJsonRequest(postRequest);
    }
    private String convertStreamToString(InputStream is) throws Exception {
        // Reads through an 8192-character buffer and appends lines without separators, so line
        // breaks in the body are dropped; JSON parsing does not depend on them.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            // Closing in finally releases the response stream even when reading fails.
            is.close();
        }
        return sb.toString();
    }
    public static interface webservicemap {
        void getResponseJson(Boolean result, JSONArray users, int callId);
        void getErrorJson(Boolean status, String message, int callId);
    }
}
