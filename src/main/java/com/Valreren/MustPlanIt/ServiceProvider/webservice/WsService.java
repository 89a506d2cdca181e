/*
 * Turns each app-level request into name/value form parameters and hands them to a Webservices
 * instance that targets one fixed GetService.php endpoint, with the operation chosen by the
 * "Service" parameter. Every public method first asks ConstantsMethod.isNetworkAvailable; when
 * that fails, the method shows the connection-error toast and builds nothing. When it passes, the
 * method creates a new Webservices bound to the given context and fragment, calls setParams with a
 * call id, the endpoint and the parameter list, sometimes changes the loader flag, and then calls
 * execute. The call id is either a WsCallId.WebCallID type code or a bare integer literal. The
 * latest Webservices is kept in the public service field, which each dispatched call replaces.
 */
package com.Valreren.MustPlanIt.ServiceProvider.webservice;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BundleConstant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds no state apart from TAG and the service field, so the methods can be called in any order;
 * each call is independent of earlier ones except that it replaces service.
 */
public class WsService {
    /**
     * Log tag equal to the simple class name, "WsService", used by the two Log.e calls below.
     */
    private static final String TAG = WsService.class.getSimpleName();
    /**
     * Holds the Webservices built by the most recent dispatched call. A call made while offline
     * leaves the previous instance in place, or null if nothing has been dispatched yet. Callers
     * that read it after a call see only the newest request.
     */
    public Webservices service;

    /**
     * Requests every rating for the current service provider, whose id is read from
     * ConstantsMethod.getServiceProvider_ID on each call rather than passed in. The loader flag is
     * not changed, so the Webservices default applies.
     */
    public void wsr_getServiceProviderAllRating(Context context, Fragment frgament) {
        // The guard runs before any Webservices exists, so an offline call never touches service.
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            // The 2 is only the starting capacity. The ArrayList grows as pairs are added, so
            // methods below that add four to seven pairs behave the same way.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            // Concatenating with "" turns the id into text; a null id is sent as the four
            // characters "null" instead of throwing. Keys are sent exactly as written, so this
            // call sends serviceProviderId where most others send ServiceProvider_ID.
            nameValuePairs.add(new BasicNameValuePair("serviceProviderId", "" + ConstantsMethod.getServiceProvider_ID(context)));
            nameValuePairs.add(new BasicNameValuePair("Service", "getServiceProviderAllRating"));
            // The WsCallId type code is the first argument to setParams; in every method here
            // setParams comes before execute.
            service.setParams(WsCallId.WebCallID.getServiceProviderAllRating.getTypeCode(), "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.execute();
        } else {
            // Offline path: only a toast built from the internetconnecttion_Error string resource
            // is shown, and no request is dispatched for this call.
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Sends Service getPlayStoreVersion together with the stored provider id, with the loader flag
     * turned off.
     */
    public void wsr_getUploadVersion(Context context, Fragment frgament) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "getPlayStoreVersion"));
            nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", "" + ConstantsMethod.getServiceProvider_ID(context)));
            service.setParams(WsCallId.WebCallID.getUploadVersion.getTypeCode(), "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            // Loader changes are made after setParams and before execute, the same order used
            // wherever a method here changes the loader.
            service.setloader(false);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Records a purchase. price is sent as TotalAmount, totalAppoitnment as
     * TotalPurchaseAppointment, PricePlanId as PricePlan_ID and PackageName as ProductName,
     * followed by the stored provider id. The loader flag is off.
     */
    public void wsr_AddPurcahseAppointment(Context context, Fragment frgament, String price, String totalAppoitnment, String PricePlanId, String PackageName, String PricePerAppointment) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "AddPurchaseDetail"));
            // The "" prefix means a null argument is sent as the text "null" instead of failing
            // here; the same holds for the next three pairs.
            nameValuePairs.add(new BasicNameValuePair("TotalPurchaseAppointment", "" + totalAppoitnment));
            nameValuePairs.add(new BasicNameValuePair("TotalAmount", "" + price));
            nameValuePairs.add(new BasicNameValuePair("PricePlan_ID", "" + PricePlanId));
            nameValuePairs.add(new BasicNameValuePair("ProductName", "" + PackageName));
            nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", "" + ConstantsMethod.getServiceProvider_ID(context)));
            service.setParams(WsCallId.WebCallID.AddPurchaseDetail.getTypeCode(), "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.setloader(false);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Asks whether the current provider is verified. Only the stored provider id and the service
     * name are sent, with the loader flag off.
     */
    public void wsr_CheckServiceProviderIsVerify(Context context, Fragment frgament) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", "" + ConstantsMethod.getServiceProvider_ID(context)));
            nameValuePairs.add(new BasicNameValuePair("Service", "CheckServiceProviderIsVerify"));
            service.setParams(WsCallId.WebCallID.CheckServiceProviderIsVerify.getTypeCode(), "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.setloader(false);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Same shape as wsr_CheckServiceProviderIsVerify, but it sends Service resendVerificationCode
     * and uses its own call id.
     */
    public void wsr_resend_verificationCode(Context context, Fragment frgament) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", "" + ConstantsMethod.getServiceProvider_ID(context)));
            nameValuePairs.add(new BasicNameValuePair("Service", "resendVerificationCode"));
            service.setParams(WsCallId.WebCallID.resendVerificationCode.getTypeCode(), "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.setloader(false);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Fetches affiliate pricing. Affiliate_ID goes into the pair without the "" prefix used
     * elsewhere, so it is sent exactly as the caller passes it. The loader flag is not changed.
     */
    public void wsr_purchase(Context context, Fragment frgament, String Affiliate_ID) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Affiliate_ID", Affiliate_ID));
            nameValuePairs.add(new BasicNameValuePair("Service", "GetPriceAffilate"));
            service.setParams(WsCallId.WebCallID.GetPriceAffilate.getTypeCode(), "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Requests affiliate details keyed on the stored provider id. The request carries only that id
     * and the service name GetAffiliateDetail, with the loader flag off.
     */
    public void wsr_GetCoutryWiseAffiliate(Context context, Fragment frgament, String countryname, String countryCode) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", "" + ConstantsMethod.getServiceProvider_ID(context)));
            nameValuePairs.add(new BasicNameValuePair("Service", "GetAffiliateDetail"));
            service.setParams(WsCallId.WebCallID.GetAffiliateDetail.getTypeCode(), "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.setloader(false);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Sends only the Service pair getAllProductDetail, with no provider id, and turns the loader
     * flag off.
     */
    public void wsr_GetgetAllProductDetail(Context context, Fragment frgament) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "getAllProductDetail"));
            service.setParams(WsCallId.WebCallID.getAllProductDetail.getTypeCode(), "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.setloader(false);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Requests the current provider's GetLastThreeMonthResult data. As in most calls here, the
     * provider id comes from ConstantsMethod rather than from an argument.
     */
    public void wsr_GetLastThreeMonthResult(Context context, Fragment frgament) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", "" + ConstantsMethod.getServiceProvider_ID(context)));
            nameValuePairs.add(new BasicNameValuePair("Service", "GetLastThreeMonthResult"));
            service.setParams(WsCallId.WebCallID.GetLastThreeMonthResult.getTypeCode(), "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.setloader(false);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Changes the password using a provider id supplied by the caller instead of the stored one.
     * Each String argument goes through toString(), which returns the same string but throws
     * NullPointerException on null, so all three must be non-null. The loader flag keeps its
     * default.
     */
    public void wsr_Changepassword(Context context, Fragment frgament, String ServiceProvider_ID, String AdminPassword, String Newpassword) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", ServiceProvider_ID.toString()));
            nameValuePairs.add(new BasicNameValuePair("AdminPassword", AdminPassword.toString()));
            nameValuePairs.add(new BasicNameValuePair("Newpassword", Newpassword.toString()));
            // The service name and the call id constant are both written with the spelling
            // ChnagePasssword, and this value is sent exactly as written.
            nameValuePairs.add(new BasicNameValuePair("Service", "ChnagePasssword"));
            service.setParams(WsCallId.WebCallID.ChnagePasssword.getTypeCode(), "https://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Loads services for the given provider id as of today's date. appointmentId is optional and
     * adds an Appointment_ID pair only when it is non-null.
     */
    public void wsr_getService(Context context, Fragment frgament, String serviceid, Integer appointmentId) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            // Calendar.getInstance gives the current moment in the device's default time zone, so
            // CurrentDate is the device's local date.
            Calendar calander = Calendar.getInstance();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "GetService"));
            nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", serviceid));
            // Calendar.MONTH is zero-based, hence the +1. With %02d padding, month index 0 and day
            // 7 give a string ending in -01-07, while the year is printed unpadded with %d.
            nameValuePairs.add(new BasicNameValuePair("CurrentDate", String.format("%d-%02d-%02d", calander.get(Calendar.YEAR), (calander.get(Calendar.MONTH) + 1), calander.get(Calendar.DAY_OF_MONTH))));
            // When appointmentId is null the pair is left out entirely rather than sent empty.
            if (appointmentId != null)
                nameValuePairs.add(new BasicNameValuePair("Appointment_ID", appointmentId.toString()));
            service.setParams(WsCallId.WebCallID.fetchservice.getTypeCode(), "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Sends a serialized update under the key GsonArray. ParamValue is passed as-is, so the caller
     * must build the string.
     */
    public void wsr_UpdateService(Context context, Fragment frgament, String ParamValue) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "UpdateService"));
            nameValuePairs.add(new BasicNameValuePair("GsonArray", ParamValue));
            // Here the stored provider id goes through toString(), which throws
            // NullPointerException if getServiceProvider_ID returns null, unlike the "" + form
            // used in most other methods.
            nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", ConstantsMethod.getServiceProvider_ID(context).toString()));
            service.setParams(WsCallId.WebCallID.UpdateService.getTypeCode(), "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Sends customer contact fields under Service GetEmail with a provider id supplied by the
     * caller. ServiceProvider_ID must be non-null because toString() is called on it. The loader
     * flag is off.
     */
    public void wsr_Email(Context context, Fragment frgament, String eMail, String Customer_Name, String Phone1, Integer ServiceProvider_ID) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "GetEmail"));
            nameValuePairs.add(new BasicNameValuePair("Customer_Name", Customer_Name));
            nameValuePairs.add(new BasicNameValuePair("Phone1", Phone1));
            nameValuePairs.add(new BasicNameValuePair("eMail", eMail));
            nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", ServiceProvider_ID.toString()));
            service.setParams(WsCallId.WebCallID.GetEmail.getTypeCode(), "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.setloader(false);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Adds a customer with Service AddCustomerV4 under the AddCustomer call id. The access code is
     * normalised before it is sent: every "+" is removed, then an empty result becomes "0". For
     * example, "+44" becomes "44", "" becomes "0", and "+" becomes "" and then "0". accessCode
     * must not be null, since contains is called on it.
     */
    public void wsr_AddCustomer(Context context, Fragment frgament, String eMail, String Customer_Name, String Phone1, String accessCode, Integer ServiceProvider_ID) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "AddCustomerV4"));
            nameValuePairs.add(new BasicNameValuePair("Customer_Name", Customer_Name));
            nameValuePairs.add(new BasicNameValuePair("Phone1", Phone1));
            // replace removes every occurrence, not only a leading one, so "+1+2" becomes "12".
            if (accessCode.contains("+")) {
                accessCode = accessCode.replace("+", "");
            }
            // This check follows the strip so that a code made only of plus signs also falls back
            // to "0".
            if (accessCode.equalsIgnoreCase("")) {
                accessCode = "0";
            }
            nameValuePairs.add(new BasicNameValuePair("AccessCode", accessCode));
            nameValuePairs.add(new BasicNameValuePair("eMail", eMail));
            nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", ServiceProvider_ID.toString()));
            service.setParams(WsCallId.WebCallID.AddCustomer.getTypeCode(), "https://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.setloader(false);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Same request as wsr_AddCustomer, still with Service AddCustomerV4, plus a DeviceLanguage
     * pair from ConstantsMethod.Getlocallanguage. It is dispatched under the AddCustomerNew call
     * id, so the same service name is sent with a different call id.
     */
    public void wsr_AddCustomerNew(Context context, Fragment frgament, String eMail, String Customer_Name, String Phone1, String accessCode, Integer ServiceProvider_ID) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "AddCustomerV4"));
            nameValuePairs.add(new BasicNameValuePair("Customer_Name", Customer_Name));
            nameValuePairs.add(new BasicNameValuePair("DeviceLanguage", ConstantsMethod.Getlocallanguage(context)));
            nameValuePairs.add(new BasicNameValuePair("Phone1", Phone1));
            // Same normalisation as wsr_AddCustomer: every "+" is stripped, then an empty code
            // maps to "0".
            if (accessCode.contains("+")) {
                accessCode = accessCode.replace("+", "");
            }
            if (accessCode.equalsIgnoreCase("")) {
                accessCode = "0";
            }
            nameValuePairs.add(new BasicNameValuePair("AccessCode", accessCode));
            nameValuePairs.add(new BasicNameValuePair("eMail", eMail));
            nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", ServiceProvider_ID.toString()));
            service.setParams(WsCallId.WebCallID.AddCustomerNew.getTypeCode(), "https://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.setloader(false);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Looks up a customer with Service GetCustomerInfoV4 and the stored provider id. Only the "+"
     * stripping is applied to accessCode; an empty code is sent as an empty string, not replaced
     * with "0" as in the two add calls.
     */
    public void wsr_getCustomerInfo(Context context, Fragment frgament, String eMail, String Customer_Name, String Phone1, String accessCode) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "GetCustomerInfoV4"));
            nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", "" + ConstantsMethod.getServiceProvider_ID(context)));
            nameValuePairs.add(new BasicNameValuePair("Customer_Name", Customer_Name));
            nameValuePairs.add(new BasicNameValuePair("Phone1", Phone1));
            if (accessCode.contains("+")) {
                accessCode = accessCode.replace("+", "");
            }
            nameValuePairs.add(new BasicNameValuePair("AccessCode", accessCode));
            nameValuePairs.add(new BasicNameValuePair("eMail", eMail));

            service.setParams(WsCallId.WebCallID.GetCustomerInfo.getTypeCode(), "https://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.setloader(false);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Updates a customer's name and phone by Customer_ID. As in wsr_getCustomerInfo, "+" is
     * stripped but an empty code stays empty. Customer_ID is a primitive int, so it cannot be
     * null, and "" + turns, say, 42 into "42". No provider id is sent and the loader flag is not
     * changed.
     */
    public void wsr_updateCustomerNameAndPhone(Context context, Fragment frgament, String Customer_Name, String Phone1, String accessCode, int Customer_ID) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "updateCustomerNameAndPhone"));
            nameValuePairs.add(new BasicNameValuePair("Customer_Name", Customer_Name));
            nameValuePairs.add(new BasicNameValuePair("Phone1", Phone1));
            if (accessCode.contains("+")) {
                accessCode = accessCode.replace("+", "");
            }
            nameValuePairs.add(new BasicNameValuePair("AccessCode", accessCode));
            nameValuePairs.add(new BasicNameValuePair("Customer_ID", "" + Customer_ID));

            service.setParams(WsCallId.WebCallID.updateCustomerNameAndPhone.getTypeCode(), "https://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Sends Service getAppointmentService for the given provider and today's local date, and adds
     * ServicePProviderOnly and BlockAgenda, both set to "1". Appointment_ID is included only when
     * appointmentId is non-null.
     */
    public void wsr_getAppointmentService(Context context, Fragment frgament, String serviceid, Integer appointmentId) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            Calendar calander = Calendar.getInstance();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "getAppointmentService"));
            nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", serviceid));
            nameValuePairs.add(new BasicNameValuePair("CurrentDate", String.format("%d-%02d-%02d", calander.get(Calendar.YEAR), (calander.get(Calendar.MONTH) + 1), calander.get(Calendar.DAY_OF_MONTH))));
            // These two flags are what set this request apart from wsr_getSelectedService, which
            // sends the same Service value without them.
            nameValuePairs.add(new BasicNameValuePair("ServicePProviderOnly", "1"));
            nameValuePairs.add(new BasicNameValuePair("BlockAgenda", "1"));
            if (appointmentId != null)
                nameValuePairs.add(new BasicNameValuePair("Appointment_ID", appointmentId.toString()));
            // This call is dispatched under the getAppointmentService call id, while
            // wsr_getSelectedService uses getSelectedService, even though both send the same
            // Service value.
            service.setParams(WsCallId.WebCallID.getAppointmentService.getTypeCode(), "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Sends the same Service value, getAppointmentService, as wsr_getAppointmentService, but
     * without the two "1" flags and under the getSelectedService call id. The date is built the
     * same way from the local calendar.
     */
    public void wsr_getSelectedService(Context context, Fragment frgament, String serviceid, Integer appointmentId) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            Calendar calander = Calendar.getInstance();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "getAppointmentService"));
            nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", serviceid));
            nameValuePairs.add(new BasicNameValuePair("CurrentDate", String.format("%d-%02d-%02d", calander.get(Calendar.YEAR), (calander.get(Calendar.MONTH) + 1), calander.get(Calendar.DAY_OF_MONTH))));
            if (appointmentId != null)
                nameValuePairs.add(new BasicNameValuePair("Appointment_ID", appointmentId.toString()));
            service.setParams(WsCallId.WebCallID.getSelectedService.getTypeCode(), "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Deletes an appointment date through Service deleteAppointment and sends IsUser as "0". The
     * Integer argument must be non-null because toString() is called on it.
     */
    public void wsr_DeleteService(Context context, Fragment frgament, Integer AppointmentDate_ID) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "deleteAppointment"));
            nameValuePairs.add(new BasicNameValuePair("AppointmentDate_ID", AppointmentDate_ID.toString()));
            nameValuePairs.add(new BasicNameValuePair("IsUser", "0"));
            service.setParams(WsCallId.WebCallID.deleteAppointment.getTypeCode(), "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Generic dispatcher: the caller chooses both the Service value and the call id (type), so one
     * method can send any operation that takes Pid, GsonArray and the stored provider id. PId and
     * the stored provider id go through toString(), so neither may be null.
     */
    public void wsr_AllTypeService(Context context, Fragment frgament, String ParamValue, String Service, Integer type, Integer PId) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", Service));
            nameValuePairs.add(new BasicNameValuePair("Pid", PId.toString()));
            nameValuePairs.add(new BasicNameValuePair("GsonArray", ParamValue));
            nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", ConstantsMethod.getServiceProvider_ID(context).toString()));
            // type is passed to setParams unchanged as the call id, with no check against the
            // WsCallId codes.
            service.setParams(type, "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            // Logs the full parameter list and the call id read back with getCallId at error
            // level. This runs after setParams and before execute.
            Log.e(TAG, "Sub Sevice Param : " + nameValuePairs.toString() + ", call id : " + service.getCallId());
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Sends a Service chosen by the caller together with a Service_ID, using the literal 0 as the
     * call id instead of a WsCallId code. ServiceId has no "" prefix, so it is sent exactly as
     * passed.
     */
    public void wsr_deleteService(Context context, Fragment frgament, String ServiceId, String Service) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", Service));
            nameValuePairs.add(new BasicNameValuePair("Service_ID", ServiceId));
            service.setParams(0, "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Queries booked resources for one time window. The date argument is sent as AppointDate,
     * startTime as TimeStart and endTime as TimeEnd. Every value goes through "" +: the two int
     * ids become decimal text, so an Appointment_ID of 0 is sent as "0", and a null String
     * argument is sent as "null".
     */
    public void wsr_getAllBookedResources(Context context, Fragment frgament, String date, String startTime, String endTime, int Appointment_ID, int CategoryId) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "getAllBookedResources"));
            nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", "" + ConstantsMethod.getServiceProvider_ID(context)));
            nameValuePairs.add(new BasicNameValuePair("TimeStart", "" + startTime));
            nameValuePairs.add(new BasicNameValuePair("TimeEnd", "" + endTime));
            nameValuePairs.add(new BasicNameValuePair("Appointment_ID", "" + Appointment_ID));
            nameValuePairs.add(new BasicNameValuePair("AppointDate", "" + date));
            nameValuePairs.add(new BasicNameValuePair("Category_ID", "" + CategoryId));
            service.setParams(WsCallId.WebCallID.getAllBookedResources.getTypeCode(), "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.execute();

        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Requests default services with the literal call id 84. Category_ID is filled from the string
     * preference stored under "ServiceProviderID" through BundleConstant, and CatLanguage_ID from
     * ConstantsMethod.Getlocallanguage.
     */
    public void wsr_getDefaultService(Context context, Fragment frgament) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "getDefaultService"));
            nameValuePairs.add(new BasicNameValuePair("Category_ID", "" + BundleConstant.getStringPreference(context, "ServiceProviderID")));
            nameValuePairs.add(new BasicNameValuePair("CatLanguage_ID", "" + ConstantsMethod.Getlocallanguage(context)));
            // The call id is a bare literal, not a WsCallId code, so searching for WsCallId usages
            // will not find this request.
            service.setParams(84, "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Sends only the Service pair getDefaultResource, with no provider, category or language,
     * under the literal call id 86.
     */
    public void wsr_getDefaultResource(Context context, Fragment frgament) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "getDefaultResource"));
            service.setParams(86, "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Built like wsr_getDefaultService, with the same Category_ID preference lookup and
     * CatLanguage_ID, but with Service getDefaultAgenda and the literal call id 85.
     */
    public void wsr_getDefaultAgenda(Context context, Fragment frgament) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "getDefaultAgenda"));
            nameValuePairs.add(new BasicNameValuePair("Category_ID", "" + BundleConstant.getStringPreference(context, "ServiceProviderID")));
            nameValuePairs.add(new BasicNameValuePair("CatLanguage_ID", "" + ConstantsMethod.Getlocallanguage(context)));
            service.setParams(85, "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Links resources to an appointment. Both values are Strings sent with a "" prefix, so any
     * list encoding inside Resource_IDs must be done by the caller.
     */
    public void wsr_SetResourcesToAppointment(Context context, Fragment frgament, String Appointment_ID, String Resource_IDs) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "SetResourcesToAppointment"));
            nameValuePairs.add(new BasicNameValuePair("Appointment_ID", "" + Appointment_ID));
            nameValuePairs.add(new BasicNameValuePair("Resource_IDs", "" + Resource_IDs));
            service.setParams(WsCallId.WebCallID.SetResourcesToAppointment.getTypeCode(), "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Applies a price plan by code for the stored provider. PricePlanCode is sent without the ""
     * prefix, exactly as passed, and the loader flag is not changed.
     */
    public void wsr_setPricePlanByCode(Context context, Fragment frgament, String PricePlanCode) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "setPricePlanByCode"));
            nameValuePairs.add(new BasicNameValuePair("PricePlanCode", PricePlanCode));
            nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", "" + ConstantsMethod.getServiceProvider_ID(context)));
            service.setParams(WsCallId.WebCallID.setPricePlanByCode.getTypeCode(), "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Uploads contacts in one request: jsonContactArr becomes the Contacts value, sent with the
     * device language and a provider id supplied by the caller, which must be non-null for
     * toString(). Unlike most methods here, it turns the loader flag on explicitly with
     * setloader(true).
     */
    public void wsr_ImportCustomerContact(Context context, Fragment frgament, Integer ServiceProvider_ID, String jsonContactArr) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "importClientContact"));
            nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", ServiceProvider_ID.toString()));
            nameValuePairs.add(new BasicNameValuePair("DeviceLanguage", ConstantsMethod.Getlocallanguage(context)));
            nameValuePairs.add(new BasicNameValuePair("Contacts", jsonContactArr));
            service.setParams(WsCallId.WebCallID.importClientContact.getTypeCode(), "https://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.setloader(true);
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Adds a time offset with a remark for one customer under the literal call id 83. The keys are
     * camelCase (customerId, serviceProviderId, offset, remark), unlike the ServiceProvider_ID key
     * used by most other calls.
     */
    public void wsr_addCustomerTimeOffset(Context context, Fragment frgament, String offset, String remark, String customerId) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "AddAppointmentOffsetV4"));
            nameValuePairs.add(new BasicNameValuePair("customerId", customerId));
            nameValuePairs.add(new BasicNameValuePair("serviceProviderId", "" + ConstantsMethod.getServiceProvider_ID(context)));
            nameValuePairs.add(new BasicNameValuePair("offset", offset));
            nameValuePairs.add(new BasicNameValuePair("remark", remark));
            service.setParams(83, "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            // Sets the public loadertrue field directly instead of calling setloader, just before
            // execute.
            service.loadertrue = false;
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Adds a remark for a customer under the literal call id 82. Of the methods that assign
     * loadertrue directly, this is the only one that sets it to true.
     */
    public void wsr_addCustomerRemark(Context context, Fragment frgament, String remark, String customerId) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "AddCustomerRemarkV4"));
            nameValuePairs.add(new BasicNameValuePair("customerId", customerId));
            nameValuePairs.add(new BasicNameValuePair("serviceProviderId", "" + ConstantsMethod.getServiceProvider_ID(context)));
            nameValuePairs.add(new BasicNameValuePair("remark", remark));
            service.setParams(82, "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.loadertrue = true;
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Reads a customer's time offset with Service getAppointmentOffsetV4 and the literal call id
     * 80, with loadertrue false. wsr_addCustomerTimeOffset writes this data under
     * AddAppointmentOffsetV4 with the same customerId and serviceProviderId keys.
     */
    public void wsr_getCustomerTimeOffset(Context context, Fragment frgament, String customerId) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "getAppointmentOffsetV4"));
            nameValuePairs.add(new BasicNameValuePair("customerId", customerId));
            nameValuePairs.add(new BasicNameValuePair("serviceProviderId", "" + ConstantsMethod.getServiceProvider_ID(context)));
            service.setParams(80, "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.loadertrue = false;
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Reads a customer's remarks with Service getCustomerRemarkV4 and the literal call id 81, with
     * loadertrue false. wsr_addCustomerRemark writes them using the same keys.
     */
    public void wsr_getClientRemark(Context context, Fragment frgament, String customerId) {
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "getCustomerRemarkV4"));
            nameValuePairs.add(new BasicNameValuePair("customerId", customerId));
            nameValuePairs.add(new BasicNameValuePair("serviceProviderId", "" + ConstantsMethod.getServiceProvider_ID(context)));
            service.setParams(81, "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.loadertrue = false;
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Fetches the last reply message for one appointment under the literal call id 87, with
     * loadertrue false.
     */
    public void wsr_lastReplyMessage(Context context, Fragment frgament, int appointment_id) {
        // This log runs before the network check, so the appointment id is logged even when the
        // device is offline and nothing is sent.
        Log.e(TAG, "wsr_lastReplyMessage: " + String.valueOf(appointment_id));
        if (ConstantsMethod.isNetworkAvailable(context)) {
            service = new Webservices(context, frgament);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("Service", "GetLastReplyMessage"));
            // String.valueOf on an int gives its decimal text, so an appointment id of 0 is sent
            // as "0".
            nameValuePairs.add(new BasicNameValuePair("Appointment_ID", String.valueOf(appointment_id)));
            service.setParams(87, "http://api.planner.example/service_v1.1/GetService.php", nameValuePairs);
            service.loadertrue = false;
            service.execute();
        } else {
            ConstantsMethod.showToast(context, context.getResources().getString(R.string.internetconnecttion_Error));
        }
    }
}
