/*
 * Runs the service provider's profile form: it loads the category list and the stored profile,
 * takes edits, and sends the update to the server. onViewCreated calls inti, which binds the
 * views, works out the device's time offset and push registration id, and then asks for categories
 * either at once or through Update. The category reply (call id 1) fills CategoryArr and Str and,
 * once a bundle has been stored, asks for the stored profile, whose reply (call id 9) fills the
 * form. The Next button validates the form and posts every field; photos come back through the
 * permission, camera, gallery and crop callbacks, and addresses come back from the map fragment
 * through getLocation and closeMap. The fields shared by these paths are CategoryId, latitude and
 * longitude, bitmap and LastImage, and userChoosenTask.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.Manifest;
import android.app.Activity;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.WorksheetModule;
import com.Valreren.MustPlanIt.ServiceProvider.imageloader.ImageLoader;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.MapCallbackRegistration;
import com.Valreren.MustPlanIt.ServiceProvider.model.Category;
import com.Valreren.MustPlanIt.ServiceProvider.model.RegistrationModel;
import com.Valreren.MustPlanIt.ServiceProvider.simplecropimage.CropImage;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ActionSheetBar;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ImageUtils;
import com.Valreren.MustPlanIt.ServiceProvider.utils.WakeLocker;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.CallbackCallId;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WSServiceRegistration;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.widget.cropimage.Crop;
import com.google.android.gcm.GCMRegistrar;
import com.syteria.ppw.PointerPopupWindow;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.validator.routines.UrlValidator;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationFrgment extends Fragment implements View.OnClickListener, Webservices.webserviceAsync, ActionSheetBar.ActionSheet, CompoundButton.OnCheckedChangeListener, MapCallbackRegistration {

    String TAG = "RegistrationFrgment";
    /**
     * Small info buttons beside the form fields; onClick answers each one by showing a pointer
     * popup with help text for that field.
     */
    ImageButton drawerbtn, service_txt, ConfirmNewWithinTime_txt, minumtime_txt, AllowDirectBook_txt, service_name_txt, state_txt,
            email_txt, city_txt, zip_txt, country_txt, phono1_txt, phono2_txt, country_Location, house_txt;
    Header headerfragment = null;
    TextView cat, next, astriek, CountryCode1, CountryCode2;
    public ImageView addphoto1;
    EditText ServiceName, email, editState, street, zip, service, phone1, phone2, city, minumtime,
            ConfirmNewWithinTime, ed_facebook_link, ed_official_site, short_descr;
    ToggleButton AllowDirectBook;
    TextView country;

    /**
     * Photo source labels for the chooser dialog; selectActionsheet treats index 0 as the camera
     * and index 1 as the gallery.
     */
    String[] tp;
    /**
     * Request codes for the gallery, the camera and the CropImage screen; only RESULT_CROP_IMAGE
     * is matched in onActivityResult.
     */
    private static int RESULT_LOAD_IMAGE = 10078;
    private static int RESULT_LOAD_CAM = 10079;
    private static int RESULT_CROP_IMAGE = 10080;
    /**
     * The photo picked by the user, shown in addphoto1 and sent as PromoPhoto1; it is set back to
     * null when the stored logo is loaded from the server.
     */
    public Bitmap bitmap;

    /**
     * An index into CategoryArr and Str, not a server category id; -1 means that no category is
     * chosen and makes validation fail.
     */
    Integer CategoryId = -1;

    ActionSheetBar action;
    WSServiceRegistration Wservice;
    ArrayList<Category> CategoryArr;
    /**
     * One popup reference, replaced each time an info button is tapped.
     */
    PointerPopupWindow p;
    View rootView;
    /**
     * Set only by Update; while it is non-null, the category reply goes on to load the stored
     * profile.
     */
    Bundle bundle;

    LinearLayout logoll, leftll, leftbottam, rightll, rightbottam, serviceLL,
            descceLL, emailceLL, serviceLLStreet, serviceLLCountry;

    /**
     * Both start at 0.0, and Next refuses to submit until getLocation or the loaded profile gives
     * at least one of them a non-zero value.
     */
    double latitude, longitude;
    /**
     * Built when the camera option is chosen and kept, so that cameraIntent can still start it
     * later from the permission callback.
     */
    Intent takePictureFromCameraIntent;
    /**
     * Full path of the file the camera writes into, under the external storage root.
     */
    public String SD_CARD_TEMP_DIR;

    SharedPreferences settings;

    ImageLoader imageloader;

    boolean flag_btn = true;
    String Stremail, Strmintime;
    /**
     * regId is sent as Device_Id, CountryTimeOffset as CountryTimeOffset, and LastImage holds the
     * stored logo file name until a newly cropped photo clears it.
     */
    String regId = "", CountryTimeOffset = "", LastImage = "";

    /**
     * Category names in the same order as CategoryArr, so a position picked in the action sheet is
     * also the CategoryId index.
     */
    String[] Str;
    String picturePath;
    String companyImage;
    /**
     * Records which flow is waiting on a permission ("Storage", "Camera", "GellaryStorage" or
     * "CameraStorage"), so that onRequestPermissionsResult knows what to resume.
     */
    String userChoosenTask = "";
    /**
     * Registered in inti for the DISPLAY_MESSAGE action and unregistered in onDestroy; each push
     * broadcast only wakes the device briefly.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The message text is read but not kept; nothing else is done with it.
            intent.getExtras().getString("message");
            WakeLocker.acquire(getActivity());
            WakeLocker.release();

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept because inti finds every view through it, so inti must run only after
        // this inflation.
        rootView = inflater.inflate(R.layout.layout_registration_fragment, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The receiver is registered in inti, and the try block stops a failed unregister or GCM
        // cleanup from interrupting the destroy; such failures are only logged.
        try {
            getActivity().unregisterReceiver(mHandleMessageReceiver);
            GCMRegistrar.onDestroy(getActivity());
        } catch (Exception e) {
            Log.e("UnRegisterError", "> " + e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // inti binds the views before anything else touches them.
        inti();
        // Set before the permission check so that, if the storage request below is granted, case
        // 123 redisplays the company image.
        userChoosenTask = "Storage";
        // The call is made for its side effect: it starts the storage permission request when the
        // permission is missing.
        if (checkStoragePermission(getActivity())) {

        }

    }

    /**
     * Binds the views and listeners, computes the time offset and push id, sizes the layouts, and
     * starts loading the categories or profile.
     */
    public void inti() {

        state_txt = (ImageButton) rootView.findViewById(R.id.state_txt);
        house_txt = (ImageButton) rootView.findViewById(R.id.house_txt);
        service_name_txt = (ImageButton) rootView.findViewById(R.id.service_name_txt);
        city_txt = (ImageButton) rootView.findViewById(R.id.city_txt);
        zip_txt = (ImageButton) rootView.findViewById(R.id.zip_txt);
        country_txt = (ImageButton) rootView.findViewById(R.id.country_txt);
        country_Location = (ImageButton) rootView.findViewById(R.id.country_Location);
        AllowDirectBook_txt = (ImageButton) rootView.findViewById(R.id.AllowDirectBook_txt);
        email_txt = (ImageButton) rootView.findViewById(R.id.email_txt);
        phono1_txt = (ImageButton) rootView.findViewById(R.id.phono1_txt);
        phono2_txt = (ImageButton) rootView.findViewById(R.id.phono2_txt);
        CountryCode1 = (TextView) rootView.findViewById(R.id.CountryCode1);
        CountryCode2 = (TextView) rootView.findViewById(R.id.CountryCode2);
        service_txt = (ImageButton) rootView.findViewById(R.id.service_txt);
        ed_facebook_link = (EditText) rootView.findViewById(R.id.ed_facebook_link);
        ed_official_site = (EditText) rootView.findViewById(R.id.ed_official_site);

        ConfirmNewWithinTime_txt = (ImageButton) rootView.findViewById(R.id.ConfirmNewWithinTime_txt);
        minumtime_txt = (ImageButton) rootView.findViewById(R.id.minumtime_txt);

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

        country_Location.setOnClickListener(this);
        service_txt.setOnClickListener(this);
        ConfirmNewWithinTime_txt.setOnClickListener(this);
        minumtime_txt.setOnClickListener(this);

        // The Calendar's GMT zone does not affect the result, because SimpleDateFormat formats the
        // offset in the default time zone; a device five and a half hours ahead of GMT that yields
        // "+0530" becomes "+05:30" below.
        Calendar GMToffset = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = GMToffset.getTime();
        DateFormat date = new SimpleDateFormat("ZZZZZ");
        CountryTimeOffset = date.format(currentLocalTime);
        // Only a colon-free offset is rewritten, inserting a colon after the sign and hours; an
        // offset that already reads "+05:30" is kept as it is.
        if (!CountryTimeOffset.contains(":")) {
            CountryTimeOffset = CountryTimeOffset.substring(0, 3) + ":" + CountryTimeOffset.substring(3, CountryTimeOffset.length());
        }
        Log.d(TAG + ": ", "" + CountryTimeOffset);

        // Checks that the device and the manifest support GCM before the receiver is registered
        // and a registration id is read.
        GCMRegistrar.checkDevice(getActivity());
        GCMRegistrar.checkManifest(getActivity());
        getActivity().registerReceiver(mHandleMessageReceiver, new IntentFilter("com.Valreren.MustPlanIt.ServiceProvider.DISPLAY_MESSAGE"));

        regId = GCMRegistrar.getRegistrationId(getActivity());

        // Registration starts only when no id is stored; the second read below yields an id only
        // if one is already saved, and otherwise regId stays empty.
        if (regId.equals("")) {
            GCMRegistrar.register(getActivity(), "YOUR_GCM_SENDER_ID");
        }

        regId = GCMRegistrar.getRegistrationId(getActivity());
        Log.v("RegID", "" + regId);

        drawerbtn = (ImageButton) rootView.findViewById(R.id.drawerbtn);
        next = (TextView) rootView.findViewById(R.id.next);

        drawerbtn.setOnClickListener(this);
        next.setOnClickListener(this);

        imageloader = new ImageLoader(getActivity());

        // Loads the photo chooser labels and the "APPOINTAPP" preferences, which getResponse later
        // writes the provider id and booking settings into.
        tp = getResources().getStringArray(R.array.Choose_Photo);
        settings = getActivity().getSharedPreferences("APPOINTAPP",
                Context.MODE_PRIVATE);

        addphoto1 = (ImageView) rootView.findViewById(R.id.addphoto1);

        // bitmap is a field, so a photo picked before the view was rebuilt is shown again;
        // otherwise, if a stored logo name is known, the logo is loaded from the server with
        // dashed_square shown until it arrives.
        if (bitmap != null) {
            addphoto1.setImageBitmap(bitmap);
        } else {
            if (LastImage.length() > 0) {
                imageloader.DisplayImage(
                        "http://app.example/PromoImage/" + LastImage, addphoto1,
                        R.drawable.dashed_square);
            }
        }

        Wservice = new WSServiceRegistration();
        action = new ActionSheetBar();

        leftbottam = (LinearLayout) rootView.findViewById(R.id.leftbottam);
        rightbottam = (LinearLayout) rootView.findViewById(R.id.rightbottam);
        serviceLL = (LinearLayout) rootView.findViewById(R.id.serviceLL);
        leftll = (LinearLayout) rootView.findViewById(R.id.leftll);
        descceLL = (LinearLayout) rootView.findViewById(R.id.descceLL);
        emailceLL = (LinearLayout) rootView.findViewById(R.id.emailceLL);
        serviceLLStreet = (LinearLayout) rootView.findViewById(R.id.serviceLLStreet);
        serviceLLCountry = (LinearLayout) rootView.findViewById(R.id.serviceLLCountry);
        logoll = (LinearLayout) rootView.findViewById(R.id.logoll);
        rightll = (LinearLayout) rootView.findViewById(R.id.rightll);
        cat = (TextView) rootView.findViewById(R.id.cat);
        astriek = (TextView) rootView.findViewById(R.id.astriek);
        editState = (EditText) rootView.findViewById(R.id.state);
        short_descr = (EditText) rootView.findViewById(R.id.short_descr);
        ConfirmNewWithinTime = (EditText) rootView.findViewById(R.id.ConfirmNewWithinTime);
        AllowDirectBook = (ToggleButton) rootView.findViewById(R.id.AllowDirectBook);
        AllowDirectBook.setOnCheckedChangeListener(this);

        ServiceName = (EditText) rootView.findViewById(R.id.ServiceName);
        email = (EditText) rootView.findViewById(R.id.email);
        street = (EditText) rootView.findViewById(R.id.street);
        zip = (EditText) rootView.findViewById(R.id.zip);
        service = (EditText) rootView.findViewById(R.id.service);
        phone1 = (EditText) rootView.findViewById(R.id.phone1);
        phone2 = (EditText) rootView.findViewById(R.id.phone2);
        city = (EditText) rootView.findViewById(R.id.city);
        country = (TextView) rootView.findViewById(R.id.country);

        // Turns the network country ISO code into a display name, for example "in" into "India" in
        // an English locale, which is used only when the activity's CourtyName is empty.
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = tm.getNetworkCountryIso();
        Locale Localobj = new Locale("", countryCode);
        Log.e("Country", countryCode + "|" + Localobj.getDisplayCountry());

        // A null CourtyName leaves the country view untouched; an empty one takes the network
        // country, and any other value is shown as it is.
        if (((WorksheetModule) getActivity()).CourtyName != null) {
            if (((WorksheetModule) getActivity()).CourtyName.equals("")) {
                country.setText(Localobj.getDisplayCountry());
            } else {
                country.setText(((WorksheetModule) getActivity()).CourtyName);
            }
        }

        minumtime = (EditText) rootView.findViewById(R.id.minumtime);

        // Caps the minimum time between bookings at 1440 minutes
        minumtime.addTextChangedListener(new TextWatcher() {

            // Setting "1440" fires this watcher again, but 1440 is not above 1440, so it stops
            // there; typing "1500" becomes "1440", and empty or non-numeric text throws
            // NumberFormatException, which is ignored.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (Double.parseDouble(s.toString()) > 1440) {
                        minumtime.setText("1440");
                    }
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do nothing
            }
        });

        //!.............Linar Layout Width Setting......................!//
        LinearLayout.LayoutParams linerparam = new LinearLayout.LayoutParams((int) (ConstantsMethod.getDeviceWidth(getActivity()) * 0.37), LinearLayout.LayoutParams.WRAP_CONTENT);
        // All ten layouts share one params object whose width is 37% of the device width, for
        // example (int)(1080 × 0.37) = 399 pixels.
        rightll.setLayoutParams(linerparam);
        serviceLL.setLayoutParams(linerparam);
        serviceLLStreet.setLayoutParams(linerparam);
        rightbottam.setLayoutParams(linerparam);
        leftbottam.setLayoutParams(linerparam);
        serviceLLCountry.setLayoutParams(linerparam);
        emailceLL.setLayoutParams(linerparam);
        descceLL.setLayoutParams(linerparam);
        logoll.setLayoutParams(linerparam);
        leftll.setLayoutParams(linerparam);

        RelativeLayout.LayoutParams linerparamman = new RelativeLayout.LayoutParams((int) (ConstantsMethod.getDeviceWidth(getActivity()) * 0.30), LinearLayout.LayoutParams.WRAP_CONTENT);

        cat.setOnClickListener(this);
        addphoto1.setOnClickListener(this);

        // With no map fragment stored on the activity, categories load only through Update when
        // arguments exist; after a return from the map they are requested directly.
        if (((WorksheetModule) getActivity()).mapFragment == null) {
            if (getArguments() != null)
                Update(getArguments());
        } else
            Wservice.wsr_Category(getActivity(), this);

    }


    /**
     * Storing the bundle is what later makes the category reply also request the stored profile; a
     * bundle without "RegistrationUpdate" is kept but starts no request.
     */
    public void Update(Bundle bundlem) {

        if (bundlem != null) {
            bundle = bundlem;
            if (bundle.containsKey("RegistrationUpdate")) {
                Wservice.wsr_Category(getActivity(), this);
            }
        }
    }


    /**
     * Every field is checked even after one fails, so all errors show at once, and the method
     * returns false if any check failed.
     */
    public boolean validation() {

        boolean flag = true;


        Strmintime = minumtime.getText().toString().trim();
        Stremail = email.getText().toString().trim();

        // Email is matched case-insensitively against Constant.regExpn; an empty email gets its
        // own message before the pattern is tried.
        Pattern pt = Pattern.compile(Constant.regExpn, Pattern.CASE_INSENSITIVE);
        Matcher emailmatch = pt.matcher(Stremail);

        if (Stremail.equals("")) {
            email.setError(getResources().getString(R.string.error_emailidnot_null));
            flag = false;
        } else if (!emailmatch.matches()) {
            email.setError(getResources().getString(R.string.error_emailidnot_valid));
            flag = false;
        } else {
            email.setError(null);
        }


        if (ServiceName.getText().toString().trim().equalsIgnoreCase("")) {
            flag = false;
            ServiceName.setError(getActivity().getResources().getString(
                    R.string.name));

        } else {
            ServiceName.setError(null);
        }

        if (phone1.getText().toString().trim().equalsIgnoreCase("")) {
            flag = false;
            phone1.setError(getActivity().getResources().getString(
                    R.string.phone1));

        } else {
            phone1.setError(null);
        }


        // country is a plain TextView, so a missing country is reported with a toast instead of a
        // field error.
        if (country.getText().toString().trim().equalsIgnoreCase("")) {
            flag = false;
            ConstantsMethod.showToast(getActivity(), getResources().getString(R.string.err_msg_update_Country));
        } else {
            country.setError(null);
        }


        // Both links are optional: an empty field passes, but a filled one needs an http or https
        // scheme, so a link typed without a scheme is rejected.
        String[] schemes = {"http", "https"};
        UrlValidator urlValidator = new UrlValidator(schemes);


        // ed_facebook_link
        if (ed_facebook_link.getText().toString().trim().length() > 0
                && !urlValidator.isValid(ed_facebook_link.getText().toString().trim())) {
            flag = false;
            ed_facebook_link.setError(getActivity().getResources().getString(
                    R.string.err_validate_url));
        } else {
            ed_facebook_link.setError(null);
        }

        // ed_official_site
        if (ed_official_site.getText().toString().trim().length() > 0
                && !urlValidator.isValid(ed_official_site.getText().toString().trim())) {
            flag = false;
            ed_official_site.setError(getActivity().getResources().getString(
                    R.string.err_validate_url));
        } else {
            ed_official_site.setError(null);
        }


        // !........... category not select ...................................//
        if (CategoryId == -1) {
            astriek.setError(getActivity().getResources().getString(
                    R.string.select_category));
            flag = false;
        } else {
            astriek.setError(null);
        }

        return flag;
    }

    /**
     * Looks up the dialling code for the network country in the CountryCodes array, whose entries
     * have the form "code,ISO": an entry "44,GB" with network ISO "gb" returns "44". It returns ""
     * when nothing matches and also overwrites the country view.
     */
    public String GetCountryZipCode() {
        String CountryZipCode = "";

        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = tm.getNetworkCountryIso();
        Locale Localobj = new Locale("", countryCode);
        country.setText(Localobj.getDisplayCountry());

        String[] rl = getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < rl.length; i++) {
            String[] g = rl[i].split(",");
            // The network ISO is upper-cased before the comparison, and the first match ends the
            // search.
            if (g[1].trim().equals(countryCode.trim().toUpperCase())) {
                CountryZipCode = g[0];
                break;
            }
        }

        return CountryZipCode;

    }

    /**
     * Info buttons show popups, the category label opens the picker, the map button opens the map
     * fragment, and Next validates and submits.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.service_txt: {

                p = ConstantsMethod.create(getActivity(), getActivity().getResources().getString(R.string.info_facility));

                p.setAlignMode(PointerPopupWindow.AlignMode.CENTER_FIX);
                p.showAsPointer(v);

                break;
            }

            case R.id.drawerbtn: {
                ((WorksheetModule) getActivity()).opendrawer();
                break;
            }
            case R.id.addphoto1: {
                selectActionsheet(tp);
                break;
            }
            case R.id.next: {

                ConstantsMethod.disablekeyboard(getActivity());
                // A location check runs only after validation passes, so any field errors are
                // shown before the location toast.
                if (validation()) {
                    // A location counts as chosen when latitude or longitude is not zero. Both
                    // start at 0.0 until getLocation or a loaded registration sets them.
                    if (latitude != 0 || longitude != 0) {
                        // The capacity of 2 is only a starting size; the list grows to hold every
                        // field below.
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                        nameValuePairs.add(new BasicNameValuePair("ServiceName", ServiceName.getText().toString()));
                        nameValuePairs.add(new BasicNameValuePair("Address", street.getText().toString()));
                        nameValuePairs.add(new BasicNameValuePair("City", city.getText().toString()));

                        // Every "+" is removed from the shown dialling code, so "+44" is sent as
                        // "44".
                        String acode = CountryCode1.getText().toString();
                        if (acode.toString().length() > 0) {
                            if (acode.contains("+")) {
                                acode = acode.replace("+", "");
                            }
                        }
                        nameValuePairs.add(new BasicNameValuePair("AccessCode1", acode));
                        nameValuePairs.add(new BasicNameValuePair("ZipCode", zip.getText().toString()));
                        nameValuePairs.add(new BasicNameValuePair("State", editState.getText().toString()));
                        // The country is taken from the activity's CourtyName, which getLocation
                        // and the loaded profile keep in step with the country view.
                        nameValuePairs.add(new BasicNameValuePair("Country", ((WorksheetModule) getActivity()).CourtyName));

                        nameValuePairs.add(new BasicNameValuePair("Phone1", phone1.getText().toString()));
                        nameValuePairs.add(new BasicNameValuePair("Phone2", phone2.getText().toString()));
                        nameValuePairs.add(new BasicNameValuePair("eMail", email.getText().toString()));
                        nameValuePairs.add(new BasicNameValuePair("Facebook_URL", ed_facebook_link.getText().toString()));
                        nameValuePairs.add(new BasicNameValuePair("Official_URL", ed_official_site.getText().toString()));
                        nameValuePairs.add(new BasicNameValuePair("ShortDescription", short_descr.getText().toString()));
                        nameValuePairs.add(new BasicNameValuePair("MinTimeBetween", BaseView.validateInteger(minumtime.getText().toString()).toString()));
                        nameValuePairs.add(new BasicNameValuePair("ConfirmNewWithinTime", BaseView.validateInteger(ConfirmNewWithinTime.getText().toString().trim()).toString()));
                        nameValuePairs.add(new BasicNameValuePair("AllowDirectBooking", ConstantsMethod.getIntbool(AllowDirectBook.isChecked()).toString()));
                        nameValuePairs.add(new BasicNameValuePair("Facilities", service.getText().toString()));
                        nameValuePairs.add(new BasicNameValuePair("PromoPhoto1", ConstantsMethod.convertBitmapToBase64(bitmap)));
                        // The chosen index is turned back into the category's own id, for example
                        // the third name picked gives CategoryArr.get(2).getCat_id(); validation
                        // has already ruled out -1.
                        nameValuePairs.add(new BasicNameValuePair("Service_id", CategoryArr.get(CategoryId).getCat_id().toString()));

                        // Coordinates are sent under the keys "lat" and "lag".
                        nameValuePairs.add(new BasicNameValuePair("lat", latitude + ""));
                        nameValuePairs.add(new BasicNameValuePair("lag", longitude + ""));

                        nameValuePairs.add(new BasicNameValuePair("CountryTimeOffset", CountryTimeOffset));
                        nameValuePairs.add(new BasicNameValuePair("DeviceLanguage", ConstantsMethod.Getlocallanguage(getActivity())));
                        nameValuePairs.add(new BasicNameValuePair("Device_Id", regId));
                        nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", ConstantsMethod.getServiceProvider_ID(getActivity()).toString()));

                        // The reply comes back through getResponse or getError.
                        Wservice.wsr_updateregistrationinfo(getActivity(), this, nameValuePairs);
                    } else {
                        ConstantsMethod.showToast(getActivity(), getActivity().getResources().getString(R.string.err_msg_update_location));
                    }
                }
                break;
            }

            case R.id.service_name_txt: {

                p = ConstantsMethod.create(getActivity(), "Servicename");
                p.setAlignMode(PointerPopupWindow.AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            }
            case R.id.email_txt: {
                p = ConstantsMethod.create(getActivity(), "Email");
                p.setAlignMode(PointerPopupWindow.AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            }
            case R.id.country_Location: {
                RFServiceProvidertoGoogleMapFragment();
                break;
            }
            case R.id.city_txt: {
                p = ConstantsMethod.create(getActivity(), "City");
                p.setAlignMode(PointerPopupWindow.AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            }
            case R.id.state_txt: {
                p = ConstantsMethod.create(getActivity(), "State");
                p.setAlignMode(PointerPopupWindow.AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            }
            case R.id.house_txt: {
                p = ConstantsMethod.create(getActivity(), "House");
                p.setAlignMode(PointerPopupWindow.AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            }
            case R.id.country_txt: {
                p = ConstantsMethod.create(getActivity(), "Country");
                p.setAlignMode(PointerPopupWindow.AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            }
            case R.id.phono1_txt: {
                p = ConstantsMethod.create(getActivity(), "Phone1");
                p.setAlignMode(PointerPopupWindow.AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            }
            case R.id.phono2_txt: {
                p = ConstantsMethod.create(getActivity(), "Phone2");
                p.setAlignMode(PointerPopupWindow.AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            }
            case R.id.zip_txt: {
                p = ConstantsMethod.create(getActivity(), "Zip");
                p.setAlignMode(PointerPopupWindow.AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            }
            case R.id.password_txt: {
                p = ConstantsMethod.create(getActivity(), "Password");
                p.setAlignMode(PointerPopupWindow.AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            }

            case R.id.ConfirmNewWithinTime_txt: {
                p = ConstantsMethod.create(getActivity(), getActivity().getResources().getString(R.string.info_confirm_within_time));
                p.setAlignMode(PointerPopupWindow.AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            }
            case R.id.AllowDirectBook_txt: {

                p = ConstantsMethod.create(getActivity(), getActivity().getResources().getString(R.string.info_direct_booking));
                p.setAlignMode(PointerPopupWindow.AlignMode.AUTO_OFFSET);
                p.showAsPointer(v);
                break;
            }
            case R.id.minumtime_txt: {
                p = ConstantsMethod.create(getActivity(), getActivity().getResources().getString(R.string.info_minimum_time));
                p.setAlignMode(PointerPopupWindow.AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            }

            // Str becomes non-null only in the category reply, which also registers this fragment
            // as the action sheet listener; until then, a tap fetches the categories, and the
            // picker opens on a later tap.
            case R.id.cat: {

                if (Str != null) {
                    action.selectActionsheet(getActivity(), Str, cat);

                } else {
                    Wservice.wsr_Category(getActivity(), this);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Opens the map in the child fragment manager with the street under "COUNTRY" and the city
     * under "CITY". It reuses the MapFragment found under the class-name tag, popping back to it
     * and passing the bundle through Update, or otherwise replaces content_frame with the new
     * instance. Setting mapFragment.fragment to this is what routes getLocation and closeMap back
     * here.
     */
    public void RFServiceProvidertoGoogleMapFragment() {

        if (CategoryId != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("COUNTRY", street.getText().toString());
            bundle.putSerializable("CITY", city.getText().toString());

            ((WorksheetModule) getActivity()).mapFragment = new MapFragment();

            Fragment fm = getChildFragmentManager()
                    .findFragmentByTag(((WorksheetModule) getActivity()).mapFragment
                            .getClass().getName());
            ((WorksheetModule) getActivity()).mapFragment.fragment = this;

            if (((WorksheetModule) getActivity()).mapFragment == null) {
                ((WorksheetModule) getActivity()).mapFragment = new MapFragment();
            }

            ConstantsMethod.disablekeyboard(getActivity());

            if (fm != null) {
                ((WorksheetModule) getActivity()).mapFragment.fragment = this;
                getChildFragmentManager().popBackStackImmediate(
                        MapFragment.class.getName(), 0);
                ((MapFragment) fm).Update(bundle);
            } else {
                ((WorksheetModule) getActivity()).mapFragment.fragment = this;
                ConstantsMethod.replaceFragment(getActivity(),
                        getChildFragmentManager(),
                        ((WorksheetModule) getActivity()).mapFragment, bundle,
                        R.id.content_frame);
            }


        }
    }

    /**
     * Index 0 prepares a camera capture into a file named from the date pattern yyyyMMdd plus
     * "_image.jpg", so captures on the same day share one name; index 1 opens the gallery.
     * userChoosenTask is set before each permission check so that a grant can resume the flow.
     */
    public void selectActionsheet(final String[] stringArray) {
        new AlertDialog.Builder(getActivity()).setTitle("Select").setSingleChoiceItems(stringArray, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                switch (index) {
                    case 0:
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        String currentDateandTime = sdf.format(new Date());
                        String str1 = currentDateandTime + "_image.jpg";
                        SD_CARD_TEMP_DIR = Environment.getExternalStorageDirectory() + File.separator + str1;
                        takePictureFromCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(SD_CARD_TEMP_DIR)));
                        userChoosenTask = "Camera";
                        // When the permission is missing, the request goes out and the camera
                        // starts later from onRequestPermissionsResult instead of here.
                        if (checkCameraPermission(getActivity())) {
                            cameraIntent();
                        }

                        break;
                    case 1:
                        userChoosenTask = "GellaryStorage";
                        if (checkStoragePermission(getActivity())) {
                            galleryIntent();
                        }
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * Two crop results are accepted: request code 6709 reads the image through Crop.getOutput and
     * decodes it at the measured width of addphoto1, and RESULT_CROP_IMAGE reads the "image-path"
     * extra and decodes at 70. Each clears LastImage so the stored logo name is no longer used.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Fragment ActivityResult", " " + requestCode + "   " + resultCode);
        if (requestCode == 6709) {
            if (resultCode == Activity.RESULT_OK) {
                // Any failure while reading the crop output is dropped, leaving the previous photo
                // in place.
                try {
                    String path = Crop.getOutput(data).getPath();
                    bitmap = ImageUtils.decodeFile(new File(path), addphoto1.getMeasuredWidth());
                    if (bitmap != null) {
                        addphoto1.setImageBitmap(bitmap);
                        LastImage = "";
                    }
                } catch (Exception e) {
                }
            }
        }

        if (requestCode == RESULT_CROP_IMAGE && resultCode == Activity.RESULT_OK) {
            try {
                Log.i("RESULT_CROP_IMAGE", " " + RESULT_CROP_IMAGE);
                String path = data.getStringExtra("image-path");
                if (path != null) {
                    Log.e("Path After Crop >>", "" + path);
                    bitmap = ImageUtils.decodeFile(new File(path), 70);
                    if (bitmap != null) {
                        addphoto1.setImageBitmap(bitmap);
                        LastImage = "";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens CropImage at a 5:3 aspect with scaling on; the cropped path comes back as
     * RESULT_CROP_IMAGE in onActivityResult.
     */
    public void startCropImage(String picturePath) {
        if (picturePath != null) {
            Intent intent = new Intent(getActivity(), CropImage.class);
            intent.putExtra("image-path", picturePath);
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 5);
            intent.putExtra("aspectY", 3);
            startActivityForResult(intent, RESULT_CROP_IMAGE);
        }
    }

    private void startCropImage() {
        Log.v("PicturePath >>", "" + picturePath);
        if (picturePath != null) {
            Intent intent = new Intent(getActivity(), CropImage.class);
            intent.putExtra("image-path", picturePath);
            intent.putExtra("scale", false);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            startActivityForResult(intent, 18);
        }
    }

    private String getRealPathFromURI(Uri contentURI) {
        Cursor cursor = getActivity().getContentResolver().query(contentURI, null, null, null, null);
        String vResult;
        if (cursor == null) {
            vResult = contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            vResult = cursor.getString(idx);
            cursor.close();
        }

        return vResult;
    }

    //CallBackResponce
    @Override
    public void getResponse(Boolean status, JSONArray response, int callId) {

        switch (callId) {
            case 0:
                try {
                    SharedPreferences.Editor editor = settings.edit();
                    // Only the first object is read, and a missing ServiceProvider_ID falls back
                    // to "0" before it is stored.
                    editor.putInt("ServiceProvider_ID", BaseView.validateInteger(response.getJSONObject(0).optString("ServiceProvider_ID", "0")));
                    editor.commit();

                    ((WorksheetModule) getActivity()).setFragment(CallbackCallId.CallbackId.WorksheetModule.getTypeCode());

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                break;
            case 1:

                try {
                    action.SetOnActionSheet(this);
                    // Both lists are rebuilt together in the same loop so that index i means the
                    // same category in each; a JSON error partway leaves them partly filled.
                    CategoryArr = new ArrayList<Category>();
                    Str = new String[response.length()];
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject catobj = response.getJSONObject(i);
                        Category cat = new Category();
                        cat.parseJsonValue(catobj);
                        CategoryArr.add(cat);
                        Str[i] = cat.getCat_name();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The stored profile is requested only after the categories exist, because its
                // reply needs CategoryArr to match the saved category.
                if (bundle != null) {
                    Wservice.wsr_getregistrationinfo(getActivity(), this, ConstantsMethod.getServiceProvider_ID(getActivity()));
                }
                break;
            case 8:

                // The values saved here are read from the form, not from the reply, so local
                // settings match what was just sent.
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("AllowDirectBooking", ConstantsMethod.getIntbool(AllowDirectBook.isChecked()));
                editor.putInt("ConfirmNewWithinTime", BaseView.validateInteger(ConfirmNewWithinTime.getText().toString().trim()));
                editor.putInt("MinTimeBetween", BaseView.validateInteger(minumtime.getText().toString()));
                editor.commit();

                try {
                    ((WorksheetModule) getActivity()).setFragment(CallbackCallId.CallbackId.WorksheetModule.getTypeCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                try {
                    JSONObject regobj = response.getJSONObject(0);
                    RegistrationModel reg = new RegistrationModel();

                    reg.parseJsonValue(regobj);

                    // The server logo replaces any local photo: bitmap is nulled, and the file
                    // name is kept in LastImage so a rebuilt view can reload it.
                    LastImage = reg.getCpny_logo();
                    imageloader.cacheImage("http://app.example/PromoImage/"
                            + reg.getCpny_logo());
                    companyImage = "http://app.example/PromoImage/" + reg.getCpny_logo();
                    imageloader.DisplayImage(companyImage, addphoto1,
                            R.drawable.dashed_square);
                    bitmap = null;

                    // The profile's category id is matched against the loaded categories; when
                    // none matches, CategoryId and the label keep their previous values.
                    for (int i = 0; i < CategoryArr.size(); i++) {
                        if (CategoryArr.get(i).getCat_id().equals(reg.getCategory_ID())) {
                            cat.setText(CategoryArr.get(i).getCat_name());
                            CategoryId = i;
                            break;
                        }
                    }
                    editState.setText(reg.getState());
                    ((WorksheetModule) getActivity()).lat = reg.getLat();
                    ((WorksheetModule) getActivity()).lag = reg.getLag();

                    if (reg.getAllowDirectBooking() == 1) {
                        AllowDirectBook.setChecked(true);
                    } else {
                        AllowDirectBook.setChecked(false);
                    }

                    ConfirmNewWithinTime.setText(reg.getConfirmNewWithinTime().toString());
                    ServiceName.setText(reg.getServiceName());
                    email.setText(reg.geteMail());
                    // The email is shown but locked, so the stored address cannot be changed here.
                    email.setEnabled(false);
                    // The stored code is normalised to a single leading "+", so "44" and "+44"
                    // both show as "+44"; an empty code falls back to the network country's
                    // dialling code.
                    if (!"".equals(reg.getAccessCode1())) {
                        if (reg.getAccessCode1().contains("+")) {
                            reg.setAccessCode1(reg.getAccessCode1().replace("+", "").toString());
                        }
                        CountryCode1.setText("+" + reg.getAccessCode1());
                        CountryCode2.setText("+" + reg.getAccessCode1());
                    } else {
                        // GetCountryZipCode also overwrites the country view, but the profile's
                        // country is written over it further down.
                        CountryCode1.setText("+" + GetCountryZipCode());
                        CountryCode2.setText("+" + GetCountryZipCode());
                    }

                    ed_facebook_link.setText(reg.getFacebook_URL());
                    ed_official_site.setText(reg.getOfficial_URL());

                    street.setText(reg.getAddress());
                    zip.setText(reg.getZipCode());
                    service.setText(reg.getServices());
                    phone1.setText(reg.getPhone1());
                    phone2.setText(reg.getPhone2());
                    city.setText(reg.getCity());
                    ((WorksheetModule) getActivity()).CourtyName = reg.getCountry();
                    country.setText(reg.getCountry());
                    short_descr.setText(reg.getShortDescription());
                    country.setEnabled(false);
                    // Setting the coordinates here lets Next pass its location check without
                    // opening the map.
                    latitude = reg.getLat();
                    longitude = reg.getLag();
                    minumtime.setText(reg.getMinTimeBetween().toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }
    }

    //CallBackResponceError
    @Override
    public void getError(String description, String code, int callId) {

        switch (callId) {
            case 8:
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.error_no_veryEmail),
                        Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    /**
     * Shows a cancelable dialog whose OK button switches the activity to the WorksheetModule
     * screen.
     */
    public void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setCancelable(true);
        builder.setTitle(getActivity().getResources().getString(R.string.config_popup));
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                ((WorksheetModule) getActivity()).setFragment(CallbackCallId.CallbackId.WorksheetModule
                        .getTypeCode());
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens the system image picker over external media with the RESULT_LOAD_IMAGE request code.
     */
    private void galleryIntent() {

        Intent takePictureFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getActivity().startActivityForResult(takePictureFromGallery, RESULT_LOAD_IMAGE);
    }

    /**
     * Needs takePictureFromCameraIntent to have been built by the camera option in
     * selectActionsheet first.
     */
    private void cameraIntent() {

        getActivity().startActivityForResult(takePictureFromCameraIntent, RESULT_LOAD_CAM);

    }

    /**
     * The position is stored directly as CategoryId, and the asterisk text is cleared; the field
     * error set by validation clears at the next validation.
     */
    @Override
    public void OnSelectedActionPos(int Position) {

        CategoryId = Position;
        astriek.setText("");

    }


    /**
     * Nothing happens on a toggle; the switch's state is read when Next is pressed and again when
     * call id 8 succeeds.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Coordinates go both to the activity and to this fragment, so both Next and the map share
     * them; street changes only for a non-empty address, while state, zip and city are always
     * overwritten.
     */
    @Override
    public void getLocation(Double lat, Double lang, String Coutryname,
                            String state, String citystr, String pincode, String address) {
        ((WorksheetModule) getActivity()).lat = lat;
        ((WorksheetModule) getActivity()).lag = lang;

        latitude = lat;
        longitude = lang;

        ((WorksheetModule) getActivity()).CourtyName = Coutryname;

        if (address != null && address.length() > 0) {
            street.setText(address);
        }
        country.setText(Coutryname);
        editState.setText(state);
        zip.setText(pincode);

        city.setText(citystr);

        Log.e("Location", lat + " - " + lang + Coutryname + "  " + citystr);


    }

    @Override
    public void closeMap() {
        // Removes the map fragment and forgets it, so that a profile screen opened later takes the
        // branch that loads the stored profile again.
        getChildFragmentManager().beginTransaction().remove(((WorksheetModule) getActivity()).mapFragment).commit();
        ((WorksheetModule) getActivity()).mapFragment = null;

    }

    /**
     * Code 122 is the camera request and 123 the storage request; each result resumes the flow
     * recorded in userChoosenTask.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 122: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After a camera grant the task becomes "CameraStorage": if storage is already
                    // granted the camera starts at once, otherwise the storage request goes out
                    // and case 123 starts the camera on a grant.
                    if (userChoosenTask.equals("Camera")) {
                        userChoosenTask = "CameraStorage";

                        if (checkStoragePermission(getActivity())) {
                            cameraIntent();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.permission_storage_rationale), Toast.LENGTH_SHORT).show();
                        }


                    }

                } else {
                    ConstantsMethod.showToast(getActivity(), getResources().getString(R.string.permission_camera_rationale));
                }
                return;
            }
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // "Storage" comes only from onViewCreated, so a grant there just redisplays
                    // the company logo.
                    if (userChoosenTask.equals("Storage")) {
                        imageloader.DisplayImage(companyImage, addphoto1,
                                R.drawable.dashed_square);
                    }

                    if (userChoosenTask.equals("GellaryStorage")) {
                        galleryIntent();

                    } else if (userChoosenTask.equals("CameraStorage")) {
                        cameraIntent();
                    }


                } else {
                    ConstantsMethod.showToast(getActivity(), getResources().getString(R.string.permission_storage_rationale));
                }
                return;
            }
        }
    }

    /**
     * Returns true at once below API 23 or when READ_EXTERNAL_STORAGE is already granted;
     * otherwise it sends request 123 and returns false, with both rationale branches asking the
     * same way. The context is cast to Activity, so callers pass getActivity().
     */
    public boolean checkStoragePermission(Context context) {
        boolean granted = false;
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                }
            } else {
                granted = true;
            }
        } else {
            granted = true;
        }
        return granted;
    }

    /**
     * Works the same way for CAMERA with request code 122: true when granted or below API 23,
     * otherwise a request and false.
     */
    public boolean checkCameraPermission(Context context) {
        boolean granted = false;
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 122);
                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 122);
                }
            } else {
                granted = true;
            }
        } else {
            granted = true;
        }
        return granted;
    }

}
