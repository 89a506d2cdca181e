/*
 * Static helpers that the service-provider screens call directly. They read the signed-in
 * provider's saved values and the first-run flag from SharedPreferences, and they show progress,
 * alert, date and time dialogs. They convert date and time strings between fixed and device
 * patterns and build 5-minute slot lists. They also save and load objects by Java serialization,
 * swap fragments, and check screen size, network and runtime permissions. Shared state is limited
 * to the static progress dialog used by showProgress and hideProgress, the private "serlization"
 * folder used by read, write, ISFileExist and delete_file, and the APPOINTAPP preferences file,
 * which Logout wipes so the getters fall back to their defaults.
 */
package com.Valreren.MustPlanIt.ServiceProvider.utils;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.Login;
import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.CustomProgressDialog;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.AppointmentDialog;
import com.Valreren.MustPlanIt.ServiceProvider.model.AppintmentDayView;
import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.DateFormater;
import com.Valreren.MustPlanIt.ServiceProvider.widget.DateTimePicker;
import com.Valreren.MustPlanIt.ServiceProvider.widget.TimePickerdialog;
import com.syteria.ppw.PointerPopupWindow;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Holds no instance state; every member except getCountry is static, so callers use it without
 * creating an instance.
 */
@SuppressLint("SimpleDateFormat")
public class ConstantsMethod {
    /**
     * Log tag set to the class's simple name, used by replaceFragment's debug output.
     */
    private static final String TAG = ConstantsMethod.class.getSimpleName();

    /**
     * Shared by showProgress and hideProgress. It is cleared by hideProgress and replaced on the
     * next non-empty showProgress.
     */
    private static CustomProgressDialog progressDialog;

    /**
     * Request codes passed to ActivityCompat.requestPermissions by checkCameraPermission and
     * checkStoragePermission. The activity's onRequestPermissionsResult receives the same code, so
     * it can tell which request an answer belongs to.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA_STORAGE=122;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE=123;


    /**
     * Stores true under the key from the AppStratedFirst string resource in its own preferences
     * file, kept apart from APPOINTAPP so Logout does not reset it.
     */
    public static void setAppInstallFirstTime(Context context) {

        SharedPreferences mSharedPreferences =
                context.getSharedPreferences("MustPlanItApp_AppStratedFirst", context.MODE_PRIVATE);
        SharedPreferences.Editor e = mSharedPreferences.edit();

        e.putBoolean(context.getResources().getString(R.string.AppStratedFirst), true);
        // commit() writes synchronously, so the flag is on disk before this method returns.
        e.commit();

    }

    /**
     * Returns false until setAppInstallFirstTime has run, since false is the default for a missing
     * key; it reads the same file and resource key the setter writes.
     */
    public static boolean getAppInstallFirstTime(Context context) {


        SharedPreferences mSharedPreferences = context.getSharedPreferences("MustPlanItApp_AppStratedFirst", Context.MODE_PRIVATE);
        boolean flag = mSharedPreferences.getBoolean(context.getResources().getString(R.string.AppStratedFirst), false);

        return flag;
    }


    /**
     * Reads the isTablet boolean resource, so the answer follows whichever qualified resource
     * folder the system picked for the current configuration. isTabletDevice does the same, while
     * isTablet tests the screen size class instead.
     */
    public static boolean isDeviceTablet(Context context) {

        if (context.getResources().getBoolean(R.bool.isTablet)) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * Only one progress dialog exists at a time, because any earlier one is dismissed first. An
     * empty message just hides the current dialog and shows nothing; a null message throws on
     * equals.
     */
    public static void showProgress(Context context, String msg) {

        hideProgress();

        if (!msg.equals("")) {
            progressDialog = (CustomProgressDialog) CustomProgressDialog.ctor(context, msg);
            // With both cancel paths off, neither back nor an outside touch closes the dialog, so
            // it stays until hideProgress is called.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Works when no dialog exists or it is already hidden. Either way the reference is dropped, so
     * the next showProgress starts fresh and the old dialog's context is no longer held here.
     */
    public static void hideProgress() {

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * Shows a one-button alert titled with the app name; OK only dismisses it. The context must be
     * one that can host a window, such as an Activity.
     */
    public static void NetworkDialog(Context context, String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(context.getResources().getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    /**
     * Instance method, unlike the rest, so it needs a ConstantsMethod object. Index 0 gets the
     * display name of the country the mobile network reports and index 1 its ISO code. If anything
     * throws, such as a missing telephony service, the error is printed and the array comes back
     * with whatever was set, possibly both null.
     */
    public String[] getCountry(Context mcontexx) {
        String[] coutry = new String[2];
        try {
            String usersCountry = mcontexx.getResources().getConfiguration().locale.getDisplayCountry();
            TelephonyManager tm = (TelephonyManager) mcontexx.getSystemService(Context.TELEPHONY_SERVICE);
            String countryCode = tm.getNetworkCountryIso();
            // An empty language plus the ISO code gives a locale whose getDisplayCountry names the
            // country in the device's language, e.g. "fr" gives "France" on an English device. An
            // empty code gives an empty name.
            Locale Localobj = new Locale("", countryCode);
            Log.e("CurrencySymbol", countryCode + "|" + Localobj.getDisplayCountry());
            coutry[0] = Localobj.getDisplayCountry();
            coutry[1] = countryCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return coutry;
    }

    /**
     * Adds a false entry to mapchk for each 5-minute slot from start (inclusive) to end
     * (exclusive), both "HH:mm", and returns the same map. Existing keys are overwritten with
     * false and other keys stay. Minutes are rounded down to a multiple of 5 by the integer
     * division s/5, so a start of "09:12" begins at 09:10.
     */
    public static Map<String, Boolean> getfillResoucesList(String start, String end, Map<String, Boolean> mapchk) {

        String[] time1 = start.split(":");// HH:mm
        String[] time2 = end.split(":");// HH:mm

        // A time without a colon throws ArrayIndexOutOfBoundsException and a non-numeric part
        // throws NumberFormatException; neither is caught.
        int f1 = Integer.parseInt(time1[0]);
        int f2 = Integer.parseInt(time2[0]);
        int s1 = Integer.parseInt(time1[1]);
        int s2 = Integer.parseInt(time2[1]);

        NumberFormat f = new DecimalFormat("00");

        // Example start "09:10", end "10:20": hour 9 takes j from 2, giving 09:10 to 09:55 (10
        // slots), and hour 10 takes j below 4, giving 10:00, 10:05, 10:10 and 10:15; 10:20 itself
        // is left out. If the start hour is after the end hour, the loop never runs and the map
        // comes back unchanged.
        for (int i = f1; i <= f2; i++) {

            for (int j = 0; j < 12; j++) {

                // Within a single hour both limits apply to the same row, so j must satisfy j >=
                // s1/5 and j < s2/5 together. "09:10" to "09:30" gives 09:10, 09:15, 09:20 and
                // 09:25, and equal start and end give nothing.
                if (f1 != f2) {
                    if (i == f1) {
                        if (j >= (s1 / 5)) {
                            String time = f.format(i) + ":" + f.format(j * 5);
                            mapchk.put(time, false);

                        }
                    } else if (i == f2) {

                        // In the end hour only slots before the end minute count, so an end of
                        // "10:00" adds nothing for hour 10 and the last slot is 09:55.
                        if (j < (s2 / 5)) {
                            String time = f.format(i) + ":" + f.format(j * 5);
                            mapchk.put(time, false);
                        }

                    } else {
                        // Hours strictly between the start and end hours contribute all twelve
                        // slots, 00 to 55.
                        String time = f.format(i) + ":" + f.format(j * 5);
                        mapchk.put(time, false);
                    }
                } else {

                    if (i == f1) {
                        if (j >= (s1 / 5)) {

                            if (j < (s2 / 5)) {
                                String time = f.format(i) + ":" + f.format(j * 5);
                                mapchk.put(time, false);
                            }

                        }
                    }

                }

            }
        }

        return mapchk;
    }

    /**
     * Uses the same slot rule as getfillResoucesList but collects the "HH:mm" strings in a new
     * list in time order, e.g. "13:00" to "13:15" gives 13:00, 13:05 and 13:10. A change to the
     * slot rule in one method has to be made in the other to keep their results in step.
     */
    public static ArrayList<String> getAppointmentTimePeriodList(String start, String end) {

        String[] time1 = start.split(":");
        String[] time2 = end.split(":");

        int f1 = Integer.parseInt(time1[0]);
        int f2 = Integer.parseInt(time2[0]);
        int s1 = Integer.parseInt(time1[1]);
        int s2 = Integer.parseInt(time2[1]);

        NumberFormat f = new DecimalFormat("00");

        ArrayList<String> mapchk = new ArrayList<>();

        for (int i = f1; i <= f2; i++) {

            for (int j = 0; j < 12; j++) {

                if (f1 != f2) {
                    if (i == f1) {
                        if (j >= (s1 / 5)) {
                            String time = f.format(i) + ":" + f.format(j * 5);
                            mapchk.add(time);

                        }
                    } else if (i == f2) {

                        if (j < (s2 / 5)) {
                            String time = f.format(i) + ":" + f.format(j * 5);
                            mapchk.add(time);
                        }

                    } else {
                        String time = f.format(i) + ":" + f.format(j * 5);
                        mapchk.add(time);
                    }
                } else {

                    if (i == f1) {
                        if (j >= (s1 / 5)) {

                            if (j < (s2 / 5)) {
                                String time = f.format(i) + ":" + f.format(j * 5);
                                mapchk.add(time);
                            }

                        }
                    }

                }

            }
        }

        return mapchk;
    }

    /**
     * Multiplies by the display density without rounding; e.g. 16 dp at density 2.0 gives 32.0 px.
     */
    public static float pxFromDp(Context mcontext, final float dp) {
        return dp * mcontext.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns "" for a null bitmap. PNG is lossless, so the quality argument of 100 has no effect.
     */
    public static String convertBitmapToBase64(Bitmap imgBitmap) {
        String encodedString = "";

        if (imgBitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            imgBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // Flag 0 is Base64.DEFAULT, which wraps output every 76 characters and ends with a
            // newline, so the returned text contains line breaks.
            encodedString = Base64.encodeToString(byteArray, 0);
        }

        return encodedString;
    }

    /**
     * Each of these four loaders builds a new Typeface from a file in assets on every call and
     * keeps no copy. The named font file must be present in assets, or creation fails.
     */
    public static Typeface gettypefaceproRegular(Context mcontext) {

        return Typeface.createFromAsset(mcontext.getAssets(), "Myriad_Pro_Regular.ttf");
    }

    public static Typeface gettypeface_Lato_Bold(Context mcontext) {

        return Typeface.createFromAsset(mcontext.getAssets(), "Lato-Bold.ttf");
    }

    public static Typeface gettypeface_Lato_Light(Context mcontext) {

        return Typeface.createFromAsset(mcontext.getAssets(), "Lato-Light.ttf");
    }

    public static Typeface gettypeface_Lato_Regular(Context mcontext) {

        return Typeface.createFromAsset(mcontext.getAssets(), "Lato-Regular.ttf");
    }

    /**
     * Base64-encodes the string's bytes in the platform default charset. Base64.DEFAULT inserts a
     * line break every 76 output characters plus a trailing newline; trim drops only the trailing
     * one, so longer results keep inner line breaks.
     */
    public static String Encode(String base64) {

        return Base64.encodeToString(base64.getBytes(), Base64.DEFAULT).toString().trim();

    }

    /**
     * Reads the provider id from APPOINTAPP. It returns 0 when no id is stored, for example after
     * Logout cleared the file.
     */
    public static Integer getServiceProvider_ID(Context mcontext) {
        SharedPreferences settings;
        settings = mcontext.getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE);
        Integer Custom_ID = settings.getInt("ServiceProvider_ID", 0);
        return Custom_ID;

    }

    /**
     * Reads IsServiceProviderVerified from APPOINTAPP and returns false when the key is absent,
     * which is the state right after Logout.
     */
    public static boolean getIsServiceProviderVerified(Context mcontext) {


        SharedPreferences settings;
        settings = mcontext.getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE);
        boolean IsVerified = settings.getBoolean("IsServiceProviderVerified", false);
        return IsVerified;

    }

    /**
     * Reads the isSpRegistered key from APPOINTAPP, false when absent.
     */
    public static boolean getIsServiceProviderRegisterNew(Context mcontext) {

        SharedPreferences settings;
        settings = mcontext.getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE);
        boolean IsVerified = settings.getBoolean("isSpRegistered", false);
        return IsVerified;

    }

    /**
     * Falls back to 0, as getServiceProvider_ID does, so callers can't tell a stored 0 from a
     * missing value.
     */
    public static Integer getServiceProvider_CategoryID(Context mcontext) {
        SharedPreferences settings;
        settings = mcontext.getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE);
        Integer CategoryID = settings.getInt("Category_ID", 0);
        return CategoryID;

    }

    /**
     * Returns "" when no link is stored, so callers need to check for an empty string before using
     * it.
     */
    public static String getPricePlanExtraUrlDetail(Context mcontext) {
        SharedPreferences settings;
        settings = mcontext.getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE);
        String extrapageLink = settings.getString("URLExtrasPage", "");
        return extrapageLink;

    }


    /**
     * Country and access code both return "" when the key is missing.
     */
    public static String getServiceProvider_country(Context mcontext) {
        SharedPreferences settings;
        settings = mcontext.getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE);
        String Country = settings.getString("Country", "");
        return Country;
    }

    public static String getServiceProvider_accessCode(Context mcontext) {
        SharedPreferences settings;
        settings = mcontext.getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE);
        String accessCode1 = settings.getString("AccessCode1", "");
        return accessCode1;
    }

    /**
     * Clears every key in APPOINTAPP in one synchronous commit, then opens Login and finishes the
     * caller. The first-run flag lives in another file and survives. The cast to Activity runs
     * after startActivity, so the context must be an Activity.
     */
    public static void Logout(Context mcontexx) {
        SharedPreferences settings = mcontexx.getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear().commit();
        mcontexx.startActivity(new Intent(mcontexx, Login.class));
        ((Activity) mcontexx).finish();

    }

    /**
     * Checks the same path that read, write and delete_file use, files dir/serlization/file_name.
     * It only reports that the file exists, not that it holds a readable object.
     */
    public static boolean ISFileExist(Context mContext, String file_name) {
        File directory = new File(mContext.getFilesDir().getAbsolutePath() + File.separator + "serlization" + File.separator + file_name);
        return directory.exists();

    }

    /**
     * Returns the default locale's language name as shown in the default display locale, e.g.
     * "English".
     */
    public static String Getlocallanguage(Context mcontext) {

        String lan = Locale.getDefault().getDisplayLanguage();
        Log.d("Lang", "" + lan);
        return lan;
    }

    /**
     * Hides the soft keyboard only when some view in the activity has focus, because the window
     * token comes from that view; with no focused view nothing happens. Any exception is printed
     * and swallowed.
     */
    public static void disablekeyboard(Activity activity) {

        try {  /* disable keyboard */
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deserializes one object from files dir/serlization/file_name and casts it to T unchecked. A
     * wrong T therefore surfaces as a ClassCastException where the caller uses the result, not
     * here. Returns null when the file is missing or corrupt, or holds a class that can't be
     * found; those errors are only printed.
     */
    public static <T> T read(Context mContext, String file_name) {
        File directory = new File(mContext.getFilesDir().getAbsolutePath() + File.separator + "serlization");
        @SuppressWarnings("unchecked")
        T ReturnClass = null;
        ObjectInputStream input;
        FileInputStream fileInput = null;
        try {
            fileInput = new FileInputStream(directory + File.separator + file_name);
            input = new ObjectInputStream(fileInput);
            ReturnClass = (T) input.readObject();
            // Closing the object stream also closes fileInput. The close in finally then has no
            // effect here; it is what closes the file when readObject throws.
            input.close();

        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fileInput != null) {
                try {
                    fileInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        return ReturnClass;

    }

    /**
     * Serializes nameOfClass into files dir/serlization/file_name, replacing any earlier file. The
     * object and everything it refers to must be Serializable. The folder is created on first use.
     */
    public static void write(Context mContext, Object nameOfClass, String file_name) {
        File directory = new File(mContext.getFilesDir().getAbsolutePath() + File.separator + "serlization");

        if (!directory.exists()) {
            directory.mkdirs();

        }

        ObjectOutput out;
        FileOutputStream fileOutput = null;
        try {
            fileOutput = new FileOutputStream(directory + File.separator + file_name);
            out = new ObjectOutputStream(fileOutput);
            out.writeObject(nameOfClass);
            out.close();
            // Nulling the stream marks success, so finally leaves the file alone. On any
            // IOException, including NotSerializableException from writeObject, fileOutput is
            // still set, so finally closes it and deletes the partial file. If the
            // FileOutputStream can't be opened at all, fileOutput stays null and nothing is
            // deleted.
            fileOutput = null;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutput != null) {
                try {
                    fileOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                new File(directory, file_name).delete();
            }
        }
    }


    /**
     * Deletes the saved object if present. File.delete returns false instead of throwing for a
     * missing file, and that result is ignored, so callers get no sign of failure.
     */
    public static void delete_file(Context mContext, String file_name) {
        File directory = new File(mContext.getFilesDir().getAbsolutePath() + File.separator + "serlization" + File.separator + file_name);
        try {
            directory.delete();
        } catch (Exception e) {

        }
    }


    /**
     * Uses the fragment's class name as both back-stack name and tag. If that name is on the back
     * stack, it is popped back to so that entry is on top. If a fragment with that tag is already
     * attached, nothing changes and mBundle is not applied. Otherwise the container's content is
     * replaced, and this method does not add the transaction to the back stack.
     */
    public static void replaceFragment(Context context, FragmentManager mFragmentManager, Fragment mFragment, Bundle mBundle, int layout) {
        String fragmentTag = mFragment.getClass().getName();


        Log.e(TAG, "fragmentTag : " + fragmentTag);
        boolean fragmentPopped = false;
        try {
            // Any exception while popping, such as an IllegalStateException after the activity
            // saved its state, is dropped and treated as nothing popped.
            fragmentPopped = mFragmentManager.popBackStackImmediate(fragmentTag, 0);
        } catch (Exception e) {
        }

        if (fragmentPopped || mFragmentManager.findFragmentByTag(fragmentTag) != null) {
            //fragment exists or popped, so do nothing:
        } else {
            //fragment doesn't exist and is not on the backstack, so replace the container with it:
            FragmentTransaction ft = mFragmentManager.beginTransaction();

            if (mBundle != null) {
                mFragment.setArguments(mBundle);
                Log.e(TAG, "Service bundle set");
            } else {
                Log.e(TAG, "Service bundle is null");
            }

            ft.replace(layout, mFragment, fragmentTag);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // commitAllowingStateLoss lets the change run even after the activity saved its state,
            // at the cost that it may be missing if that saved state is restored.
            ft.commitAllowingStateLoss();

        }
    }

    /**
     * Same lookup as replaceFragment, but it adds on top of the container's current fragments
     * instead of replacing them. Exceptions from popBackStackImmediate are not caught here, so
     * they reach the caller.
     */
    public static void addFragment(Context m, FragmentManager mFragmentManager, Fragment f, Bundle mBundle, int layout) {
        String fragmentTag = f.getClass().getName();


        boolean fragmentPopped = mFragmentManager.popBackStackImmediate(fragmentTag, 0);

        if (fragmentPopped || mFragmentManager.findFragmentByTag(fragmentTag) != null) {
            //fragment exists or popped, so do nothing:
        } else {
            //fragment doesn't exist and is not on the backstack, so add it to the container:
            FragmentTransaction ft = mFragmentManager.beginTransaction();

            if (mBundle != null) {
                f.setArguments(mBundle);
            }
            ft.add(layout, f, fragmentTag);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commitAllowingStateLoss();

        }

    }

    public static void showToast(Context mContext, String Message) {

        Toast.makeText(mContext, Message, Toast.LENGTH_SHORT).show();

    }



    /**
     * Pass ShowTime false to pick only the date, true to pick the date and the time.
     **/
    public static void showDateTimeDialog(Context activity, final TextView text, Date FinalDate, final Boolean ShowTime) {

        // The dialog is a plain titleless Dialog built from the date_time_dialog layout, with the
        // picker set up from FinalDate, the Set button and ShowTime.
        final Dialog mDateTimeDialog = new Dialog(activity);
        final RelativeLayout mDateTimeDialogView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.date_time_dialog, null);
        final Button set = (Button) mDateTimeDialogView.findViewById(R.id.SetDateTime);
        Button cancle = (Button) mDateTimeDialogView.findViewById(R.id.CancelDialog);
        final DateTimePicker mDateTimePicker = (DateTimePicker) mDateTimeDialogView.findViewById(R.id.DateTimePicker);

        mDateTimePicker.SetCalander(FinalDate, set, ShowTime);


        set.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mDateTimePicker.clearFocus();
                String time = "";
                // Calendar.MONTH counts from 0, hence the +1, so MONTH 0 prints as "01". With
                // time, hours are 24-hour and seconds are always ":00".
                if (ShowTime) {
                    time = String.format("%d-%02d-%02d %02d:%02d:00", mDateTimePicker.get(Calendar.YEAR), (mDateTimePicker.get(Calendar.MONTH) + 1), mDateTimePicker.get(Calendar.DATE), mDateTimePicker.get(Calendar.HOUR_OF_DAY), mDateTimePicker.get(Calendar.MINUTE));

                } else {
                    time = String.format("%d-%02d-%02d", mDateTimePicker.get(Calendar.YEAR), (mDateTimePicker.get(Calendar.MONTH) + 1), mDateTimePicker.get(Calendar.DATE));
                }
                text.setText(time);
                mDateTimeDialog.dismiss();

            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel leaves the TextView's text as it was.
                mDateTimeDialog.cancel();

            }
        });

        mDateTimePicker.setIs24HourView(true);

        // requestWindowFeature must come before setContentView, or Android throws an exception.
        mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDateTimeDialog.setContentView(mDateTimeDialogView);
        mDateTimeDialog.show();

    }

    /**
     * Parses and formats "HH:mm" in the same default zone, so the value is normalized, not
     * shifted. Lenient parsing turns "9:5" into "09:05" and "25:00" into "01:00". Returns "" when
     * the text can't be parsed; null input throws NullPointerException from parse.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getUTCWorktime(String time) {
        SimpleDateFormat sourceFormat;
        sourceFormat = new SimpleDateFormat("HH:mm");
        sourceFormat.setTimeZone(TimeZone.getDefault());
        Date dateFinal;
        String parsed = "";
        try {
            dateFinal = sourceFormat.parse(time);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm");
            dateFormatter.setTimeZone(TimeZone.getDefault());
            parsed = dateFormatter.format(dateFinal);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * Parses with Constant.DefaultDateFormat and formats as "yyyy-MM-dd", both in the device's
     * default zone, so only the layout changes, not the instant. Returns "" if the text doesn't
     * fit the pattern; null input throws from parse.
     */
    @SuppressLint("SimpleDateFormat")
    public static String convertLocalToUtcDate(String date) {

        SimpleDateFormat sourceFormat;
        sourceFormat = new SimpleDateFormat(Constant.DefaultDateFormat);
        sourceFormat.setTimeZone(TimeZone.getDefault());
        Date dateFinal;
        String parsed = "";
        try {
            dateFinal = sourceFormat.parse(date);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
            dateFormatter.setTimeZone(TimeZone.getDefault());
            parsed = dateFormatter.format(dateFinal);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * Same steps and output as convertLocalToUtcDate: the date part only, as "yyyy-MM-dd", with no
     * zone change.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getUtcToLocalDate(String date) {
        SimpleDateFormat sourceFormat;
        sourceFormat = new SimpleDateFormat(Constant.DefaultDateFormat);
        sourceFormat.setTimeZone(TimeZone.getDefault());

        Date dateFinal;
        String parsed = "";
        try {
            dateFinal = sourceFormat.parse(date);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
            dateFormatter.setTimeZone(TimeZone.getDefault());
            parsed = dateFormatter.format(dateFinal);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * Keeps only the time of day, as 24-hour "HH:mm:ss", and returns "" on a parse failure.
     */
    @SuppressLint("SimpleDateFormat")
    public static String convertLocalToUtcTime(String date) {

        SimpleDateFormat sourceFormat;
        sourceFormat = new SimpleDateFormat(Constant.DefaultDateFormat);
        sourceFormat.setTimeZone(TimeZone.getDefault());
        Date dateFinal;
        String parsed = "";
        try {
            dateFinal = sourceFormat.parse(date);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm:ss");
            dateFormatter.setTimeZone(TimeZone.getDefault());
            parsed = dateFormatter.format(dateFinal);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * Parses and formats with the same DefaultDateFormat pattern and zone, so well-formed input
     * comes back in that pattern's canonical form, with any out-of-range field rolled over by
     * lenient parsing.
     */
    public static String convertUtcToLocal(String date) {
        SimpleDateFormat sourceFormat;
        sourceFormat = new SimpleDateFormat(Constant.DefaultDateFormat);
        sourceFormat.setTimeZone(TimeZone.getDefault());

        Date dateFinal;
        String parsed = "";
        try {
            dateFinal = sourceFormat.parse(date);
            SimpleDateFormat dateFormatter = new SimpleDateFormat(Constant.DefaultDateFormat);
            dateFormatter.setTimeZone(TimeZone.getDefault());
            parsed = dateFormatter.format(dateFinal);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * Returns the 24-hour "HH:mm" of the parsed value with seconds dropped; get_UTCTimeFromLocal
     * below produces the same output.
     */
    public static String get_TimeStampFromUTC(String date) {
        SimpleDateFormat sourceFormat;
        sourceFormat = new SimpleDateFormat(Constant.DefaultDateFormat);
        sourceFormat.setTimeZone(TimeZone.getDefault());

        Date dateFinal;
        String parsed = "";
        try {
            dateFinal = sourceFormat.parse(date);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm");
            dateFormatter.setTimeZone(TimeZone.getDefault());
            parsed = dateFormatter.format(dateFinal);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }


    public static String get_UTCTimeFromLocal(String date) {
        SimpleDateFormat sourceFormat;
        sourceFormat = new SimpleDateFormat(Constant.DefaultDateFormat);
        sourceFormat.setTimeZone(TimeZone.getDefault());

        Date dateFinal;
        String parsed = "";
        try {
            dateFinal = sourceFormat.parse(date);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm");
            dateFormatter.setTimeZone(TimeZone.getDefault());
            parsed = dateFormatter.format(dateFinal);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * Returns "HH:mm:ss", the same result as convertLocalToUtcTime.
     */
    public static String get_Utc_TimeStampFull(String date) {
        SimpleDateFormat sourceFormat;
        sourceFormat = new SimpleDateFormat(Constant.DefaultDateFormat);
        sourceFormat.setTimeZone(TimeZone.getDefault());


        Date dateFinal;
        String parsed = "";
        try {
            dateFinal = sourceFormat.parse(date);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm:ss");
            dateFormatter.setTimeZone(TimeZone.getDefault());
            parsed = dateFormatter.format(dateFinal);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }


    /**
     * Round trip through DefaultDateFormat in one zone, as convertUtcToLocal and getUTC_Time also
     * do.
     */
    @SuppressLint("SimpleDateFormat")
    public static String get_LocalToUtc(String date) {

        SimpleDateFormat sourceFormat;
        sourceFormat = new SimpleDateFormat(Constant.DefaultDateFormat);
        sourceFormat.setTimeZone(TimeZone.getDefault());
        Date dateFinal;
        String parsed = "";
        try {
            dateFinal = sourceFormat.parse(date);
            SimpleDateFormat dateFormatter = new SimpleDateFormat(Constant.DefaultDateFormat);
            dateFormatter.setTimeZone(TimeZone.getDefault());
            parsed = dateFormatter.format(dateFinal);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }


    public static String getUTC_Time(final String date) {

        SimpleDateFormat sourceFormat;
        sourceFormat = new SimpleDateFormat(Constant.DefaultDateFormat);
        sourceFormat.setTimeZone(TimeZone.getDefault());
        Date dateFinal;
        String parsed = "";
        try {
            dateFinal = sourceFormat.parse(date);
            SimpleDateFormat dateFormatter = new SimpleDateFormat(Constant.DefaultDateFormat);
            dateFormatter.setTimeZone(TimeZone.getDefault());
            parsed = dateFormatter.format(dateFinal);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * The output pattern comes from the caller. An invalid pattern makes the SimpleDateFormat
     * constructor throw IllegalArgumentException, which is not caught.
     */
    public static String get_UTC_from_LOCAL(final String date, final String outputformate) {

        SimpleDateFormat sourceFormat;
        sourceFormat = new SimpleDateFormat(Constant.DefaultDateFormat);
        sourceFormat.setTimeZone(TimeZone.getDefault());
        Date dateFinal;
        String parsed = "";
        try {
            dateFinal = sourceFormat.parse(date);
            SimpleDateFormat dateFormatter = new SimpleDateFormat(outputformate);
            dateFormatter.setTimeZone(TimeZone.getDefault());
            parsed = dateFormatter.format(dateFinal);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * Fills one DateFormater with several views of the parsed value: the Date itself, its
     * "yyyy-MM-dd" string, and strings from three shared Constant formatters. If parsing fails,
     * the object comes back with none of these set, so callers must not assume its fields are
     * filled.
     */
    public static DateFormater get_UTC_from_LOCAL(final String date) {

        DateFormater obj = new DateFormater();
        SimpleDateFormat sourceFormat;
        sourceFormat = new SimpleDateFormat(Constant.DefaultDateFormat);
        sourceFormat.setTimeZone(TimeZone.getDefault());

        try {


            Date dateFinal = sourceFormat.parse(date);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
            dateFormatter.setTimeZone(TimeZone.getDefault());
            String parsed = dateFormatter.format(dateFinal);

            obj.setmDate(dateFinal);
            obj.setmDateString(parsed);
            obj.setTime(Constant.TexttimeString.format(dateFinal));
            obj.setTimeStamp(Constant.FullTexttimeString.format(dateFinal));
            obj.setDateTime(Constant.nowAsString.format(dateFinal));

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return obj;
    }


    /**
     * Converts between two caller-supplied patterns. The Calendar's zone is the same device
     * default used for parsing, so the instant doesn't move; e.g. input "dd/MM/yyyy" and output
     * "yyyy-MM-dd" only reorder the fields.
     */
    public static String getLocal(final String date, final String inputFormate, final String outputFormate) {

        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();

        SimpleDateFormat sourceFormat;
        sourceFormat = new SimpleDateFormat(inputFormate);
        sourceFormat.setTimeZone(TimeZone.getDefault());

        Date dateFinal;
        String parsed = "";
        try {
            dateFinal = sourceFormat.parse(date);
            SimpleDateFormat dateFormatter = new SimpleDateFormat(outputFormate);
            dateFormatter.setTimeZone(tz);
            Date parsedate = new Date();

            parsed = dateFormatter.format(dateFinal);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * Same conversion as getLocal between two caller-supplied patterns, with both formatters on
     * the default zone.
     */
    public static String getUTC(final String date, final String inputFormate, final String outputFormate) {

        SimpleDateFormat sourceFormat;
        sourceFormat = new SimpleDateFormat(inputFormate);
        sourceFormat.setTimeZone(TimeZone.getDefault());

        Date dateFinal;
        String parsed = "";
        try {
            dateFinal = sourceFormat.parse(date);
            SimpleDateFormat dateFormatter = new SimpleDateFormat(outputFormate);
            dateFormatter.setTimeZone(TimeZone.getDefault());
            parsed = dateFormatter.format(dateFinal);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }


    /**
     * Time-only counterpart of showDateTimeDialog, built from the time_dialog layout, with the
     * picker set up from hr, min, the Set button, SelectFirst and selection.
     */
    public static void showTimeDialog(Context activity, final TextView text, int hr, int min, Boolean SelectFirst, int selection) {

        final Dialog mDateTimeDialog = new Dialog(activity);
        final RelativeLayout mDateTimeDialogView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.time_dialog, null);
        final Button set = (Button) mDateTimeDialogView.findViewById(R.id.SetDateTime);
        Button cancle = (Button) mDateTimeDialogView.findViewById(R.id.CancelDialog);
        final TimePickerdialog mTimePicker = (TimePickerdialog) mDateTimeDialogView.findViewById(R.id.TimePicker);

        mTimePicker.SetCalander(hr, min, set, SelectFirst, selection);

        set.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mTimePicker.clearFocus();
                // Writes 24-hour time with zero padding and fixed seconds, e.g. hour 9, minute 5
                // gives "09:05:00".
                String time = String.format("%02d:%02d:00", mTimePicker.get(Calendar.HOUR_OF_DAY), mTimePicker.get(Calendar.MINUTE));
                text.setText(time);
                mDateTimeDialog.dismiss();

            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mDateTimeDialog.cancel();

            }
        });

        mTimePicker.setIs24HourView(true);

        mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDateTimeDialog.setContentView(mDateTimeDialogView);
        mDateTimeDialog.show();
    }

    /**
     * Maps true to 1 and false to 0, the inverse of getboolInt.
     */
    public static Integer getIntbool(boolean checked) {
        return (checked == true) ? (1) : (0);
    }

    /**
     * Makes the layout visible, then measures it with unspecified width and height to find the
     * height it wants when unconstrained. It then animates the height from 0 to that value over
     * 200 ms. The height stays fixed at the measured pixel number afterward, so later content
     * changes don't resize the layout.
     */
    public static void expandtab(final RelativeLayout ll) {
        ll.setVisibility(View.VISIBLE);
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        ll.measure(widthSpec, heightSpec);
        ValueAnimator mAnimator = slideAnimator(0, ll.getMeasuredHeight(), ll);
        mAnimator.setDuration(200);
        mAnimator.start();

    }

    /**
     * Each frame writes the animated int into the layout's height and reapplies the params, which
     * requests a new layout pass. getLayoutParams returns null for a view that has no params yet,
     * which would throw here. The caller starts the returned animator.
     */
    public static ValueAnimator slideAnimator(int start, int end, final RelativeLayout ll) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = ll
                        .getLayoutParams();
                layoutParams.height = value;
                ll.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Only exactly 1 gives true; 0, 2 or -1 give false. A null Integer throws NullPointerException
     * when unboxed for the comparison.
     */
    public static boolean getboolInt(Integer checked) {
        return checked == 1 ? true : false;
    }

    /**
     * The Calendar is created before parsing, so when Constant.format can't parse the text, the
     * caller gets a Calendar set to the current moment rather than null.
     */
    public static Calendar getcurrentdate(String date) {
        Calendar cal = null;
        try {
            cal = Calendar.getInstance();

            Date startdate = Constant.format.parse(date);
            cal.setTime(startdate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cal;
    }


    /**
     * Returns the first AppintmentDayView whose Date field equals currentday exactly as a string,
     * or null if none matches. The result is a live Realm object, usable only while that realm is
     * open and on its thread.
     */
    public static AppintmentDayView GetappointmentDayView(Context m, Realm realm, String currentday) {

        AppintmentDayView modelCal = realm.where(AppintmentDayView.class).equalTo("Date", currentday).findFirst();

        return modelCal;
    }


    /**
     * f must implement AppointmentDialog, and the cast runs before the dialog is built, so any
     * other fragment throws ClassCastException at once. OK hands the captured start, end, duration
     * and color back to it; CANCEL or back only closes the dialog.
     */
    public static void backdialog(Context mcontexx, Fragment f, String message, final Calendar startcal, final Calendar endcal,
                                  final int duration, final int color) {
        final AppointmentDialog BackDialogInf = ((AppointmentDialog) f);

        AlertDialog.Builder builder = new AlertDialog.Builder(mcontexx);
        builder.setCancelable(true);
        builder.setTitle(message);
        builder.setInverseBackgroundForced(true);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BackDialogInf.ResponceAppoinment(startcal, endcal, duration, color);

            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Sorts in place by start time ascending, then by end time for equal starts. Collections.sort
     * is stable, so events with equal start and end keep their list order. A null start or end
     * time throws NullPointerException.
     */
    public static void sortEvents(List<CustomerModel> events) {
        Collections.sort(events, new Comparator<CustomerModel>() {
            @Override public int compare(CustomerModel event1, CustomerModel event2) {
                long start1 = event1.getStartTime().getTimeInMillis();
                long start2 = event2.getStartTime().getTimeInMillis();
                int comparator = 0;
                if (start1 > start2) {
                    comparator = 1;
                } else if (start1 < start2) {
                    comparator = -1;
                }
                if (comparator == 0) {
                    long end1 = event1.getEndTime().getTimeInMillis();
                    long end2 = event2.getEndTime().getTimeInMillis();
                    if (end1 > end2) {
                        comparator = 1;
                    } else if (end1 < end2) {
                        comparator = -1;
                    }
                }
                return comparator;
            }
        });
    }


    /**
     * Treats its argument as minutes and builds a clock string with seconds fixed at 00, wrapping
     * past a day. 135 gives "02:15:00", and 1500 gives "01:00:00" because 25 hours mod 24 is 1.
     * Negative input yields negative fields, e.g. -90 gives "-1:-30:00".
     */
    public static String convertSecondsToHMmSs(long min) {
        long m = min % 60;
        long h = (min / 60) % 24;
        return String.format("%02d:%02d:00",  h, m);
    }

    /**
     * Compares year and day-of-year, each read in its own Calendar's zone, so two instants on the
     * same local day in different zones can compare unequal.
     */
    public static boolean isSameDay(Calendar dayOne, Calendar dayTwo) {
        return (dayOne.get(Calendar.YEAR) == dayTwo.get(Calendar.YEAR) &&
                dayOne.get(Calendar.DAY_OF_YEAR) == dayTwo.get(Calendar.DAY_OF_YEAR));
    }


    /**
     * Builds a popup whose content is centered white text on the sky_blue color, wrapped in a
     * ScrollView so long text can scroll. The pointer image is a transparent color resource, so no
     * arrow is visible. The caller must show the popup.
     */
    public static PointerPopupWindow create(Context _mcontext, String text) {

        final PointerPopupWindow p = new PointerPopupWindow(_mcontext, 350);

        // set content view
        ScrollView scrollview = new ScrollView(_mcontext);

        TextView textView = new TextView(_mcontext);
        textView.setPadding(3, 3, 3, 3);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);

        textView.setTextSize(17);
        textView.setTextColor(Color.WHITE);
        scrollview.addView(textView);
        p.setContentView(scrollview);

        p.setBackgroundDrawable(new ColorDrawable(_mcontext.getResources().getColor(R.color.sky_blue)));

        p.setPointerImageRes(R.color.transparent);
        return p;
    }


    /**
     * Starts from the device's short date format and re-creates it under the default locale. It
     * then re-creates it again with a locale whose country is the SIM's ISO code and whose
     * language is empty. If the telephony lookup throws, the default-locale version is kept. The
     * cast assumes the platform returns a SimpleDateFormat.
     */
    public static SimpleDateFormat SystemFormat(Context _mcontext) {

        java.text.Format dateFormat = android.text.format.DateFormat.getDateFormat(_mcontext);
        SimpleDateFormat df_output = new SimpleDateFormat(((SimpleDateFormat) dateFormat).toLocalizedPattern(), Locale.getDefault());

        try {
            TelephonyManager tm = (TelephonyManager) _mcontext.getSystemService(Context.TELEPHONY_SERVICE);
            String countryCode = tm.getSimCountryIso();
            Locale Localobj = new Locale("", countryCode);
            df_output = new SimpleDateFormat(((SimpleDateFormat) dateFormat).toLocalizedPattern(), Localobj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return df_output;

    }


    /**
     * Converts "yyyy-MM-dd" text into the device's date pattern from SystemFormat, e.g.
     * "dd/MM/yyyy" on a device set that way. Returns "" if parsing fails or anything else throws,
     * including on null input.
     */
    public static String FormateDatetoSystem(Context _mcontext, String inputDate) {

        java.text.Format dateFormat = SystemFormat(_mcontext);

        SimpleDateFormat df_input = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String outputDate = "";
        SimpleDateFormat df_output = new SimpleDateFormat(((SimpleDateFormat) dateFormat).toLocalizedPattern(), Locale.getDefault());

        // Both formatters are rebuilt under the SIM-country locale, as SystemFormat does; a
        // failure here keeps the default-locale pair.
        try {
            TelephonyManager tm = (TelephonyManager) _mcontext.getSystemService(Context.TELEPHONY_SERVICE);
            String countryCode = tm.getSimCountryIso();
            Locale Localobj = new Locale("", countryCode);
            df_input = new SimpleDateFormat("yyyy-MM-dd", Localobj);
            df_output = new SimpleDateFormat(((SimpleDateFormat) dateFormat).toLocalizedPattern(), Localobj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        java.util.Date parsed = null;
        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (Exception e) {

        }
        return outputDate;
    }

    /**
     * Reverse of FormateDatetoSystem: parses text in the device pattern and writes "yyyy-MM-dd",
     * returning "" when the text doesn't match. The input formatter here uses the default locale
     * only, not the SIM-country locale.
     */
    public static String FormateDatetoRegular(Context _mcontext, String inputDate) {

        java.text.Format dateFormat = SystemFormat(_mcontext);

        SimpleDateFormat df_output = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String outputDate = "";
        SimpleDateFormat df_input = new SimpleDateFormat(((SimpleDateFormat) dateFormat).toLocalizedPattern(), Locale.getDefault());

        java.util.Date parsed = null;
        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (Exception e) {

        }
        return outputDate;
    }


    /**
     * Width in pixels from the current display metrics; it can change with rotation, swapping with
     * getDeviceHeight.
     */
    public static int getDeviceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        return width;
    }

    /**
     * Same width as getDeviceWidth, returned as a float for use in float arithmetic.
     */
    public static float getDeviceWidthFloat(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float width = metrics.widthPixels;
        return width;
    }

    public static int getDeviceHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        return height;
    }

    /**
     * Same resource check as isDeviceTablet.
     */
    public static boolean isTabletDevice(Context context) {

        if (context.getResources().getBoolean(R.bool.isTablet)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns true as soon as any network the system reports is in the CONNECTED state. That means
     * a link is up, not that the internet is reachable. A missing connectivity service or empty
     * list gives false.
     */
    public static boolean isNetworkAvailable(Context mcontext) {

        ConnectivityManager connectivity = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }

    /**
     * Uses the screen size class instead of a resource flag. Large and xlarge screens count and
     * normal and small don't, because the masked size values rise with screen size.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Below API 23 permissions are granted at install, so this returns true without checking. From
     * 23 on, if read storage isn't granted, it asks for it and returns false at once. The answer
     * later reaches the activity's onRequestPermissionsResult with
     * MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE, where the caller must retry. The same request
     * is made whether or not a rationale is due, and context must be an Activity.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkStoragePermission(Context context) {
        boolean isStorageReadAccepted = true;
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                } else {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                isStorageReadAccepted = false;
            }
        }
        return isStorageReadAccepted;
    }

    /**
     * Same flow as checkStoragePermission for CAMERA. The answer arrives with
     * MY_PERMISSIONS_REQUEST_CAMERA_STORAGE, and false here means the request is pending, not
     * refused.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkCameraPermission(Context context) {
        boolean isCameraAccepted = true;
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CAMERA,},
                            MY_PERMISSIONS_REQUEST_CAMERA_STORAGE);
                } else {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_CAMERA_STORAGE);
                }
                isCameraAccepted = false;
            }
        }
        return isCameraAccepted;
    }

}
