/*
 * Runs the service-provider sign-in screen. It validates the email and password, obtains a push
 * registration id, computes the device's UTC offset, and sends all of these through WsSignIn.
 * Replies come back to getResponse or getError, keyed by call id. The registration id has two
 * sources, GCMRegistrar and a background GoogleCloudMessaging call, and both write regId. A
 * sign-in reply is stored in the APPOINTAPP preferences and opens WorksheetModule; if a provider
 * id above zero is already known at start, that screen opens straight away. Forgotten passwords go
 * from ForgotDialog back through forgotpassword to the same service.
 */
package com.Valreren.MustPlanIt.ServiceProvider;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.dialog.ForgotDialog;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BundleConstant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.utils.WakeLocker;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsSignIn;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Activity implements  View.OnClickListener,Webservices.webserviceAsync,ForgotDialog.SendMail_ForgotPwd{

	EditText Email, password;
	WsSignIn service;
	TextView trynow, signin, forgotpass, register;
	/**
	 * Trimmed email saved by validation and sent by the sign-in click, so validation must run
	 * before each sign-in call.
	 */
	String Stremail = "";

	SharedPreferences settings;

	private static final String TAG = Login.class.getSimpleName();

	/**
	 * Push registration id: empty until GCMRegistrar returns a stored one or GetDeviceID finishes,
	 * and sent with sign-in as it stands, even if still empty.
	 */
	String regId = "";

	/**
	 * Created lazily on GetDeviceID's background thread.
	 */
	private GoogleCloudMessaging gcm;

	/**
	 * Device UTC offset in "+hh:mm" form, built once in inti and sent with every sign-in.
	 */
	String CountryTimeOffset = "";

    private Tracker tracker;

	@Override
	protected void onPause() {
		// Null-checks both levels before closing the inner object's dialog, so pausing with either
		// one unset does not throw.
		if (service != null)
			if (service.service != null)
				service.service.closedDialog();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws if the receiver is not registered, so both teardown calls
			// sit in a try and a failure is only logged.
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister ", "> " + e.getMessage());
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_login);

		// The status-bar colour API exists only from API 21, and it needs bar backgrounds enabled
		// and translucent status cleared to take effect.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
		}

        // Casts the application to MyApplication and sends one screen view each time the activity
        // is created.
        tracker = ((MyApplication) getApplication()).getDefaultTracker();
        Log.e(TAG, "Setting screen name: " + TAG);
        tracker.setScreenName("Activity" + TAG);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

		inti();
	}

	public void inti() {
		Email = (EditText) findViewById(R.id.Email);
		password = (EditText) findViewById(R.id.password);
		trynow = (TextView) findViewById(R.id.trynow);
		trynow.setOnClickListener(this);

		signin = (TextView) findViewById(R.id.signin);
		forgotpass = (TextView) findViewById(R.id.forgotpass);
		forgotpass.setOnClickListener(this);
		register = (TextView) findViewById(R.id.register);

		register.setOnClickListener(this);
		settings = getSharedPreferences("APPOINTAPP",
				Context.MODE_PRIVATE);
		service = new WsSignIn();

		signin.setOnClickListener(this);

		// On tablets the widths are fractions of the device width, truncated by the int cast: 1000
		// px gives 400 px fields and 300 px buttons.
		if (this.getResources().getBoolean(R.bool.isTablet)) {
			RelativeLayout.LayoutParams linerparam = new RelativeLayout.LayoutParams(
					(int) (ConstantsMethod.getDeviceWidth(Login.this) * 0.4),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			Email.setLayoutParams(linerparam);
			password.setLayoutParams(linerparam);
			signin.setLayoutParams(new RelativeLayout.LayoutParams(
					(int) (ConstantsMethod.getDeviceWidth(Login.this) * 0.3),
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			register.setLayoutParams(new RelativeLayout.LayoutParams(
					(int) (ConstantsMethod.getDeviceWidth(Login.this) * 0.3),
					RelativeLayout.LayoutParams.WRAP_CONTENT));
		}

		// The formatter uses the default time zone, not the calendar's GMT zone, so the result is
		// the device's local offset; the calendar only supplies the current instant.
		Calendar GMToffset = Calendar.getInstance(TimeZone.getTimeZone("GMT"),
				Locale.getDefault());
		Date currentLocalTime = GMToffset.getTime();
		DateFormat date = new SimpleDateFormat("ZZZZZ");
		CountryTimeOffset = date.format(currentLocalTime);
		// If the formatter yields "+0530", it is split after the sign and the two hour digits,
		// giving "+05" + ":" + "30" = "+05:30"; a value that already has a colon is kept.
		if (!CountryTimeOffset.contains(":")) {
			CountryTimeOffset = CountryTimeOffset.substring(0, 3) + ":"
					+ CountryTimeOffset.substring(3, CountryTimeOffset.length());
		}
		Log.e("Offset", CountryTimeOffset);

		// Both checks run before any registration starts; GCMRegistrar throws from them if the
		// device or the manifest does not support GCM.
		GCMRegistrar.checkDevice(this);

		GCMRegistrar.checkManifest(this);
		// onPostExecute runs on the main thread after inti returns, so a non-null id from this
		// task replaces the value read below.
		new GetDeviceID().execute();
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				CommonUtilities.DISPLAY_MESSAGE_ACTION));

		regId = GCMRegistrar.getRegistrationId(this);
		// An empty stored id starts GCMRegistrar registration; its result is not read here, and
		// the sign-in click reads it again if regId is still empty.
		if (regId.equals("")) {
			GCMRegistrar.register(this, CommonUtilities.SENDER_ID);

		}
		// A stored provider id above zero skips the form; finish removes the login screen from the
		// back stack.
		if (ConstantsMethod.getServiceProvider_ID(this) > 0) {
			BundleConstant.setBooleanPreference(this, "isSpRegistered",
					false);
			startActivity(new Intent(this, WorksheetModule.class));
			finish();
		}
	}

	/**
	 * validation
	 * 
	 * @return true or false
	 */
	public boolean validation() {
		// Both fields are always checked, so both errors can show at once; the result is false if
		// either one fails.
		boolean result = true;
		Stremail = Email.getText().toString().trim();

		Pattern pattern2 = Pattern.compile(Constant.regExpn,
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern2.matcher(Stremail);

		if (!matcher.matches()) {
			Email.setError(getResources().getString(R.string.invalid_email));
			result = false;
		} else {
			Email.setError(null);
		}

		// The empty test uses trimmed text but the length test counts untrimmed characters, so "
		// abc  " (7 characters) passes.
		if (!password.getText().toString().trim().equalsIgnoreCase("")
				&& password.length() >= 7) {
			password.setError(null);

		} else {
			password.setError(getResources().getString(R.string.pass_least));
			result = false;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Opens the worksheet without signing in and leaves the login screen on the back stack.
		case R.id.trynow:
			Intent i = new Intent(Login.this, WorksheetModule.class);
			startActivity(i);
			break;

		case R.id.forgotpass:
			new ForgotDialog(this).show();

			break;

		case R.id.signin:
			if (validation()) {
				// Re-reads the registrar's id in case it arrived after inti; the password is sent
				// trimmed.
				if (regId.length() <= 0) {
					regId = GCMRegistrar.getRegistrationId(this);
					Log.d("regId", ">> " + regId);
				}
				service.wsr_sign(this, Stremail,
						password.getText().toString().trim(), regId,
						CountryTimeOffset);

			}
			break;

		case R.id.register:
			startActivity(new Intent(Login.this, Registration.class));
			break;
		}
	}

	private class GetDeviceID extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {

			// Runs off the main thread; an IOException from register is printed and null is
			// returned, which leaves regId unchanged.
			if (gcm == null) {
				gcm = GoogleCloudMessaging.getInstance(Login.this);
			}
			try {
				String id = gcm.register(CommonUtilities.SENDER_ID);
				System.out.println("my id is\n" + id);
				return id;
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				regId = result;
			}
		}

	}


	@Override
	public void getResponse(Boolean status, JSONArray response, int callId) {
		switch (callId) {

            // Case 5 reads the first object of the reply; each numeric field goes through
            // validateInteger with default "0", and the edits are written only by the commit at
            // the end.
            case 5:
                try {
                    SharedPreferences.Editor editor = settings.edit();

                    JSONObject Obj = response.getJSONObject(0);
                    editor.putInt("ServiceProvider_ID", BaseView
                            .validateInteger(Obj.optString(
                                    "ServiceProvider_ID", "0")));
                    editor.putInt("AllowDirectBooking", BaseView
                            .validateInteger(Obj.optString(
                                    "AllowDirectBooking", "0")));
                    editor.putInt("Category_ID", BaseView
                            .validateInteger(Obj.optString(
                                    "Category_ID", "0")));
                    // Category_ID is also stored as a string under "ServiceProviderID" through
                    // BundleConstant, separately from this editor.
                    BundleConstant.setStringPreference(this, "ServiceProviderID", Obj.optString("Category_ID", "0"));
                    editor.putInt("ConfirmNewWithinTime",
                            BaseView.validateInteger(Obj.optString("ConfirmNewWithinTime", "0")));
                    editor.putString("AccessCode1", BaseView
                            .validateString(Obj.optString("AccessCode1", "0")));

                    String URLExtras = BaseView.validateString(Obj.optString("urlExtrasPage", " "));
                    Log.e("URLEXTRAS", "<<" + URLExtras + ">>");
                    editor.putString("URLExtrasPage", URLExtras);


                    editor.putInt("MinTimeBetween", BaseView.validateInteger(Obj.optString("MinTimeBetween", "0")));
                    editor.commit();
                    BundleConstant.setBooleanPreference(this, "isSpRegistered", false);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // This sits outside the try, so a JSONException still opens the worksheet, with
                // none of these edits committed if it was thrown before commit.
                startActivity(new Intent(this, WorksheetModule.class));
                finish();
                break;

            case 7:
                Toast.makeText(this,
                        getResources().getString(R.string.email_send),
                        Toast.LENGTH_SHORT).show();
                break;

        }
	}

	@Override
	public void getError(String description, String code, int callId) {

		// Call ids other than 5 and 7 are ignored.
		switch (callId) {
        case 5:
            Toast.makeText(this, description, Toast.LENGTH_SHORT).show();
            break;

        case 7:
            Toast.makeText(this, description, Toast.LENGTH_SHORT).show();
            break;
    }


	}


	/**
	 * Reads the message extra and discards it, then calls WakeLocker acquire and release back to
	 * back.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getExtras().getString(
					CommonUtilities.EXTRA_MESSAGE);
			WakeLocker.acquire(getApplicationContext());
			WakeLocker.release();
		}
	};

	/**
	 * Implements ForgotDialog's callback and passes the entered email on without checking it here.
	 */
	@Override
	public void forgotpassword(String email) {

		service.wsr_forgotmail(this, email);
	}
}
