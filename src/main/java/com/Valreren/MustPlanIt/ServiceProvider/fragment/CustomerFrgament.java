/*
 * Lets a service provider look up an existing customer or register a new one while booking an
 * appointment, then pushes the chosen customer into the hosting AppointmentActivity and its
 * appointmentDetailFragment. Every change to the name, phone and email fields is copied into
 * activity fields, and the disabled access code field is filled from the network country or from
 * the provider's stored code. The search and add buttons start web calls through WsService with
 * this fragment as listener, and the results come back through getResponse or getError, dispatched
 * on an integer call id. Fields written while handling one response (flagAddCustomer, messagestr,
 * customerIdstr and the stored customer strings) are read later by getError, backdialog and the
 * call id 62 handler, so those steps depend on the earlier ones having run. Picking a row from the
 * result list arrives through Position, which fills the form and the detail fragment.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.AppointmentActivity;
import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.CustomerSearchAdpter;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.AppointmentCallback;
import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerSearchModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the row-selection callback of CustomerSearchAdpter and as the async listener for
 * Webservices. Its methods cast getActivity() to AppointmentActivity, so any other host makes
 * those casts throw ClassCastException.
 */
public class CustomerFrgament extends Fragment implements View.OnClickListener,
        CustomerSearchAdpter.Selectcustomer, Webservices.webserviceAsync {


    private static final String TAG = CustomerFrgament.class.getSimpleName();
    View v = null;
    View rootview = null;
    TextView search;
    ListView customerlist;
    public EditText customer_name;
    public EditText phone;
    EditText email;
    public EditText accessCode;
    WsService service;

    ProgressBar ptr_id_spinner;

    public CheckBox isnewuser;
    CustomerSearchAdpter adapter;
    AppointmentCallback appinf;
    /**
     * Shared by the call id 44 handler and the isAdded "0" branch of call id 45. Both clear and
     * refill it, then wrap it in a new adapter, so the list shows only the latest response.
     */
    ArrayList<CustomerSearchModel> customerSearchModels = new ArrayList<CustomerSearchModel>();
    TextView txt_error_msg;
    int ServiceProvider_ID;
    LinearLayout rendregion, rregion;
    Button btnAddNewCustomer;
    TimePickerDialog timedlg;
    String currentD;
    long currentTime;
    Date currentDate;
    Calendar calander;
    Calendar mCalendar;
    boolean IsSettextrun = true;

    /**
     * Holds the field-combination code from validateCustMemoNew for the last add attempt. The call
     * id 61 handlers in getResponse and getError read it to decide whether a missing name is an
     * error.
     */
    int flagAddCustomer = 0;
    /**
     * Set from the "msg" of the call id 61 response. The call id 62 handler compares it again, so
     * it acts on whatever the most recent 61 response said.
     */
    String messagestr;
    String[] customer;
    /**
     * Offset read from the call id 61 response. It is copied into the activity's offset and
     * appointmentOffsetDuration when data is found.
     */
    int offset = 0;

    /**
     * Integer customer id taken from the call id 61 response. backdialog sends it with the update,
     * and call id 62 makes it the activity's user_id.
     */
    int customerIdstr;
    String emailstr;
    String phonestr;
    String custnamestr;
    String accesscodestr;
    boolean isNameExist = true;
    String remark;
    FrameLayout appointframe;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootview = inflater.inflate(R.layout.layout_appointment_fragement,
                container, false);
        return rootview;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Throws ClassCastException if the host does not implement AppointmentCallback.
        appinf = (AppointmentCallback) getActivity();
        mCalendar = Calendar.getInstance();
        service = new WsService();

        search = (TextView) rootview.findViewById(R.id.search);
        btnAddNewCustomer = (Button) rootview.findViewById(R.id.btnAddNewCustomer);
        btnAddNewCustomer.setOnClickListener(this);

        ptr_id_spinner = (ProgressBar) rootview
                .findViewById(R.id.ptr_id_spinner);

        isnewuser = (CheckBox) rootview.findViewById(R.id.isnewuser);
        isnewuser.setOnClickListener(this);

        customer_name = (EditText) rootview.findViewById(R.id.customer_name);
        phone = (EditText) rootview.findViewById(R.id.phone);
        email = (EditText) rootview.findViewById(R.id.email);
        accessCode = (EditText) rootview.findViewById(R.id.accessCode);
        // The user cannot type an access code. It is filled only by code, here, in Update and in
        // Position.
        accessCode.setEnabled(false);

        String AccessCode = GetCountryZipCode();

        // An empty dial code leaves the field empty rather than showing a bare "+". A lookup
        // result of "44" shows as "+44".
        accessCode.setText(AccessCode.length() > 0 ? ("+" + AccessCode) : "");
        ((AppointmentActivity) this.getActivity()).str_accesscode = accessCode.getText().toString();

        search.setOnClickListener(this);

        txt_error_msg = (TextView) rootview.findViewById(R.id.txt_error_msg);
        // Loaded once and sent with every add-customer call.
        ServiceProvider_ID = ConstantsMethod.getServiceProvider_ID(getActivity());
        customerlist = (ListView) rootview.findViewById(R.id.customerlist);

        rendregion = (LinearLayout) rootview.findViewById(R.id.rendregion);
        rregion = (LinearLayout) rootview.findViewById(R.id.rregion);

        calander = Calendar.getInstance();
        currentD = (String) DateFormat.format("yyyy-MM-dd", calander);

        try {
            currentDate = Constant.format.parse(currentD);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        // the user's changes are saved in the activity
        customer_name.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence c, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence c, int start, int count, int after) {
            }

            // Fires after every change, including setText calls from Update, Position and the
            // response handlers, so filled values also reach the activity. str_accesscode is
            // refreshed here because the access code field has no watcher of its own.
            public void afterTextChanged(Editable c) {
                ((AppointmentActivity) getActivity()).str_CustomerName = c.toString();
                ((AppointmentActivity) getActivity()).str_accesscode = accessCode.getText().toString();
            }
        });

        phone.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence c, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence c, int start, int count, int after) {
            }

            // Same copying as the name watcher, for the phone number.
            public void afterTextChanged(Editable c) {
                ((AppointmentActivity) getActivity()).str_phone = c.toString();
                ((AppointmentActivity) getActivity()).str_accesscode = accessCode.getText().toString();
            }
        });

        email.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence c, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence c, int start, int count, int after) {
            }

            // Same copying as the name watcher, for the email address.
            public void afterTextChanged(Editable c) {
                ((AppointmentActivity) getActivity()).str_email = c.toString();
                ((AppointmentActivity) getActivity()).str_accesscode = accessCode.getText().toString();
            }
        });

    }

    /**
     * Looks up the dial code for the network country that TelephonyManager reports, using the
     * CountryCodes string array. In each entry the first comma-separated field is returned and the
     * second is compared with the country ISO code. Both sides are trimmed and the network code is
     * upper-cased, so a network ISO of "gb" matches an entry "44,GB" and yields "44". The first
     * match ends the loop. With no matching entry the result is the empty string, and the caller
     * then shows no "+".
     */
    public String GetCountryZipCode() {
        String CountryZipCode = "";
        TelephonyManager manager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = tm.getNetworkCountryIso();
        manager.getNetworkCountryIso().toUpperCase();
        String[] rl = this.getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < rl.length; i++) {
            String[] g = rl[i].split(",");
            if (g[1].trim().equals(countryCode.trim().toUpperCase())) {
                CountryZipCode = g[0];
                break;
            }
        }
        return CountryZipCode;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance across configuration changes, so stored fields such as
        // flagAddCustomer and the customer data from call id 61 survive a rotation. Update then
        // refills the form from the arguments and the detail fragment.
        setRetainInstance(true);
        Update(getArguments());
    }

    /**
     * Refills the form from the host. Name, email and phone are copied from
     * appointmentDetailFragment, and the access code is replaced by the provider's stored code
     * when one exists. When IsEditMode is true, the search button and the three text fields are
     * disabled so the customer cannot be changed. Everything runs inside one try block: a null
     * bundle, a missing detail fragment or a host of another type throws, the exception is logged,
     * and the remaining steps are skipped. Before onCreateView has run, rootview is null and
     * nothing is touched.
     */
    public void Update(Bundle bundle) {
        try {
            if (rootview != null) {
                boolean bEditMode = bundle.getBoolean("IsEditMode");
                if (bEditMode) {
                    search.setEnabled(false);
                    customer_name.setEnabled(false);
                    email.setEnabled(false);
                    phone.setEnabled(false);
                }
                String customernameStr = ((AppointmentActivity) CustomerFrgament.this.getActivity()).appointmentDetailFragment.customer_name.getText().toString().trim();
                customer_name.setText(customernameStr);

                customernameStr = ConstantsMethod.getServiceProvider_accessCode(getActivity());

                if (customernameStr.length() > 0) {
                    // Every "+" is stripped before a single one is added back, so a stored "44"
                    // and a stored "+44" both show as "+44".
                    if (customernameStr.contains("+")) {
                        customernameStr = customernameStr.replace("+", "");
                    }
                    accessCode.setText("+" + customernameStr);
                }
                ((AppointmentActivity) getActivity()).str_accesscode = accessCode.getText().toString();

                String EmailStr = ((AppointmentActivity) CustomerFrgament.this.getActivity()).appointmentDetailFragment.email.getText().toString().trim();
                String PhoneStr = ((AppointmentActivity) CustomerFrgament.this.getActivity()).appointmentDetailFragment.phone.getText().toString().trim();

                IsSettextrun = false;
                // These setText calls fire the email and phone watchers, which copy the values
                // into the activity.
                email.setText(EmailStr);
                phone.setText(PhoneStr);
                IsSettextrun = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Update Exception : " + e.toString());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnAddNewCustomer:
                // A code of 0 means name, email and phone are all empty. That case shows a toast
                // instead of calling the service; any other code allows the call.
                flagAddCustomer = validateCustMemoNew();
                if (flagAddCustomer > 0) {

                    // An empty email passes validate_email, so a name-only or phone-only customer
                    // can still be added. A malformed email stops the call and marks the field.
                    if (validate_email()) {
                        service.wsr_AddCustomerNew(getActivity(), CustomerFrgament.this, email.getText().toString().trim(),
                                customer_name.getText().toString().trim(), phone.getText().toString().trim(),
                                accessCode.getText().toString().trim(), ServiceProvider_ID);
                    }
                } else {
                    ConstantsMethod.showToast(getActivity(), getResources().getString(R.string.er_enter_customer_Detail));
                }
                break;
            case R.id.search:

                // Error marks left by an earlier add attempt are cleared first. The spinner shown
                // here is hidden again in the call id 25 and 44 branches of getResponse and
                // getError.
                email.setError(null);
                customer_name.setError(null);
                phone.setError(null);
                ptr_id_spinner.setVisibility(View.VISIBLE);
                customer_name.setError(null);
                service.wsr_getCustomerInfo(getActivity(), CustomerFrgament.this, email.getText().toString().trim(),
                        customer_name.getText().toString().trim(), phone.getText().toString().trim(),
                        accessCode.getText().toString().trim());

                break;

            default:
                break;
        }

    }

    /**
     * Builds a CustomerModel from the untrimmed form text with a null customer id and hands it to
     * the AppointmentCallback, but only when validation() passes. The keyboard is hidden first.
     * Returns whether the model was handed over.
     */
    public boolean getcustomer() {
        boolean stretrun = false;

        if (validation()) {
            CustomerModel customermodel = new CustomerModel();

            customermodel.setName(customer_name.getText().toString());
            customermodel.setCustomer_ID(null);
            customermodel.setEmail(email.getText().toString());
            customermodel.setPhone1(phone.getText().toString());
            customermodel.setAccessCode(accessCode.getText().toString());

            ConstantsMethod.disablekeyboard(getActivity());
            appinf.customerdetail(customermodel);
            stretrun = true;
        }

        return stretrun;
    }

    /**
     * An empty email is valid. A non-empty one must match Constant.regExpn as a whole, ignoring
     * case, because matches() is used rather than find(). The error mark is set or cleared to
     * match the result.
     */
    private boolean validate_email() {
        boolean stretrun = true;
        String Stremail = email.getText().toString().trim();
        Pattern pattern = Pattern.compile(Constant.regExpn, Pattern.CASE_INSENSITIVE);
        Matcher mat = pattern.matcher(Stremail);
        if (!Stremail.equalsIgnoreCase("")) {
            if (!mat.matches()) {
                stretrun = false;
                email.setError(getActivity().getResources().getString(R.string.email_enter));
            } else email.setError(null);
        }
        return stretrun;
    }

    /**
     * Requires at least one way to contact the customer; the name is not checked. A non-empty
     * email decides the result by the regex alone, so a bad email fails even when a phone is
     * filled. With an empty email, any non-empty phone passes without a format check. With both
     * empty, both fields are marked and false is returned. Example: email "" and phone "123"
     * returns true.
     */
    public boolean validation() {
        boolean stretrun = true;
        String Stremail = email.getText().toString().trim();
        String phoneno = phone.getText().toString().trim();
        Pattern pattern = Pattern.compile(Constant.regExpn, Pattern.CASE_INSENSITIVE);
        Matcher mat = pattern.matcher(Stremail);

            if (!Stremail.equalsIgnoreCase("")) {
                if (!mat.matches()) {
                    stretrun = false;
                    email.setError(getActivity().getResources().getString(R.string.email_enter));
                } else {
                    email.setError(null);
                }
            } else if (!phoneno.equalsIgnoreCase("")) {
                phone.setError(null);

            } else {
                stretrun = false;
                phone.setError(getActivity().getResources().getString(R.string.phone_enter));
                email.setError(getActivity().getResources().getString(R.string.email_enter));

            }

        return stretrun;
    }

    /**
     * Stricter check used for registration. The name is required first, and nothing else is
     * checked until it is filled. Then email or phone must be present. A present email must match
     * the regex, and that alone decides the result. With only a phone, the access code must also
     * be non-empty. Example: name filled, email empty, phone filled and access code "+44" returns
     * true; the same with an empty access code returns false and marks the access code field.
     */
    public boolean validationForCustomerRegistration() {
        boolean stretrun = true;
        String Stremail = email.getText().toString().trim();
        String phoneno = phone.getText().toString().trim();
        Pattern pattern = Pattern.compile(Constant.regExpn, Pattern.CASE_INSENSITIVE);
        String userName = customer_name.getText().toString().trim();
        Matcher mat = pattern.matcher(Stremail);
        if (userName.equalsIgnoreCase("")) {
            stretrun = false;
            customer_name.setError(getActivity().getResources().getString(R.string.customer_enter));
        } else {
            if (Stremail.equalsIgnoreCase("") && phoneno.equalsIgnoreCase("")) {
                stretrun = false;
                email.setError(getActivity().getResources().getString(R.string.error_emailidnot_null));
            } else {
                if (!Stremail.equalsIgnoreCase("")) {
                    if (!mat.matches()) {
                        stretrun = false;
                        email.setError(getActivity().getResources().getString(R.string.error_emailidnot_valid));
                    } else {
                        stretrun = true;
                        email.setError(null);
                    }
                } else {
                    if (Stremail.equalsIgnoreCase("") && !phoneno.equalsIgnoreCase("")) {
                        if(accessCode.getText().toString().trim().equalsIgnoreCase("")){
                            stretrun =false;
                            accessCode.setError(getActivity().getResources().getString(R.string.accesscode_enter));
                        }else{
                            stretrun = true;
                            email.setError(null);
                            accessCode.setError(null);
                            phone.setError(null);
                        }

                    } else if (Stremail.equalsIgnoreCase("") && phoneno.equalsIgnoreCase("")) {
                        stretrun = false;
                        phone.setError(getActivity().getResources().getString(R.string.phone_enter));
                    }
                }
            }
        }
        return stretrun;
    }

    /**
     * Encodes which of email, name and phone are non-empty after trimming as a code from 0 to 7: 1
     * email, 2 email+phone, 3 email+name, 4 all three, 5 name, 6 name+phone, 7 phone, 0 none.
     * Codes 3 to 6 are exactly the cases that include a name, and getError relies on that for call
     * id 61. Example: empty email, filled name and filled phone give 6.
     */
    public int validateCustMemoNew() {
        int validate = 0;
        String userName = customer_name.getText().toString().trim();
        String phonestr = phone.getText().toString().trim();
        String emailstr = email.getText().toString().trim();

        if (!emailstr.equals("") && userName.equals("") && phonestr.equals("")) {  //email
            validate = 1;
        } else if (!emailstr.equals("") && userName.equals("") && !phonestr.equals("")) {  //email+ph
            validate = 2;
        } else if (!emailstr.equals("") && !userName.equals("") && phonestr.equals("")) {//email+name
            validate = 3;
        } else if (!emailstr.equals("") && !userName.equals("") && !phonestr.equals("")) {//emai+name+phone
            validate = 4;

        } else if (emailstr.equals("") && !userName.equals("") && phonestr.equals("")) {
            validate = 5;
        } else if (emailstr.equals("") && !userName.equals("") && !phonestr.equals("")) {
            validate = 6;
        } else if (emailstr.equals("") && userName.equals("") && !phonestr.equals("")) {
            validate = 7;
        }
        return validate;

    }


    /**
     * Checks only that the trimmed name is non-empty, marking the name field when it is not.
     */
    public boolean validateCustMemo() {
        boolean stregret = true;
        String suctname = customer_name.getText().toString().trim();
        if (suctname.equalsIgnoreCase("")) {
            stregret = false;
            customer_name.setError(getActivity().getResources().getString(R.string.customer_enter));
        }
        return stregret;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Repeats the cast from onViewCreated, so appinf is set as soon as the fragment attaches.
        // Both casts throw ClassCastException if the host does not implement AppointmentCallback.
        appinf = (AppointmentCallback) getActivity();
    }

    /**
     * Shows a cancelable confirmation dialog titled with the given message. OK sends
     * wsr_updateCustomerNameAndPhone for the customer stored in customerIdstr by the call id 61
     * handler, with the current trimmed name and the untrimmed access code. HH 1 sends an empty
     * phone, so only the name is updated; any other value sends the current phone as well. CANCEL
     * only closes the dialog and leaves the form and the detail fragment unchanged.
     */
    public void backdialog(String message, final int CusiId, final int HH) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(message);
        builder.setInverseBackgroundForced(true);
        final int pos = HH;
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (pos == 1) {
                            service.wsr_updateCustomerNameAndPhone(getActivity(), CustomerFrgament.this, customer_name.getText().toString().trim(), "", accessCode.getText().toString(), customerIdstr);

                        } else {
                            service.wsr_updateCustomerNameAndPhone(getActivity(), CustomerFrgament.this, customer_name.getText().toString().trim(), phone.getText().toString(), accessCode.getText().toString(), customerIdstr);

                        }

                    }
                });

        builder.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    public void getResponse(Boolean status, JSONArray response, int callId) {
        // Dispatches on callId. Any id without a case is ignored.
        switch (callId) {
            // Only hides the keyboard and the spinner.
            case 25:
                disablekeyboard();
                ptr_id_spinner.setVisibility(View.INVISIBLE);
                break;
            case 44:
                disablekeyboard();
                // Rebuilds the result list from every object in the array.
                customerSearchModels.clear();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject cust_obj = response.getJSONObject(i);
                        // Missing keys fall back to blank strings. An access code without "+" gets
                        // one, so a missing AccessCode becomes "+ " and "44" becomes "+44".
                        String email = cust_obj.optString("eMail", "  ");
                        String Phone1 = cust_obj.optString("Phone1", "  ");
                        String Customer_Name = cust_obj.optString("Customer_Name",
                                "  ");
                        String Customer_ID = cust_obj
                                .optString("Customer_ID", "  ");
                        String AccessCode = cust_obj
                                .optString("AccessCode", " ");
                        if (!AccessCode.contains("+")) {
                            AccessCode = "+" + AccessCode;
                        }

                        String remark = cust_obj.optString("Remark", " ");
                        // Offset arrives as a string and is parsed by BaseView.validateInteger; a
                        // missing key gives "0".
                        int offset = BaseView.validateInteger(cust_obj.optString("Offset", "0"));


                        CustomerSearchModel cuSearchModel = new CustomerSearchModel(
                                Customer_Name, email, Phone1, Customer_ID, AccessCode, remark, offset);

                        customerSearchModels.add(cuSearchModel);
                    }
                    // A new adapter is built each time, with this fragment as the selection
                    // callback, so a picked row arrives in Position.
                    adapter = new CustomerSearchAdpter(getActivity(), this,
                            customerSearchModels);
                    customerlist.setAdapter(adapter);
                    txt_error_msg.setVisibility(View.GONE);
                    customerlist.setVisibility(View.VISIBLE);
                    // An empty array still replaces the list with an empty adapter, and a toast
                    // tells the user nothing was found.
                    if (customerSearchModels.size() == 0) {
                        ConstantsMethod.showToast(getActivity(), "result not found");
                    }
                } catch (JSONException e) {
                    customerlist.setAdapter(null);
                    txt_error_msg.setVisibility(View.GONE);
                    customerlist.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                } catch (Exception e) {
                    customerlist.setAdapter(null);
                    txt_error_msg.setVisibility(View.GONE);
                    customerlist.setVisibility(View.VISIBLE);
                    ConstantsMethod.showToast(getActivity(), "result not found");
                }
                // Both catch blocks fall through to here, so the spinner is hidden on every path
                // of this branch.
                ptr_id_spinner.setVisibility(View.INVISIBLE);
                break;
            case 45:

                try {
                    // Element 0 carries "isAdded" as a string. "1", "2" and "0" are handled, and
                    // any other value does nothing. A missing key makes getString throw, and the
                    // outer catch only prints the trace.
                    JSONObject msgobj = response.getJSONObject(0);
                    if (msgobj.getString("isAdded").equals("1")) {
                        // For "1", element 1 holds the new integer "id". The detail fragment
                        // receives this fragment's trimmed input, its name field is tagged with
                        // the id as a String, and its phone field is tagged with the access code.
                        JSONObject Customer_id = response.getJSONObject(1);
                        String id = "" + Customer_id.getInt("id");
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.customer_name.setTag(id);
                        ((AppointmentActivity) getActivity()).user_id = Customer_id.getInt("id");
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.customer_name.setText(customer_name.getText().toString().trim());
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.email.setText(email.getText().toString().trim());
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.phone.setText(phone.getText().toString().trim());
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.accessCode.setText(accessCode.getText().toString().trim());
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.phone.setTag(accessCode.getText().toString().trim());
                        if (msgobj.getString("isAdded").equals("1")) {
                            ConstantsMethod.showToast(getActivity(), getActivity().getResources().getString(R.string.msg_scessfully_register));
                        }
                    } else if (msgobj.getString("isAdded").equals("2")) {
                        // For "2", element 1 describes a matching customer. Only its email and
                        // Customer_ID are used; name, phone and access code still come from the
                        // form.
                        JSONObject cust_obj = response.getJSONObject(1);
                        String email = cust_obj.optString("eMail", "  ");
                        cust_obj.optString("Phone1", "  ");
                        cust_obj.optString("Customer_Name", "  ");
                        int Customer_ID = BaseView.validateInteger(cust_obj
                                .optString("Customer_ID", "  "));
                        String AccessCode = cust_obj
                                .optString("AccessCode", " ");
                        if (AccessCode.length() > 0) {
                            if (!AccessCode.contains("+")) {
                                AccessCode = "+" + AccessCode;
                            }
                        }


                        // Replaces this fragment's email with the server's value, and the email
                        // watcher then copies it into the activity.
                        this.email.setText(email);
                        String id = "" + Customer_ID;
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.customer_name.setTag(id);
                        ((AppointmentActivity) getActivity()).user_id = Customer_ID;
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.customer_name.setText(customer_name.getText().toString().trim());
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.email.setText(email);
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.phone.setText(phone.getText().toString().trim());
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.phone.setTag(accessCode.getText().toString().trim());
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.accessCode.setText(accessCode.getText().toString().trim());

                    } else if (msgobj.getString("isAdded").equals("0")) {
                        customerSearchModels.clear();
                        try {
                            // Starts at index 1 because element 0 is the status object. Each
                            // candidate is listed with an empty remark and a zero offset.
                            for (int i = 1; i < response.length(); i++) {
                                JSONObject cust_obj = response.getJSONObject(i);
                                String email = cust_obj.optString("eMail", "  ");
                                String Phone1 = cust_obj.optString("Phone1", "  ");
                                String Customer_Name = cust_obj.optString("Customer_Name",
                                        "  ");
                                String Customer_ID = cust_obj
                                        .optString("Customer_ID", "  ");
                                String AccessCode = cust_obj
                                        .optString("AccessCode", " ");
                                if (!AccessCode.contains("+")) {
                                    AccessCode = "+" + AccessCode;
                                }


                                CustomerSearchModel cuSearchModel = new CustomerSearchModel(
                                        Customer_Name, email, Phone1, Customer_ID, AccessCode, "", 0);

                                customerSearchModels.add(cuSearchModel);
                            }
                            adapter = new CustomerSearchAdpter(getActivity(), this,
                                    customerSearchModels);
                            customerlist.setAdapter(adapter);
                            txt_error_msg.setVisibility(View.GONE);
                            customerlist.setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            customerlist.setAdapter(null);
                            txt_error_msg.setVisibility(View.GONE);
                            customerlist.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        } catch (Exception e) {
                            customerlist.setAdapter(null);
                            txt_error_msg.setVisibility(View.GONE);
                            customerlist.setVisibility(View.VISIBLE);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 61:
                try {
                    // The last element holds "msg" and element 0 holds the customer record. For a
                    // one-element array both reads use the same object. An empty array makes
                    // getJSONObject(-1) throw, which the catch below only prints.
                    int s = response.length();
                    isNameExist = true;
                    JSONObject msgobj = response.getJSONObject(s - 1);
                    messagestr = msgobj.getString("msg");
                    JSONObject cust_obj = response.getJSONObject(0);
                    // Every value is kept in a field because backdialog and the call id 62 handler
                    // reuse them later.
                    customerIdstr = BaseView.validateInteger(cust_obj
                            .optString("Customer_ID", "  "));
                    emailstr = cust_obj.optString("eMail", "  ");
                    phonestr = cust_obj.optString("Phone1", "  ");
                    custnamestr = cust_obj.optString("Customer_Name",
                            "  ");
                    accesscodestr = cust_obj
                            .optString("AccessCode", " ");

                    remark = cust_obj
                            .optString("Remark", " ");
                    offset = BaseView.validateInteger(cust_obj
                            .optString("Offset", "0"));

                    // "44" becomes "+44", "+44" stays as it is, and an empty code stays empty.
                    if (accesscodestr.length() > 0) {
                        if (!accesscodestr.contains("+")) {
                            accesscodestr = "+" + accesscodestr;
                        }
                    } else {
                        accesscodestr = "";
                    }

                    // Here the name field's tag is the Integer customerIdstr, whereas the call id
                    // 45 branches tag it with a String.
                    if (messagestr.equals("Data found")) {

                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.customer_name.setTag(customerIdstr);
                        ((AppointmentActivity) getActivity()).user_id = customerIdstr;
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.customer_name.setText(custnamestr);
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.email.setText(emailstr);
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.phone.setText(phonestr);
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.phone.setTag(accesscodestr);
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.accessCode.setText(accesscodestr);
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.remark.setText(remark);

                        ((AppointmentActivity) getActivity()).offset = this.offset;
                        ((AppointmentActivity) getActivity()).appointmentOffsetDuration = this.offset;
                        ((AppointmentActivity) getActivity()).remarkStr = remark;
                        CustomerModel customerPortrait = new CustomerModel();
                        customerPortrait.setName(custnamestr);
                        customerPortrait.setEmail(emailstr);
                        customerPortrait.setPhone1(phonestr);
                        customerPortrait.setAccessCode(accesscodestr);
                        customerPortrait.setRemark(remark);

                        // tvOffset can be null, for example before the detail fragment's view
                        // exists. In that case the offset is only logged and not shown.
                        if (((AppointmentActivity) getActivity()).appointmentDetailFragment.tvOffset == null) {
                            Log.e(TAG, "Offset");

                        } else {
                            ((AppointmentActivity) getActivity()).appointmentDetailFragment.tvOffset.setText("" + offset);
                        }

                        Toast.makeText(getActivity(),R.string.msg_new_customer_added,Toast.LENGTH_LONG).show();
                    } else if (messagestr.equals("Name")) {
                        if (flagAddCustomer == 7) {
                            customer_name.setError(getActivity().getResources().getString(R.string.customer_enter));
                        } else {
                            //  send to update with CustId
                            backdialog(getActivity().getResources().getString(R.string.quick_action_changedCustomerName), customerIdstr, 1);
                        }
                    } else if (messagestr.equals("Name and Phone")) {
                        //  send to update with CustId
                        backdialog(getActivity().getResources().getString(R.string.quick_action_changedCustomerNamePhone), customerIdstr, 2);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;

            case 62:

                isNameExist = true;
                // The branch is chosen by messagestr from the latest call id 61 response, not by
                // the content of this response.
                if (messagestr.equalsIgnoreCase("Name")) {

                    try {
                        // Element 0 must have "Name", or the JSONException leaves the detail
                        // fragment unchanged. The updated customer becomes the chosen one.
                        custnamestr = response.getJSONObject(0).getString("Name");
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.customer_name.setText(custnamestr);
                        ((AppointmentActivity) getActivity()).user_id = customerIdstr;
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.customer_name.setTag(customerIdstr);
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.email.setText(emailstr);
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.phone.setText(phonestr);
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.phone.setTag(accesscodestr);
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.accessCode.setText(accesscodestr);
                        ConstantsMethod.showToast(getActivity(), getActivity().getResources().getString(R.string.msg_update_name));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (messagestr.equalsIgnoreCase("Name and Phone")) {

                    try {
                        // Element 0 must hold both "Name" and "Phone1". If Phone1 is missing,
                        // custnamestr has already changed but no view is updated.
                        custnamestr = response.getJSONObject(0).getString("Name");
                        phonestr = response.getJSONObject(0).getString("Phone1");
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.customer_name.setText(custnamestr);
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.phone.setText(phonestr);
                        ((AppointmentActivity) getActivity()).user_id = customerIdstr;
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.customer_name.setTag(customerIdstr);
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.email.setText(emailstr);
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.phone.setTag(accesscodestr);
                        ((AppointmentActivity) getActivity()).appointmentDetailFragment.accessCode.setText(accesscodestr);
                        ConstantsMethod.showToast(getActivity(), getActivity().getResources().getString(R.string.msg_update_namephone));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
        }


    }

    /**
     * Hides the soft keyboard for whichever view holds focus; with no focused view it does
     * nothing. Any exception, for example getActivity() returning null after detach, is only
     * printed.
     */
    public void disablekeyboard() {
        try {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getError(String description, String code, int callId) {
        // Dispatches on callId like getResponse. Any id without a case is ignored.
        switch (callId) {
            // Clears the list, hides the spinner and asks the user to try again.
            case 25:
                disablekeyboard();
                ptr_id_spinner.setVisibility(View.INVISIBLE);
                customerlist.setAdapter(null);
                txt_error_msg.setVisibility(View.GONE);
                customerlist.setVisibility(View.VISIBLE);
                ConstantsMethod.showToast(getActivity(), "try again");
                break;
            // Shows the error text view in place of the list.
            case 44:
                disablekeyboard();
                ptr_id_spinner.setVisibility(View.INVISIBLE);
                customerlist.setAdapter(null);
                txt_error_msg.setVisibility(View.VISIBLE);
                customerlist.setVisibility(View.GONE);
                break;

            // Always shows the already-existing-customer toast, whatever the description or code.
            case 45:
                disablekeyboard();
                txt_error_msg.setVisibility(View.GONE);
                customerlist.setVisibility(View.VISIBLE);
                ConstantsMethod.showToast(getActivity(), getActivity().getResources().getString(R.string.msg_already_exist_customer));
                break;
            case 61:
                // Codes 3 to 6 mean a name was entered, so a success toast is shown. Codes 1, 2
                // and 7 mean no name, so the name field is marked. Any other code, such as 0,
                // clears the list and shows the error text. Example: flagAddCustomer 5 (name only)
                // gives the success toast.
                if (flagAddCustomer != 3 && flagAddCustomer != 4 && flagAddCustomer != 5 && flagAddCustomer != 6) {
                    if (flagAddCustomer == 2 || flagAddCustomer == 1 || flagAddCustomer == 7) {
                        customer_name.setError(getActivity().getResources().getString(R.string.customer_enter));
                    } else {
                        isNameExist = true;
                        customerlist.setAdapter(null);
                        txt_error_msg.setVisibility(View.VISIBLE);
                        customerlist.setVisibility(View.GONE);
                    }
                } else {
                    isNameExist = true;
                    ConstantsMethod.showToast(getActivity(), getActivity().getResources().getString(R.string.msg_scessfully_register));

                }
                break;
        }

    }


    /**
     * Called by CustomerSearchAdpter when a result row is picked. The string customer id is parsed
     * with BaseView.validateInteger. The form is filled, which fires the watchers, and the model
     * goes to the AppointmentCallback. Then the activity's user_id and offset and the detail
     * fragment's offset and remark are set from the picked row.
     */
    @Override
    public void Position(CustomerSearchModel cutosmer) {

        CustomerModel customermodel = new CustomerModel();
        customermodel.setName(cutosmer.getName());
        customermodel.setCustomer_ID(BaseView.validateInteger(cutosmer.getCustomer_id()));

        customermodel.setEmail(cutosmer.getEmail());

        customermodel.setPhone1(cutosmer.getPhone_no());
        customermodel.setAccessCode(cutosmer.getAccessCode());
        customermodel.setRemark(cutosmer.getRemark());
        customermodel.setCustomerTimeOffset(cutosmer.getOffset());

        IsSettextrun = false;
        // These setText calls fire the name, phone and email watchers, so the activity's stored
        // strings follow the picked customer.
        customer_name.setText(cutosmer.getName());
        phone.setText(cutosmer.getPhone_no());
        email.setText(cutosmer.getEmail());
        accessCode.setText(cutosmer.getAccessCode());

        ConstantsMethod.disablekeyboard(getActivity());
        // The callback receives the full model, including the remark and the customer time offset.
        appinf.customerdetail(customermodel);

        ((AppointmentActivity) getActivity()).user_id = customermodel.getCustomer_ID();
        ((AppointmentActivity) getActivity()).appointmentDetailFragment.tvOffset.setText("" + cutosmer.getOffset());
        ((AppointmentActivity) this.getActivity()).offset = cutosmer.getOffset();

        ((AppointmentActivity) getActivity()).appointmentDetailFragment.remark.setText(cutosmer.getRemark());

        IsSettextrun = true;

    }

}
