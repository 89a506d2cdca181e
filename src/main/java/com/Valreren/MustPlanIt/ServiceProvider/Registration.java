/*
 * Runs the service-provider sign-up and profile-edit screen. It binds the form and fills the
 * country and dial code from the mobile network. It loads categories from the server and, when
 * editing, the saved profile, then validates and posts the form. User input, map picks arriving
 * through getLocation and cropped photos from onActivityResult land in shared fields such as
 * latitude, longitude, bitmap and CategoryId; the next button packs them into name-value pairs for
 * the signup or update call. Server replies come back through getResponse by callback code, and
 * photo capture, permission prompts and cropping are tied together by request codes and the
 * userChoosenTask marker.
 */
package com.Valreren.MustPlanIt.ServiceProvider;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.Valreren.MustPlanIt.ServiceProvider.fragment.Header;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.MapFragmentActivity;
import com.Valreren.MustPlanIt.ServiceProvider.imageloader.ImageLoader;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.MapCallbackRegistration;
import com.Valreren.MustPlanIt.ServiceProvider.model.Category;
import com.Valreren.MustPlanIt.ServiceProvider.model.RegistrationModel;
import com.Valreren.MustPlanIt.ServiceProvider.simplecropimage.CropImage;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ActionSheetBar;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BundleConstant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ImageUtils;
import com.Valreren.MustPlanIt.ServiceProvider.utils.WakeLocker;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.CallbackCallId;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WSServiceRegistration;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.widget.cropimage.Crop;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.syteria.ppw.PointerPopupWindow;
import com.syteria.ppw.PointerPopupWindow.AlignMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Registration extends AppCompatActivity implements View.OnClickListener, Webservices.webserviceAsync, ActionSheetBar.ActionSheet, CompoundButton.OnCheckedChangeListener, MapCallbackRegistration {
    String TAG = Registration.class.getSimpleName();
    EditText email, password, repass, ServiceName, ConfirmNewWithinTime, service, zip, street, editState, minumtime, short_descr;
    public EditText editCity;
    EditText phone1, phone2;
    ImageButton state_txt, house_txt,zip_txt, service_name_txt, city_txt, country_txt, AllowDirectBook_txt, email_txt, phono1_txt, phono2_txt, password_txt, service_txt, repass_txt, ConfirmNewWithinTime_txt, minumtime_txt, country_Location;
    public TextView CountryCode1, CountryCode2;
    EditText housenumber, ed_facebook_link, ed_official_site;
    ToggleButton AllowDirectBook;
    SharedPreferences settings;
    Bitmap bitmap;
    ImageLoader imageloader;
    TextView next;
    ActionSheetBar action;
    LinearLayout rightll, leftll, logoll, leftbottam, rightbottam, passceLL, repassceLL, emailceLL, descceLL, serviceLL, serviceLLCountry, serviceLLStreet;
    ImageView addphoto1;
    private GoogleCloudMessaging gcm;
    ArrayList<Category> CategoryArr;
    Header headerfragment = null;
    PointerPopupWindow p;
    ImageButton drawerbtn;
    WSServiceRegistration Wservice;
    /**
     * Index into CategoryArr of the chosen category; -1 means none is chosen yet, which validation
     * rejects before any CategoryArr.get(CategoryId) runs.
     */
    Integer CategoryId = -1;
    String Stremail, Strpassword, Strmintime;
    /**
     * Category names in the same order as CategoryArr, so the position the action sheet returns is
     * also the CategoryArr index; it stays null until the category reply (callback 1) arrives.
     */
    String[] Str;
    /**
     * Entries of the photo-source dialog; selectActionsheet treats index 0 as camera and index 1
     * as gallery.
     */
    String[] tp;
    /**
     * Intent extras captured by bundle(); non-null here switches the screen into edit mode, both
     * for loading the saved profile and for choosing the update call on submit.
     */
    Bundle bundle;
    public TextView cat, astriek;
    public TextView country;
    Tracker tracker;
    MapFragmentActivity mapFragment;
    static String mapFragmentClassName = "com.mustplan.fragment.MapFragmentActivity";
    /**
     * Stay 0 until the map reports a location through getLocation; submit refuses to send while
     * both are still 0.
     */
    public double latitude, longitude;
    /**
     * Current time plus three months, computed once in inti and sent as FreeTrialPeriod.
     */
    Date FreeTrialPeriodDate;
    Calendar FreeTrialDate;
    String country_str;


    /**
     * Push registration id sent as Device_Id; it may still be "" at submit if registration has not
     * finished.
     */
    String regId = "";
    /**
     * Local UTC offset in "+hh:mm" form, built once in inti and sent as CountryTimeOffset.
     */
    String CountryTimeOffset = "";
    /**
     * Records which action waited on a permission prompt ("Storage", "Camera", "Gallery",
     * "CameraGallery") so onRequestPermissionsResult knows what to resume after the grant.
     */
    String userChoosenTask = "";

    @Override
    protected void onDestroy()
    {
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, for example if onCreate failed before inti reached registerReceiver; the
        // catch keeps that from aborting super.onDestroy.
        try {
            unregisterReceiver(mHandleMessageReceiver);
            GCMRegistrar.onDestroy(this);
        } catch (Exception e) {
            Log.e("UnRegister ",  "> " + e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Closes the web-service progress dialog so it is not left attached to a window that is
        // going away; both checks are needed because a request may never have been made.
        if (Wservice!=null && Wservice.service != null) {
            Wservice.service.closedDialog();

        }
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_registration);
        // Status-bar colouring exists only from Lollipop on; the translucent flag is cleared
        // because a translucent status bar would ignore the colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        }
        MyApplication application = (MyApplication) getApplication();
        tracker = application.getDefaultTracker();
        Log.e(TAG, "Setting screen name: " + TAG);
        tracker.setScreenName("Activity" + TAG);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // inti must run after setContentView, since every findViewById in it needs the inflated
        // layout.
        inti();

        // Marks the start-up storage check; if a prompt follows, the "Storage" branch of request
        // code 123 has nothing further to do.
        userChoosenTask = "Storage";
        boolean result = ConstantsMethod.checkStoragePermission(Registration.this);
        if (result)
        {

        }
    }

    @Override
    public void onBackPressed() {
        // While the map fragment is on screen, Back removes it and keeps the form open; only
        // without it does Back leave the activity.
        if (mapFragment != null && getSupportFragmentManager().findFragmentByTag(mapFragment.getClass().getName()) != null) {

            getSupportFragmentManager().beginTransaction().remove(mapFragment).commit();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Decides whether to fetch categories at start. Categories load when there are no extras (new
     * sign-up) or when the extras hold "RegistrationUpdate"; extras without that key skip the
     * fetch, and the list is then loaded on the first tap on the category field.
     */
    public void bundle() {

        bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("RegistrationUpdate")) {

                //for calling category
                Wservice.wsr_Category(Registration.this, null);

            }
        } else {
            Log.e(TAG, "Category Called");
            Wservice.wsr_Category(Registration.this, null);
        }

    }

    /**
     * Binds every view, computes the time offset and trial date, starts push registration, fills
     * country and dial code, and finally calls bundle(). The order matters: country is bound
     * before GetCountryZipCode writes to it, and Wservice is created before bundle() uses it.
     */
    public void inti() {
        state_txt = (ImageButton) findViewById(R.id.state_txt);
        house_txt = (ImageButton) findViewById(R.id.house_txt);
        service_name_txt = (ImageButton) findViewById(R.id.service_name_txt);
        city_txt = (ImageButton) findViewById(R.id.city_txt);
        zip_txt = (ImageButton) findViewById(R.id.zip_txt);
        country_txt = (ImageButton) findViewById(R.id.country_txt);
        AllowDirectBook_txt = (ImageButton) findViewById(R.id.AllowDirectBook_txt);
        email_txt = (ImageButton) findViewById(R.id.email_txt);
        phono1_txt = (ImageButton) findViewById(R.id.phono1_txt);
        phono2_txt = (ImageButton) findViewById(R.id.phono2_txt);
        password_txt = (ImageButton) findViewById(R.id.password_txt);
        repass_txt = (ImageButton) findViewById(R.id.repass_txt);
        service_txt = (ImageButton) findViewById(R.id.service_txt);
        ConfirmNewWithinTime_txt = (ImageButton) findViewById(R.id.ConfirmNewWithinTime_txt);
        minumtime_txt = (ImageButton) findViewById(R.id.minumtime_txt);
        CountryCode1 = (TextView) findViewById(R.id.CountryCode1);
        CountryCode2 = (TextView) findViewById(R.id.CountryCode2);
        country_Location = (ImageButton) findViewById(R.id.country_Location);
        drawerbtn = (ImageButton) findViewById(R.id.drawerbtn);
        next = (TextView) findViewById(R.id.next);


        // Tablets hide the back button shown in the header; phones show it.
        if (getResources().getBoolean(R.bool.isTablet)) {
            drawerbtn.setVisibility(View.GONE);
        } else {
            drawerbtn.setVisibility(View.VISIBLE);
        }
        imageloader = new ImageLoader(Registration.this);

        tp = getResources().getStringArray(R.array.Choose_Photo);

        // Shared preferences where the signup reply stores ServiceProvider_ID and the registered
        // flag.
        settings = this.getSharedPreferences("APPOINTAPP", 0);

        addphoto1 = (ImageView) findViewById(R.id.addphoto1);
        Wservice = new WSServiceRegistration();
        action = new ActionSheetBar();
        leftll = (LinearLayout) findViewById(R.id.leftll);
        leftbottam = (LinearLayout) findViewById(R.id.leftbottam);
        rightbottam = (LinearLayout) findViewById(R.id.rightbottam);
        serviceLL = (LinearLayout) findViewById(R.id.serviceLL);
        passceLL = (LinearLayout) findViewById(R.id.passceLL);
        repassceLL = (LinearLayout) findViewById(R.id.repassceLL);
        emailceLL = (LinearLayout) findViewById(R.id.emailceLL);
        descceLL = (LinearLayout) findViewById(R.id.descceLL);
        serviceLLStreet = (LinearLayout) findViewById(R.id.serviceLLStreet);
        serviceLLCountry = (LinearLayout) findViewById(R.id.serviceLLCountry);
        logoll = (LinearLayout) findViewById(R.id.logoll);
        rightll = (LinearLayout) findViewById(R.id.rightll);

        cat = (TextView) findViewById(R.id.cat);
        astriek = (TextView) findViewById(R.id.astriek);
        editState = (EditText) findViewById(R.id.state);
        short_descr = (EditText) findViewById(R.id.short_descr);
        ConfirmNewWithinTime = (EditText) findViewById(R.id.ConfirmNewWithinTime);
        AllowDirectBook = (ToggleButton) findViewById(R.id.AllowDirectBook);

        //address
        ServiceName = (EditText) findViewById(R.id.ServiceName);
        email = (EditText) findViewById(R.id.email);
        street = (EditText) findViewById(R.id.street);
        zip = (EditText) findViewById(R.id.zip);
        password = (EditText) findViewById(R.id.password);
        service = (EditText) findViewById(R.id.service);
        phone1 = (EditText) findViewById(R.id.phone1);
        phone2 = (EditText) findViewById(R.id.phone2);
        housenumber = (EditText) findViewById(R.id.housenumber);
        editCity = (EditText) findViewById(R.id.city);
        ed_facebook_link = (EditText) findViewById(R.id.ed_facebook_link);
        ed_official_site = (EditText) findViewById(R.id.ed_official_site);
        country = (TextView) findViewById(R.id.country);

        Calendar GMToffset = Calendar.getInstance();
        Date currentLocalTime = GMToffset.getTime();
        // The pattern "ZZZZZ" yields the zone offset; when it comes out without a colon, such as
        // "+0530", the next step rewrites it: substring(0,3) "+05" plus ":" plus "30" gives
        // "+05:30". A value already holding a colon is kept as is.
        DateFormat date = new SimpleDateFormat("ZZZZZ");
        CountryTimeOffset = date.format(currentLocalTime);
        if (!CountryTimeOffset.contains(":")) {
            CountryTimeOffset = CountryTimeOffset.substring(0, 3) + ":" + CountryTimeOffset.substring(3, CountryTimeOffset.length());
        }

        Log.d(TAG + "TimeOffset", "" + CountryTimeOffset);

        // 3 months from now
        GMToffset.add(Calendar.MONTH, 3);
        FreeTrialPeriodDate = GMToffset.getTime();

        AllowDirectBook_txt.setOnClickListener(this);
        service_name_txt.setOnClickListener(this);
        email_txt.setOnClickListener(this);
        city_txt.setOnClickListener(this);
        state_txt.setOnClickListener(this);
        house_txt.setOnClickListener(this);
        country_txt.setOnClickListener(this);
        phono1_txt.setOnClickListener(this);
        phono2_txt.setOnClickListener(this);
        zip_txt.setOnClickListener(this);
        service_txt.setOnClickListener(this);
        ConfirmNewWithinTime_txt.setOnClickListener(this);
        minumtime_txt.setOnClickListener(this);

        AllowDirectBook.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        country_Location.setOnClickListener(this);

        // These checks throw when the device or manifest lacks push support, which would end
        // onCreate before the rest of inti runs.
        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        // Fetches an id on a background thread; its onPostExecute replaces regId later, after the
        // synchronous reads below.
        new GetDeviceID().execute();
        // This receiver is unregistered in onDestroy; it must be registered here, once per
        // activity instance, for that call to succeed.
        registerReceiver(mHandleMessageReceiver, new IntentFilter("com.Valreren.MustPlanIt.ServiceProvider.DISPLAY_MESSAGE"));

        // Registration completes asynchronously, so the second read can still return "".
        // GetDeviceID sets regId on the main thread once it has an id, which then is the value
        // sent as Device_Id.
        regId = GCMRegistrar.getRegistrationId(this);
        if (regId.equals("")) {
            GCMRegistrar.register(Registration.this, "YOUR_GCM_SENDER_ID");
        }
        regId = GCMRegistrar.getRegistrationId(this);

        Log.v("RegID", "" + regId);
        try {
            // An empty network country code yields Locale("", "") whose display country is "",
            // leaving country blank so that validation later asks for it; the catch covers devices
            // where the telephony lookup fails.
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            String countryCode = tm.getNetworkCountryIso();
            Locale Localobj = new Locale("", countryCode);
            country.setText(Localobj.getDisplayCountry());
            Log.e("CurrencySymbol", countryCode + "|" + Localobj.getDisplayCountry());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dial code for the network country is shown with a leading "+" in both phone
        // prefixes; when no entry matches, only "+" appears.
        String AccessCode = GetCountryZipCode();
        CountryCode1.setText("+" + AccessCode);
        CountryCode2.setText("+" + AccessCode);

        repass = (EditText) findViewById(R.id.repass);
        minumtime = (EditText) findViewById(R.id.minumtime);

        // Caps the minimum time at 1440. Typing "1500" parses to 1500 > 1440, so the text is
        // replaced by "1440"; that setText fires this watcher again, but 1440 is not greater than
        // 1440, so it stops there. Empty or non-numeric text throws NumberFormatException and is
        // left unchanged.
        minumtime.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if ((Double.parseDouble(s.toString()) > 1440)) {
                        minumtime.setText("1440");
                    }

                } catch (NumberFormatException nfe) {
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // All listed panels get the same width, 40% of the device width, with height wrapping
        // their content.
        LinearLayout.LayoutParams linerparam = new LinearLayout.LayoutParams((int) (ConstantsMethod.getDeviceWidth(this) * 0.4), LinearLayout.LayoutParams.WRAP_CONTENT);
        leftll.setLayoutParams(linerparam);
        rightll.setLayoutParams(linerparam);
        logoll.setLayoutParams(linerparam);
        serviceLL.setLayoutParams(linerparam);
        rightbottam.setLayoutParams(linerparam);
        emailceLL.setLayoutParams(linerparam);
        descceLL.setLayoutParams(linerparam);
        repassceLL.setLayoutParams(linerparam);
        passceLL.setLayoutParams(linerparam);
        serviceLLStreet.setLayoutParams(linerparam);
        serviceLLCountry.setLayoutParams(linerparam);
        leftbottam.setLayoutParams(linerparam);

        new RelativeLayout.LayoutParams((int) (ConstantsMethod.getDeviceWidth(this) * 0.3), LinearLayout.LayoutParams.WRAP_CONTENT);

        cat.setOnClickListener(this);
        addphoto1.setOnClickListener(this);
        drawerbtn.setOnClickListener(this);
        // Runs last, once Wservice exists and all views are bound, because the category reply it
        // triggers writes into them.
        bundle();
    }

    /**
     * Maps each Currency to a locale that uses it. Locales without a country make
     * Currency.getInstance throw, and those are skipped; when several locales share a currency,
     * the last one seen overwrites the earlier ones.
     */
    public static Map<Currency, Locale> getCurrencyLocaleMap()
    {
        Map<Currency, Locale> currencyLocaleMap = new HashMap<Currency, Locale>();
        for (Locale locale : Locale.getAvailableLocales())
        {
            try {
                Currency currency = Currency.getInstance(locale);
                currencyLocaleMap.put(currency, locale);
            }
            catch(Exception exc){}
        }
        return currencyLocaleMap;
    }
    /**
     * Returns the symbol of an ISO currency code as written in a locale that uses that currency,
     * falling back to the code itself. A null or empty code comes back unchanged; an unknown code
     * makes Currency.getInstance throw, which is caught, so the code is returned as well.
     */
    public static String getCurrencySymbol(String currencyCode) {

        String currencySymbol = currencyCode;
        if(currencyCode!=null && !currencyCode.isEmpty())
        {
            Map<Currency, Locale> currencyLocaleMap=null;
            Currency currency =null;
            Locale currencyLocale =null;
            try
            {
                currency = Currency.getInstance(currencyCode);
                currencyLocaleMap = getCurrencyLocaleMap();
                currencyLocale = currencyLocaleMap.get(currency);
            }
            catch(Exception e) { System.out.println("No symbol is there for currencyCode=" + currencyCode);}

            if(currency!=null && currencyLocale!=null)
            {
                currencySymbol =  currency.getSymbol(currencyLocaleMap.get(currency));
            }
        }
        return currencySymbol;
    }

    @Override
    public void onClick(View v) {
        // Info buttons each build a pointer popup with their help text, pointed at the tapped
        // view; p holds only the most recent popup.
        switch (v.getId()) {

            case R.id.service_txt:
                p = ConstantsMethod.create(Registration.this, "Facilities: Enter all additional facilities / services you provide to the guests / customers. Examples: 'Free parking', 'Kids corner'.");
                p.setAlignMode(AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;

            case R.id.drawerbtn:
                // Calls the superclass directly, so the map-fragment check in this class's
                // onBackPressed is skipped.
                super.onBackPressed();
                break;
            case R.id.addphoto1:
                selectActionsheet(tp);
                break;

            case R.id.next:
                // The progress dialog appears before validation; each path that does not send a
                // request hides it again, and on the submit path it is left showing while the
                // request goes out.
                ConstantsMethod.showProgress(this, getResources().getString(R.string.ProgressDialog));
                ConstantsMethod.disablekeyboard(Registration.this);
                if (validation()) {
                    // 0,0 is the default before getLocation runs, so a form whose location was
                    // never picked from the map stops here.
                    if (latitude == 0 && longitude == 0) {
                        Toast.makeText(this, getResources().getString(R.string.err_msg_update_location), Toast.LENGTH_SHORT).show();
                        ConstantsMethod.hideProgress();
                        return;
                    }

                    // The capacity of 2 is only a starting size; the list grows to hold every
                    // field added below.
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                    nameValuePairs.add(new BasicNameValuePair("ServiceName", "" + ServiceName.getText().toString()));
                    nameValuePairs.add(new BasicNameValuePair("Address", "" + street.getText().toString()));
                    nameValuePairs.add(new BasicNameValuePair("City", "" + editCity.getText().toString()));
                    nameValuePairs.add(new BasicNameValuePair("ZipCode", "" + zip.getText().toString()));
                    nameValuePairs.add(new BasicNameValuePair("State", "" + editState.getText().toString()));
                    nameValuePairs.add(new BasicNameValuePair("ShortDescription", "" + short_descr.getText().toString()));
                    nameValuePairs.add(new BasicNameValuePair("Country", "" + country.getText().toString()));

                    // The prefix is stored with "+", so "+44" is sent as "44"; an empty prefix is
                    // sent as "".
                    String acode = CountryCode1.getText().toString();
                    if (acode.toString().length() > 0 && acode.contains("+")) {
                        acode = acode.replace("+", "");
                    }

                    nameValuePairs.add(new BasicNameValuePair("AccessCode1", "" + acode));
                    nameValuePairs.add(new BasicNameValuePair("Phone1", "" + phone1.getText().toString()));

                    nameValuePairs.add(new BasicNameValuePair("Phone2", "" + phone2.getText().toString()));
                    Log.e(TAG, "email : " + email.getText().toString());
                    nameValuePairs.add(new BasicNameValuePair("eMail", "" + email.getText().toString()));

                    nameValuePairs.add(new BasicNameValuePair("Facebook_URL", "" + ed_facebook_link.getText().toString()));
                    nameValuePairs.add(new BasicNameValuePair("Official_URL", "" + ed_official_site.getText().toString()));

                    String date = Constant.format.format(FreeTrialPeriodDate);
                    nameValuePairs.add(new BasicNameValuePair("FreeTrialPeriod", date));

                    // These three values are sent as fixed constants; the confirm-time,
                    // direct-booking and minimum-time widgets are not read here.
                    nameValuePairs.add(new BasicNameValuePair("ConfirmNewWithinTime", "120"));
                    nameValuePairs.add(new BasicNameValuePair("AllowDirectBooking", "1"));
                    nameValuePairs.add(new BasicNameValuePair("MinTimeBetween", "0"));

                    nameValuePairs.add(new BasicNameValuePair("Facilities", "" + service.getText().toString()));
                    // bitmap holds the last decoded crop result, or null if no photo was chosen in
                    // this session.
                    nameValuePairs.add(new BasicNameValuePair("PromoPhoto1", ConstantsMethod.convertBitmapToBase64(bitmap)));

                    // Safe to index here only because validation has already rejected CategoryId
                    // == -1.
                    nameValuePairs.add(new BasicNameValuePair("Service_id", "" + CategoryArr.get(CategoryId).getCat_id().toString()));
                    nameValuePairs.add(new BasicNameValuePair("AdminPassword", "" + password.getText().toString()));
                    nameValuePairs.add(new BasicNameValuePair("lat", "" + latitude));
                    nameValuePairs.add(new BasicNameValuePair("lag", "" + longitude));
                    nameValuePairs.add(new BasicNameValuePair("CountryTimeOffset", CountryTimeOffset));

                    nameValuePairs.add(new BasicNameValuePair("DeviceLanguage", ConstantsMethod.Getlocallanguage(Registration.this)));
                    nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", ConstantsMethod.getServiceProvider_ID(Registration.this).toString()));
                    nameValuePairs.add(new BasicNameValuePair("Device_Id", regId));

                    nameValuePairs.add(new BasicNameValuePair("CatLanguage_ID", "" + getString(R.string.language_id)));

                    // The chosen category's name and id are saved locally before the request,
                    // whichever outcome the server returns.
                    BundleConstant.setStringPreference(Registration.this, "ServiceProviderCategory", "" + CategoryArr.get(CategoryId).getCat_name().toString());
                    BundleConstant.setStringPreference(Registration.this, "ServiceProviderID", "" + CategoryArr.get(CategoryId).getCat_id().toString());
                    //REGISTER
                    if (bundle != null) {
                        Log.e("Update Profile","Call");

                        Wservice.wsr_updateregistrationinfo(Registration.this, null, nameValuePairs);
                    } else {
                        Log.e("Add New Profile","Call");
                        Wservice.wsr_ServiceSignup(Registration.this, null, nameValuePairs);
                    }
                } else {
                    ConstantsMethod.hideProgress();
                }
                break;

            case R.id.service_name_txt:
                p = ConstantsMethod.create(Registration.this, "Servicename");
                p.setAlignMode(AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            case R.id.email_txt:
                p = ConstantsMethod.create(Registration.this, "Email");
                p.setAlignMode(AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            case R.id.country_Location:
                RFServiceProvidertoGoogleMapFragment();
                break;
            case R.id.city_txt:
                p = ConstantsMethod.create(Registration.this, "City");
                p.setAlignMode(AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            case R.id.state_txt:
                p = ConstantsMethod.create(Registration.this, "State");
                p.setAlignMode(AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            case R.id.house_txt:
                p = ConstantsMethod.create(Registration.this, "House");
                p.setAlignMode(AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            case R.id.country_txt:
                p = ConstantsMethod.create(Registration.this, "Country");
                p.setAlignMode(AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            case R.id.phono1_txt:
                p = ConstantsMethod.create(Registration.this, "Phone1");
                p.setAlignMode(AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            case R.id.phono2_txt:
                p = ConstantsMethod.create(Registration.this, "Phone2");
                p.setAlignMode(AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            case R.id.zip_txt:
                p = ConstantsMethod.create(Registration.this, "Zip");
                p.setAlignMode(AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;

            case R.id.password_txt:
                p = ConstantsMethod.create(Registration.this, "Password");
                p.setAlignMode(AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            case R.id.ConfirmNewWithinTime_txt:
                p = ConstantsMethod.create(Registration.this, getResources().getString(R.string.info_confirm_within_time));
                p.setAlignMode(AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            case R.id.AllowDirectBook_txt:
                p = ConstantsMethod.create(Registration.this, getResources().getString(R.string.info_direct_booking));
                p.setAlignMode(AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            case R.id.minumtime_txt:
                p = ConstantsMethod.create(Registration.this, getResources().getString(R.string.info_minimum_time));
                p.setAlignMode(AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;

            case R.id.cat:
                // Names exist only after the category reply; until then the tap requests the list,
                // and the user has to tap again once it has loaded.
                if (Str != null) {

                    action.selectActionsheet(Registration.this, Str, v);
                } else {
                    Wservice.wsr_Category(Registration.this, null);
                }
        }
    }

    //******* REPLACE FRAGMENT TO MapFragmentActivity FOR GETTING THE LOCATION FROM MAP
    public void RFServiceProvidertoGoogleMapFragment() {
        // Opens the map so the user can pick a location; the street text goes under the "COUNTRY"
        // key and the city under "CITY". When a fragment tagged with the map's class name already
        // exists, the back stack is popped to it and it receives the new bundle; otherwise the
        // content frame is replaced with a fresh map fragment.
        if (CategoryId != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("COUNTRY", street.getText().toString());
            bundle.putSerializable("CITY", editCity.getText().toString());

            mapFragment = new MapFragmentActivity();

            ConstantsMethod.disablekeyboard(Registration.this);

            Fragment fm = getSupportFragmentManager().findFragmentByTag(mapFragment.getClass().getName());
            if (fm != null) {
                getSupportFragmentManager().popBackStackImmediate(mapFragment.getClass().getName(), 0);
                ((MapFragmentActivity) fm).Update(bundle);
            } else {
                ConstantsMethod.replaceFragment(this, getSupportFragmentManager(), mapFragment, bundle, R.id.content_frame);
            }
        }
    }

    /* CHOOSE ACTION SHEET BAR FOR PICKING PHOTOS FROM GALLERY AND CAMERA*/
    public void selectActionsheet(String[] Str) {
        // Single-choice list with nothing preselected; any pick runs its action and then closes
        // the dialog.
        new AlertDialog.Builder(this).setTitle("Select").setSingleChoiceItems(Str, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                switch (index) {
                    case 0:
                        /* NAMING THE IMAGE WITH THE CURRENT DATE*/
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        String currentDateandTime = sdf.format(new Date());

                        String str1 = currentDateandTime + "_image.jpg";
                        SD_CARD_TEMP_DIR = Environment.getExternalStorageDirectory() + File.separator + str1;
                        takePictureFromCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(SD_CARD_TEMP_DIR)));
                        // If the camera permission is missing, the prepared intent stays in
                        // takePictureFromCameraIntent and the "Camera" marker lets request code
                        // 122 launch it after the grant.
                        userChoosenTask = "Camera";
                        boolean result = ConstantsMethod.checkCameraPermission(Registration.this);
                        if (result)
                            startActivityForResult(takePictureFromCameraIntent, RESULT_LOAD_CAM);
                        break;

                    case 1:
                        /* Creating an intent for opening gallery*/
                        Intent i = new Intent();
                        i.setType("image/*");
                        i.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(i, RESULT_LOAD_IMAGE);
                }
                dialog.cancel();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * Request code for the gallery picker; RESULT_LOAD_CAM is the code for the camera capture.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    private static int RESULT_LOAD_CAM = 2;
    Uri selectedImage;
    Intent takePictureFromCameraIntent;
    /**
     * Path of the camera output file, shared by selectActionsheet, onActivityResult and
     * onRequestPermissionsResult.
     */
    String SD_CARD_TEMP_DIR;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes in use: 1 gallery, 2 camera, 18 CropImage screen, 6709 crop result read
        // through Crop.getOutput, 12034 map. The 6709 and 12034 checks are separate if statements,
        // not part of this else-if chain.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            /* USER CHOOSE IMAGE FROM GALLERY*/
            try {
                userChoosenTask = "Gallery";
                selectedImage = data.getData();

                // With storage access already granted, cropping starts at once; otherwise the
                // "Gallery" marker lets request code 123 crop selectedImage after the grant.
                boolean result = ConstantsMethod.checkStoragePermission(Registration.this);
                if (result) {
                    beginCrop(selectedImage);
                }

            } catch (final Exception e) {
                Toast.makeText(this, getResources().getString(R.string.invalide_image), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == RESULT_LOAD_CAM && resultCode == RESULT_OK) {
            /* USER SELECT A PHOTO FROM CAMERA*/
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String currentDateandTime = sdf.format(new Date());

            String str1 = currentDateandTime + "_image.jpg";
            SD_CARD_TEMP_DIR = Environment.getExternalStorageDirectory() + File.separator + str1;

            userChoosenTask = "CameraGallery";

            boolean result = ConstantsMethod.checkStoragePermission(Registration.this);
            if (result) {
                File f = new File(SD_CARD_TEMP_DIR);
                try {
                    // insertImage copies the file into the media store and returns its content URI
                    // as a string, which is then handed to the cropper; a missing file raises
                    // FileNotFoundException and shows the invalid-image message.
                    Uri capturedImage = Uri.parse(android.provider.MediaStore.Images.Media.insertImage(
                            Registration.this.getContentResolver(),
                            f.getAbsolutePath(), null, null));
                    beginCrop(capturedImage);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getResources().getString(R.string.invalide_image), Toast.LENGTH_SHORT).show();
                }
            }

        } else if (requestCode == 18) {
            // Runs regardless of resultCode; a null data or a decoding failure is swallowed by the
            // catch, and a null path returns early, leaving the current photo in place.
            try {
                String path = data.getStringExtra("image-path");
                if (path == null) {
                    return;
                }
                BitmapFactory.Options    options = new BitmapFactory.Options();
                options.inScaled = false;
                bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    addphoto1.setImageBitmap(bitmap);
                }
            } catch (final Exception e) {

            }
        }
        // Decodes the crop output scaled to the measured width of the photo view and keeps it in
        // bitmap for upload; a null URI or decode failure is swallowed, and the old photo remains.
        if (requestCode == 6709 && resultCode == RESULT_OK) {
            try {
                Uri uri = Crop.getOutput(data);
                String path = uri.getPath();
                bitmap = ImageUtils.decodeFile(new File(path), addphoto1.getMeasuredWidth());
                if (bitmap != null) {
                    addphoto1.setImageBitmap(bitmap);
                }
            } catch (Exception e) {

            }

        }

        // Coordinates and country are read only when the request code also equals the registration
        // callback's type code; the coordinates come as int extras with -1 as the fallback.
        if(requestCode==12034)
        {
            Log.e(TAG,"Result OKKK");
            if(requestCode==CallbackCallId.CallbackId.Registration.getTypeCode())
            {
                latitude = data.getIntExtra("Latitude", -1);
                longitude = data.getIntExtra("Longitude", -1);
                country_str = data.getStringExtra("COUNTRY");

            }

        }

    }

    /* CALLBACKS FROM SERVER*/
    @Override
    public void getResponse(Boolean status, JSONArray jarry, int callabackcode) {
        // Callback codes: 0 signup done, 1 category list, 8 update done, 9 saved profile. 9 is
        // requested only from within 1, so CategoryArr already exists when 9 looks up the
        // category.
        switch (callabackcode) {
            case 0:
                try {
                    SharedPreferences.Editor editor = settings.edit();
                    // The returned id is stored as an int (a missing value falls back to "0")
                    // together with the registered flag; commit writes synchronously, before the
                    // next screen starts.
                    editor.putInt("ServiceProvider_ID", BaseView.validateInteger(jarry.getJSONObject(0).optString("ServiceProvider_ID", "0")));
                    editor.putBoolean("isSpRegistered", true);
                    editor.commit();

                    // The two flags clear the whole task, so Back from the next screen cannot
                    // return to this form.
                    startActivity(new Intent(Registration.this, WorksheetModule.class).putExtra("Registration", "1").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                break;
            case 1:
                JSONObject catobj;

                try {

                    // A new list and a new name array replace any earlier ones, keeping Str[i] the
                    // name of CategoryArr.get(i); if a JSON entry fails to parse, the loop stops
                    // there and later slots of Str stay null.
                    action.SetOnActionSheet(Registration.this);
                    CategoryArr = new ArrayList<Category>();
                    Str = new String[jarry.length()];
                    for (int i = 0; i < jarry.length(); i++) {
                        catobj = jarry.getJSONObject(i);
                        Category cat = new Category();
                        cat.parseJsonValue(catobj);
                        CategoryArr.add(cat);
                        Str[i] = cat.getCat_name();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // In edit mode the saved profile is fetched only now, after the categories exist,
                // so reply 9 can match the profile's category id against them.
                if (bundle != null) {
                    Wservice.wsr_getregistrationinfo(Registration.this, null, ConstantsMethod.getServiceProvider_ID(Registration.this));
                }

                break;
            case 8:
                updatedialog();

                break;
            case 9:
                JSONObject regobj;
                try {
                    regobj = jarry.getJSONObject(0);
                    RegistrationModel reg = new RegistrationModel();
                    reg.parseJsonValue(regobj);
                    imageloader.DisplayImage("http://images.example/app_v1.1/PromoImage/" + reg.getCpny_logo(), addphoto1, R.drawable.place_holder);
                    // Finds the list position whose id equals the saved category and uses it as
                    // CategoryId; with no match CategoryId keeps its prior value, -1 unless the
                    // user has picked one.
                    for (int i = 0; i < CategoryArr.size(); i++) {
                        if (CategoryArr.get(i).getCat_id().equals(reg.getCategory_ID())) {
                            cat.setText(CategoryArr.get(i).getCat_name());
                            CategoryId = i;
                            break;
                        }
                    }
                    editState.setText(reg.getState());
                    // When direct booking is off, the confirm-within time is also filled in; when
                    // it is on, that field is left untouched.
                    if (reg.getAllowDirectBooking() == 1) {
                        AllowDirectBook.setChecked(true);
                    } else {
                        AllowDirectBook.setChecked(false);
                        ConfirmNewWithinTime.setText(reg.getConfirmNewWithinTime().toString());
                    }
                    ServiceName.setText(reg.getServiceName());
                    email.setText(reg.geteMail());
                    // Email and country are shown but locked in edit mode, so they cannot be
                    // changed from this screen.
                    email.setEnabled(false);
                    street.setText(reg.getAddress());
                    zip.setText(reg.getZipCode());
                    service.setText(reg.getServices());
                    phone1.setText(reg.getPhone1());
                    phone2.setText(reg.getPhone2());
                    editCity.setText(reg.getCity());
                    country.setText(reg.getCountry());
                    country.setEnabled(false);
                    country_str = reg.getCountry();
                    minumtime.setText(reg.getMinTimeBetween().toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void getError(String arg1, String err, int callabackcode) {
        // Only signup errors (code 0) produce feedback, reported as an already-registered email;
        // other failures are ignored here.
        switch (callabackcode) {
            case 0:
                Toast.makeText(this, "" + getResources().getString(R.string.email_already_exist), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

    }


    /**
     * Opens the CropImage screen with a 3:3 aspect on picturePath, reporting back under request
     * code 18; with no path it does nothing.
     */
    private void startCropImage() {
        if (picturePath != null) {
            Intent intent = new Intent(this, CropImage.class);
            intent.putExtra("image-path", picturePath);
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 3);
            intent.putExtra("aspectY", 3);
            startActivityForResult(intent, 18);
        }
    }

    String picturePath;

    /**
     * Resolves a content URI to a file path via the DATA column; when the query returns no cursor,
     * the URI's own path is used.
     */
    private String getRealPathFromURI(Uri contentURI) {
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String docPath = cursor.getString(idx);
            cursor.close();
            return docPath;
        }
    }

    /**
     * Shown after a successful profile update; OK closes this screen, while cancelling the dialog
     * leaves the form open.
     */
    public void updatedialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.update));
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Receives the index chosen in the category sheet, which is also the CategoryArr index because
     * Str and CategoryArr share ordering; it clears the asterisk's text, not its error marker.
     */
    @Override
    public void OnSelectedActionPos(int pos) {
        CategoryId = pos;
        astriek.setText("");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }


    /**
     * Map callback: stores the coordinates and fills country, state, city and zip from the picked
     * place. The street is replaced only when a non-empty address is supplied, so a place without
     * one keeps what the user typed.
     */
    @Override
    public void getLocation(Double lat, Double lang, String Coutryname,String State, String City, String zip,String address) {
        Log.e(TAG, "getLocation");
        latitude = lat;
        longitude = lang;
        country_str = Coutryname;
        country.setText(country_str);
        if(address!=null&&address.length()>0){
           street.setText(address);}
        editState.setText(State);
        Log.e(TAG, "city : " + City);
        editCity.setText(City);
        Log.e(TAG, "editCity text : " + editCity.getText());
        this.zip.setText(zip);
        Log.e(TAG, lat + " - " + lang + "  " + country_str);
    }

    @Override
    public void closeMap() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes handled: 3 and 123 for storage, 122 for camera. Each reads only the first
        // grant result and resumes the action recorded in userChoosenTask or SD_CARD_TEMP_DIR; a
        // denial shows the matching rationale toast.
        switch (requestCode) {

            case 3:{
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Requires that a camera path was built earlier; with none, the grant does
                    // nothing further.
                    if (SD_CARD_TEMP_DIR != null) {
                        File f = new File(SD_CARD_TEMP_DIR);
                        try {
                            Uri capturedImage = Uri.parse(android.provider.MediaStore.Images.Media.insertImage(
                                    Registration.this.getContentResolver(),
                                    f.getAbsolutePath(), null, null));
                            beginCrop(capturedImage);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(this, getResources().getString(R.string.invalide_image), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    ConstantsMethod.showToast(this, getResources().getString(R.string.permission_storage_rationale));
                }
                break;
            }
            case 122: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Relaunches the capture prepared in selectActionsheet, which is stored in
                    // takePictureFromCameraIntent for exactly this case.
                    if (userChoosenTask.equals("Camera")) {
                        startActivityForResult(takePictureFromCameraIntent, RESULT_LOAD_CAM);
                    }
                } else {
                    ConstantsMethod.showToast(this, getResources().getString(R.string.permission_camera_rationale));
                }
                break;
            }
            case 123: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (userChoosenTask.equals("Storage")) {

                    }
                    // Resumes whichever step waited for storage access: cropping the gallery pick,
                    // or inserting the captured photo into the media store and cropping it.
                    if (userChoosenTask.equals("Gallery")) {
                        beginCrop(selectedImage);
                    } else if (userChoosenTask.equals("CameraGallery")) {
                        if (SD_CARD_TEMP_DIR != null) {
                            File f = new File(SD_CARD_TEMP_DIR);
                            try {
                                Uri capturedImage = Uri.parse(android.provider.MediaStore.Images.Media.insertImage(
                                        Registration.this.getContentResolver(),
                                        f.getAbsolutePath(), null, null));
                                beginCrop(capturedImage);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(this, getResources().getString(R.string.invalide_image), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    ConstantsMethod.showToast(this, getResources().getString(R.string.permission_storage_rationale));
                }
                break;
            }
        }
    }

    /**
     * Registers with the messaging service off the main thread and publishes the id back in
     * onPostExecute. On IOException it returns null, and regId keeps its earlier value.
     */
    private class GetDeviceID extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            if (gcm == null) {
                gcm = GoogleCloudMessaging.getInstance(Registration.this);
            }
            try {
                String id = gcm.register("YOUR_GCM_SENDER_ID");
                System.out.println("my id is\n" + id);
                return id;
            } catch (IOException e) {
                e.printStackTrace();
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

    //push notification
    /**
     * Receiving push messages
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        // Fired by broadcasts carrying the app's display-message action; it briefly takes and
        // releases a wake lock, and the message extra is read but not used.
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras().getString("message");
            // Waking up mobile if it is sleeping
            WakeLocker.acquire(getApplicationContext());
            WakeLocker.release();
        }
    };

    /**
     * Looks up the phone dial code for the network country. Each CountryCodes entry is split on
     * commas, with the dial code in slot 0 and the country code in slot 1, so an entry "44,GB"
     * matches network ISO "gb" after trimming and upper-casing and yields "44". With no match the
     * result is "". It also rewrites the country text, as inti does.
     */
    public String GetCountryZipCode() {
        String CountryZipCode = "";
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = tm.getNetworkCountryIso();
        Locale Localobj = new Locale("", countryCode);
        country.setText(Localobj.getDisplayCountry());
        String[] rl = getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < rl.length; i++) {
            String[] g = rl[i].split(",");
            if (g[1].trim().equals(countryCode.trim().toUpperCase())) {
                CountryZipCode = g[0];
                break;
            }
        }
        return CountryZipCode;
    }

    /**
     * Every crop writes to the same file, Download/crop.jpg, replacing the previous one; the
     * square crop's result comes back through onActivityResult, where the 6709 branch reads it.
     */
    private void beginCrop(Uri source) {

        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "Download" + File.separator + "crop.jpg");

        Log.d("PATH", "" + f.getPath().toString());
        Uri output = Uri.fromFile(f);
        new Crop(source).output(output).asSquare().start(this);
    }

    /**
     * Runs every check without returning early, so all failing fields show their errors at once,
     * and returns false if any one failed. Rules: email non-empty and matching Constant.regExpn,
     * password and repeat at least 7 characters and equal after trimming, non-blank service name
     * and country, and a chosen category.
     */
    public boolean validation() {
        boolean result = true;


        Strpassword = password.getText().toString().trim();
        Strmintime = minumtime.getText().toString().trim();
        Stremail = email.getText().toString().trim();
        Pattern pattern = Pattern.compile(Constant.regExpn, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(Stremail);



            if (Stremail.equals("")) {
                email.setError(getResources().getString(R.string.error_emailidnot_null));
                result = false;
            } else if (!matcher.matches()) {
                email.setError(getResources().getString(R.string.error_emailidnot_valid));
                result = false;

            } else {
                email.setError(null);
            }

            /* PASSWORD CONFIRMATION VALIDATION*/
            if (Strpassword.length() < 7) {
                password.setError(getResources().getString(R.string.pass_least));
                result = false;
            } else if (repass.getText().toString().trim().length() < 7) {
                repass.setError(getResources().getString(R.string.pass_least));
                result = false;
            } else if (Strpassword.equals(repass.getText().toString().trim())) {
                repass.setError(null);
                password.setError(null);

            } else {
                result = false;
                password.setError(getResources().getString(R.string.pass_mismatch));
                repass.setError(getResources().getString(R.string.pass_mismatch));
            }

            if (ServiceName.getText().toString().trim().equalsIgnoreCase("")) {
                result = false;
                ServiceName.setError(getResources().getString(R.string.enter_sp_name));
            } else {
                ServiceName.setError(null);
            }

            if(country.getText().toString()!=null) {
                // The country is a TextView, so a blank value is reported by toast instead of an
                // inline error.
                if (country.getText().toString().trim().equalsIgnoreCase("")) {
                    result = false;
                    Toast.makeText(this, getResources().getString(R.string.err_msg_update_Country), Toast.LENGTH_SHORT).show();
                } else {
                    country.setError(null);
                }
            }else{
                country.setError(null);
            }


            // -1 means no category was picked, either from the sheet or from a saved profile
            // match; the error is shown on the asterisk next to the category field.
            if (CategoryId == -1) {
                astriek.setError(getResources().getString(R.string.select_category));
                result = false;
            } else {
                astriek.setError(null);
            }
        /* RETURNS FALSE IF ANY FIELD FAILED VALIDATION*/
        return result;
    }
}
