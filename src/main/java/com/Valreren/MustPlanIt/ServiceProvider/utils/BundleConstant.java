/*
 * Central string keys and integer codes shared by screens, plus four helpers that read and write
 * booleans and strings in one private SharedPreferences file named "APPOINTAPP". The setters
 * report whether the commit succeeded. The getters return false or "" when the key is missing or
 * the read fails.
 */
package com.Valreren.MustPlanIt.ServiceProvider.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class BundleConstant
{
    /**
     * Log tag used by the preference helpers below.
     */
    static String TAG="BundleConstant";

    public static final String GUIDE_TITLE = "guideTitle";
    public static final String GUIDE_SUB_TITLE_1 = "guideSubTitle1";
    public static final String GUIDE_SUB_TITLE_2 = "guideSubTitle2";

    /**
     * Tag values. REGISTARATION_TAG shares its value "Registration" with isRegistration, and
     * AGENDA_TAG shares "Agenda" with Agenda. Each of these pairs therefore addresses the same
     * entry when used as keys in one Bundle or preference file.
     */
    public static final String GUIDE_TAG = "GuideTag";
    public static final String AGENDA_TAG = "Agenda";
    public static final String RESOURCES_TAG = "Resources";
    public static final String SERVICE_TAG = "Service";
    public static final String REGISTARATION_TAG = "Registration";


    public static final String SP_CATEGORY_ID = "ServiceProviderID";
    public static final String SP_CATEGORY_NAME = "ServiceProviderCategory";
    public static final String SERVICE_ID = "ServiceId";
    public static final String SERVICE_NAME = "ServiceName";
    public static final String CUSTOMER_ID = "CustomerId";

    /**
     * Keys named IS_... or Is... hold flags. Their string values differ from their names in
     * places; for example, IS_SP_REGISTERED_NEW maps to "isSpRegistered".
     */
    public static final String IS_SHOW_AGENDA_GUIDE = "isShowAgendaGuide";
    public static final String IS_SHOW_RESOURCE_GUIDE = "isShowResourceGuide";
    public static final String IS_SHOW_SERVICE_GUIDE = "isShowServiceGuide";
    public static final String IS_SP_REGISTERED_NEW = "isSpRegistered";
    public static final String IsServiceProviderVerified = "IsServiceProviderVerified";

    public static final String TAG_ADD_APPOINTMENT = "AddAppointment";
    public static final String TAG_WELCOME_MESSAGE = "WelComeMessage";

    public static final String TOTAL_APPOINTMENT_TIME = "TotalAppointmentTime";
	
    /**
     * Across this class, the int constants take each value from 10 to 18 exactly once, from
     * RESULT_CLOSE_ALL = 10 to REQUEST_CODE_CROP_IMAGE = 18. A new code should use an unused
     * number so codes stay distinguishable.
     */
    public static final int  Baseactivity =14;
    public static final int  Baseactivity_old =17;
    public static final int  SubMasteracitivity=16;	
    public static final String  isRegistration ="Registration";
    public static final String  AgendaUpdate="AgendaUpdate";
    public static final String  RegistrationUpdate="RegistrationUpdate";
    public static final String  ServiceUpdate="ServiceUpdate";
    public static final String  ResourceUpdate="ResourceUpdate";
    public static final String  Follow="Follow";
    
    public static final String  friendsflag="friendsflag";
    public static final String  Fbfriend="Fbfriend";
    public static final String  FACEBOOK_FRIEND="FACEBOOK_FRIEND";
    public static final String  Setting="Setting";
    public static final String  Suggestion_comment="Suggestion_comment";
    public static final String  Current_id="Current_id";
    public static final String  Commentcount="Commentcount";
    public static final String  PromomoUpdate="PromomoUpdate";
	
	
	
    /**
     * COUNTRY and Country differ only by case. Bundle and SharedPreferences keys are
     * case-sensitive, so these are two separate keys.
     */
    public static final String  COUNTRY="COUNTRY";
    public static final String  CITY="CITY";
    public static final String  Country="Country";
	
    public static final String  selectedservice="selectedservice";
	
    public static final String  DRAWER="DRAWER";
    public static final String  NEXT="NEXT";
    public static final String  HeaderTitle="HeaderTitle";

    public static final int  RESULT_SUGGESTIOIN=15;
    public static final String  AgendaPostion="AgendaPostion";
    public static final String  Agenda="Agenda";
    public static final String  Fragment="Fragment";
	
    public static final String  Event="Event";
	
    /**
     * The stored key is "AccessCode1", not the field's name.
     */
    public static final String AccessCode = "AccessCode1";
	public static final String OldResurantId = "OldResurantId";
    public static final String ServiceProvider_ID = "ServiceProvider_ID";
	public static final String HistoryItem = "HistoryItem";

    // Setting for ServiceProvider

    public static final String AllowOverbook = "AllowOverbook";
    public static final String AllowDirectBooking = "AllowDirectBooking";
    public static final String ConfirmNewWithinTime = "ConfirmNewWithinTime";
    public static final String MinTimeBetween = "MinTimeBetween";
    public static final String IsEditMode = "IsEditMode";
    public static final String MessageTimeSheet = "MessageTimeSheet";
    public static final String ServiceTimeSheet = "ServiceTimeSheet";
    public static final String Restauratnt = "Restauratnt";

    public static final String AppointmentDate = "AppointmentDate";
    public static final String AppointmentData = "AppointmentData";
    public static final String UpcommingData = "UpcommingData";

    public static final String CurrentDate = "CurrentDate";


    public static final String CartItem = "CartItem";
    public static final int  RESULT_CLOSE_ALL =10;
    public static final int  RESULT_CART_ITEM =11;
    public static final int  RESULT_FROM_PROFILE =12;

    public static final int  HistoryId=13;

    public static final String  TableId="TableId";
    public static final String  ResurantId="ResurantId";
    public static final String  isfollow="isfollow";
    public static final String  REMARK="Remark";
    public static final String  Category_ID="Category_ID";
	
	
    public static final String  DataId="DataId";
	
	
    public static final String  Postion="Postion";
    public static final int  REQUEST_CODE_CROP_IMAGE =18;
      
    public static final String  URLExtrasPage="URLExtrasPage";
    public static final String  CampaignModel="campaignModel";
    public static final String  CustomerModel="CustomerModel";
	
    public static final String  OFFSET="Offset";

    public static final String  latitude="Latitude";
    public static final String  longitude="Longitude";
	public static final String StartTime = "startTime";
	public static final String endTime = "endTime";

	public static final String  TimeAgendaFragment="TimeAgendaFragment";


	/*
	 * Return State of value save
	 */

	
	public static boolean setBooleanPreference(Context context,String key,Boolean value)
	{
		// Stays false when context is null, so the caller can tell nothing was saved.
		boolean flag=false;
		if(context!=null)
		{
			// Every helper here uses the same file with mode 0 (MODE_PRIVATE), so a value written
			// by a setter is seen by the matching getter.
			SharedPreferences settings = context.getSharedPreferences("APPOINTAPP", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(key, value);
            // commit() writes synchronously and returns true only when the change reached storage;
            // that result is returned.
            flag = editor.commit();			
		}
		else
		{
			// A null context is logged rather than thrown.
			Log.e(TAG, "method : setBooleanPreference() , Null context");
		}

		return flag;
	}
	
	
	/*
	 * Get Boolean Preference value from 
	 * shared preference of mobile
	 */
	public static Boolean getBooleanPreference(Context c,String key)
	{
		// Also returned when the key was never written.
		Boolean b = false;
		// There is no null check here. A null context ends up in the catch through a
		// NullPointerException and yields false. So does a key written as a String, because
		// getBoolean then throws ClassCastException.
		try
		{
			SharedPreferences settings = c.getSharedPreferences("APPOINTAPP", 0);
			b = settings.getBoolean(key, false);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, "method : getBooleanPreference()");
		}
		return b;
	}
	
	
	
	/*
	 * Set String Preference
	 *
	 */
	public static boolean setStringPreference(Context context,String key,String value)
	{
		// Same flow as setBooleanPreference. Passing a null value to putString removes the key,
		// after which getStringPreference returns "".
		boolean flag=false;
		if(context!=null)
		{
			SharedPreferences settings = context.getSharedPreferences("APPOINTAPP", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, value);
            flag = editor.commit();			
		}
		else
		{
			Log.e(TAG, "method : setStringPreference() , Null context");
		}

		return flag;
	}
	
	
	/*
	 * Get String Preference value from 
	 * shared preference of mobile
	 */
	public static String getStringPreference(Context c,String key)
	{
		// "" is returned both for a missing key and for a failed read, so callers cannot tell an
		// absent value from an empty one.
		String s = "";
		try
		{
			SharedPreferences settings = c.getSharedPreferences("APPOINTAPP", 0);
			s = settings.getString(key, "");
		}
		catch(Exception e)
		{
			// As with getBooleanPreference, a null context or a key holding a non-string value
			// lands here.
			e.printStackTrace();
			Log.e(TAG, "method : getStringPreference()");
		}
		return s;
	}


}
