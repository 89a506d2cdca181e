/*
 * Runs a media upload in the background and reports the outcome to a WebserviceResponse callback
 * on the UI thread. A wrapper instance stores the upload attribute, the request type and the
 * callback; the request type is 1 unless the five-argument constructor sets it. Its inner
 * WebserviceCaller task reads those fields and picks the upload by the api code passed to execute.
 * It then hands back the api code, the response object and any caught exception together.
 */
package com.Valreren.MustPlanIt.ServiceProvider.webservice;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

public class WebserviceWrapper {
    private static final String TAG = WebserviceWrapper.class.getSimpleName();
    // Request Type
    private int requestType = 1;
    private Attribute attribute;
    private WebserviceResponse webserviceResponse;
    private Context mContext;
    private ContentValues contentValues;

    public WebserviceWrapper(Context context, Attribute _attribute, WebserviceResponse _webserviceResponse) {
        attribute = _attribute;
        webserviceResponse = _webserviceResponse;
        mContext=context;
    }
    public WebserviceWrapper(Context context, Attribute _attribute, WebserviceResponse _webserviceResponse, int _requestType,ContentValues _contentValues) {
        attribute = _attribute;
        webserviceResponse = _webserviceResponse;
        mContext=context;
        // Overrides the default request type of 1 used by the three-argument constructor.
        requestType = _requestType;
        contentValues = _contentValues;
    }

    /**
     * Not static, so it must be created from a WebserviceWrapper instance, whose attribute,
     * requestType and callback it uses.
     */
    public class WebserviceCaller extends AsyncTask<Integer, Void, Object> {
        private boolean isNetworkConnected = false;
        public int currentApiCode;
        private Exception exception;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Integer... params) {
            Object responseObject = null;
            // execute must be given at least one code; this read is outside the try, so an empty
            // argument list throws instead of reaching the callback.
            currentApiCode = params[0];
            WebserviceConnector webserviceConnector;
            try {
                switch (currentApiCode) {

                    // Codes 63 and 64 make the same upload call to the same endpoint; any other
                    // code leaves responseObject null.
                    case 63:
                        webserviceConnector = new WebserviceConnector("https://api.service.example/v1/GetService.php", requestType);
                        responseObject = (Object)webserviceConnector.uploadMedia(ResponseHandler.class, attribute);
                        break;

                    case 64:
                        webserviceConnector = new WebserviceConnector("https://api.service.example/v1/GetService.php", requestType);
                        responseObject = (Object)webserviceConnector.uploadMedia(ResponseHandler.class, attribute);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Log.i(TAG, "WebserviceCaller Background Exception : "+e.toString());
                // The exception is kept so onPostExecute can pass it along with a null object
                // instead of failing on the worker thread.
                exception = e;
            }
            return responseObject;
        }

        @Override
        protected void onPostExecute(Object object) {
            if (!isNetworkConnected) {
                ConstantsMethod.isNetworkAvailable(mContext);
            }
            // Runs on the UI thread; object is null both after an exception and for an unhandled
            // code, so the exception argument is what tells them apart.
            webserviceResponse.onResponse(currentApiCode, object, exception);
            super.onPostExecute(object);
        }
    }

    public interface WebserviceResponse {
        void onResponse(int apiCode, Object object, Exception exception);
    }

}
