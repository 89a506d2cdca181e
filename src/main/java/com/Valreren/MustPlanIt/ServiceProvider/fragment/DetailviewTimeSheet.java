/*
 * Shows the details of one appointment in the worksheet screen and offers add, edit and delete
 * actions for it. A serialized CustomerModel arrives in the arguments Bundle, either when the view
 * is created or later through Update. It is copied and bound to the text views and the services
 * list. Each action first checks for a network connection and a positive service provider id; edit
 * also needs the appointment date to be today or later, and delete asks for confirmation. Web
 * service results come back through getResponse and getError, keyed by call id. The fragment then
 * reports to the timesheet fragment, which it finds by tag and uses as both
 * EditAppointmentCallback and CallBackDetail.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.WorksheetModule;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.SimpleServiceListadpter;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.DialogAlert;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.EditAppointmentCallback;
import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BundleConstant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.utils.DateUtil;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.CallbackCallId;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsService;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsWorkSheet;
import com.fenchtose.tooltip.Tooltip;
import com.fenchtose.tooltip.TooltipAnimation;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click, toggle, focus and web service listener, so each handler below
 * switches on the view id or the call id to tell its sources apart.
 */
public class DetailviewTimeSheet extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        Webservices.webserviceAsync, View.OnFocusChangeListener, ToolTipView.OnToolTipViewClickedListener {
    private static final String TAG = DetailviewTimeSheet.class.getSimpleName();
    public ImageButton edit, add, delete;
    TimePickerDialog timedlg;
    View rootView = null;
    WsService service;
    LinearLayout mailll;
    TextView messagetxt, appointdate, startdate, toatal_duration, tvOffset, enddate, resourcetxt, customer_name, email, phone, recurring, agenda, status, remark, recur_enddate;
    /**
     * Set in onViewCreated to the timesheet fragment; getResponse uses it to pass the event back
     * once the web service has filled in its ids.
     */
    CallBackDetail CallBackDetailInf;
    /**
     * The appointment on screen, a private copy made in Update; null while no appointment is
     * bound.
     */
    CustomerModel event;
    ListView servicetxt;
    ToolTipRelativeLayout mToolTipFrameLayout;

    ImageButton back;
    Calendar calander;
    LinearLayout rendregion, rregion;
    ToggleButton recuretoggle;
    /**
     * Points to the same timesheet fragment as CallBackDetailInf; it receives the edit and add
     * requests.
     */
    EditAppointmentCallback EditAppointmentCallbackInf;
    View v = null;
    DialogAlert dialogService;
    /**
     * Today's date as parsed in onViewCreated; onFocusChange adds a day count to it.
     */
    Date currentDate;
    WsWorkSheet worksheet;
    String currentD;
    Calendar mCalendar;
    /**
     * A cover over the detail area, shown while no event is bound so the fields can't be used.
     */
    Button blocklayer;
    SimpleServiceListadpter simple;
    FrameLayout appointframe;
    Fragment frgament;
    /**
     * Created only by addAppointment; case 59 of getResponse and getError dismisses it if it
     * exists.
     */
    private ProgressDialog pd;
    TextView promotionName;
    /**
     * The container that showCustomTooltip draws the guide tooltip into.
     */
    private ViewGroup root;
    WorksheetModule worksheetModule;
    long currentTime;

    @Override
    public void onToolTipViewClicked(ToolTipView toolTipView) {

    }

    public DetailviewTimeSheet() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The view is only inflated here; all lookups and listeners are set up in onViewCreated,
        // once rootView exists.
        rootView = inflater.inflate(R.layout.layout_detailtimesheet,
                container, false);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity's timesheet object names the fragment tag. The fragment found under
        // that tag must implement both EditAppointmentCallback and CallBackDetail, or the two
        // casts below throw ClassCastException.
        frgament = getActivity().getSupportFragmentManager().
                findFragmentByTag(((WorksheetModule) getActivity()).timesheet.getClass().getName());

        EditAppointmentCallbackInf = (EditAppointmentCallback) frgament;
        CallBackDetailInf = (CallBackDetail) frgament;
        toatal_duration = rootView.findViewById(R.id.toatal_duration);
        tvOffset = rootView.findViewById(R.id.tvOffset);
        mailll = rootView.findViewById(R.id.mailll);
        root = rootView.findViewById(R.id.mToolTipFrameLayout);
        promotionName = rootView.findViewById(R.id.promotionName);
        mCalendar = Calendar.getInstance();

        service = new WsService();
        worksheet = new WsWorkSheet();
        blocklayer = (Button) rootView.findViewById(R.id.blocklayer);
        customer_name = (TextView) rootView.findViewById(R.id.customer_name);
        add = (ImageButton) rootView.findViewById(R.id.add);
        edit = (ImageButton) rootView.findViewById(R.id.edit);
        recuretoggle = (ToggleButton) rootView.findViewById(R.id.recuretoggle);
        rendregion = (LinearLayout) rootView.findViewById(R.id.rendregion);
        rregion = (LinearLayout) rootView.findViewById(R.id.rregion);
        recuretoggle.setOnCheckedChangeListener(this);
        add.setOnClickListener(this);
        edit.setOnClickListener(this);
        delete = (ImageButton) rootView.findViewById(R.id.delete);
        delete.setOnClickListener(this);

        email = (TextView) rootView.findViewById(R.id.email);
        phone = (TextView) rootView.findViewById(R.id.phone);
        appointdate = (TextView) rootView.findViewById(R.id.appointdate);
        startdate = (TextView) rootView.findViewById(R.id.startdate);
        enddate = (TextView) rootView.findViewById(R.id.enddate);
        agenda = (TextView) rootView.findViewById(R.id.agenda);
        status = (TextView) rootView.findViewById(R.id.status);


        calander = Calendar.getInstance();
        // Today is formatted as yyyy-MM-dd and parsed back with Constant.format. If that parse
        // fails, the exception is only printed and currentDate stays null.
        currentD = (String) DateFormat.format("yyyy-MM-dd",
                calander);
        try {
            currentDate = Constant.format.parse(currentD);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }


        recurring = (TextView) rootView.findViewById(R.id.recurring);
        recur_enddate = (TextView) rootView.findViewById(R.id.recur_enddate);
        recur_enddate.setOnClickListener(this);
        remark = (TextView) rootView.findViewById(R.id.remark);
        servicetxt = (ListView) rootView.findViewById(R.id.servicetxt);
        resourcetxt = (TextView) rootView.findViewById(R.id.resourcetxt);

        // Returning false leaves the touch to the list itself. Passing false to
        // requestDisallowInterceptTouchEvent lets the scrolling parent take over the gesture
        // again.
        servicetxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });


        // On phones the header gets the primary colour and the back button is wired up. On tablets
        // back is never looked up and stays null, so its click case can't run.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            mailll.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            back = (ImageButton) rootView.findViewById(R.id.back);
            back.setOnClickListener(this);
        } else
            mailll.setBackgroundColor(getResources().getColor(R.color.backgrond_second_header));
        messagetxt = (TextView) rootView.findViewById(R.id.messagetxt);

        // Update runs only if arguments were supplied; without them every field keeps its layout
        // default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                Update(bundle);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    // show the add-appointment guide once
    public void showGuideScreen() {
        // The tooltip shows only for a newly registered provider who hasn't yet seen it.
        // showCustomTooltip sets the "AddAppointment" preference, so the guide appears once.
        if (ConstantsMethod.getIsServiceProviderRegisterNew(getActivity()) && !BundleConstant.getBooleanPreference(getActivity(), "AddAppointment")) {
            showCustomTooltip(add);
        }
    }

    /**
     * Sets the list's height to the sum of its rows so that it can sit inside a scrolling parent
     * without scrolling on its own. Each row is measured at the list's inner width. For example, 3
     * rows of 40 px with a 2 px divider give 120 + 2 × 2 = 124 px. With no adapter, nothing
     * changes.
     */
    public static void setListViewHeightBasedOnChildren(final ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        // Before layout the list has no width yet, so the rows are measured again once it has one.
        int listWidth = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
        // Rows are measured at the exact inner width when it is known, otherwise unconstrained,
        // which can give different heights for rows whose text wraps.
        int desiredWidth = listWidth > 0
                ? View.MeasureSpec.makeMeasureSpec(listWidth, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (listWidth <= 0) {
            // The posted pass runs after layout, and it recurses only if a width exists by then,
            // so it can't keep reposting itself.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    if (listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight() > 0)
                        setListViewHeightBasedOnChildren(listView);
                }
            });
        }
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing the previous row back as the convert view lets the adapter reuse a single
            // view to measure every row.
            view = listAdapter.getView(i, view, listView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(listView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers appear only between rows, so n rows add n - 1 divider heights; Math.max keeps
        // an empty list at zero rather than one negative divider.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // The host must be a WorksheetModule. Any other activity fails here, with its toString
            // as the message.
            worksheetModule = (WorksheetModule) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " ");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Adding starts with the provider verification web service, with this fragment as the
            // receiver. Its result arrives in getResponse or getError; unlike addAppointment, no
            // progress dialog is shown here.
            case R.id.add:
                if (!ConstantsMethod.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.msg_error_offline), Toast.LENGTH_SHORT).show();

                } else {
                    if (ConstantsMethod.getServiceProvider_ID(getActivity()) > 0) {
                        service.wsr_CheckServiceProviderIsVerify(getActivity(), DetailviewTimeSheet.this);
                    }
                    else {
                        Toast.makeText(getActivity(), getResources().getText(R.string.add_trynow), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            // btnLeft and btnRight are the two buttons of the DialogAlert built in
            // showAlertDialog, which sends their clicks to this method.
            case R.id.btnLeft:
                dialogService.dismiss();
                break;
            case R.id.btnRight: {
                Fragment frgament = getActivity().getSupportFragmentManager().
                        findFragmentByTag(((WorksheetModule) getActivity()).timesheet.getClass().getName());
                // The delete call is sent with the timesheet fragment as receiver, so that
                // fragment, not this one, handles the result. Only the event's AppointmentDate_ID
                // identifies what gets deleted.
                service.wsr_DeleteService(getActivity(), frgament, event.getAppointmentDate_ID());
                dialogService.dismiss();
                break;
            }
            case R.id.back:
                ((WorksheetModule) getActivity()).timesheet.onBackPressed();
                break;
            case R.id.edit:
                if (!ConstantsMethod.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.msg_error_offline), Toast.LENGTH_SHORT).show();
                } else {
                    if (ConstantsMethod.getServiceProvider_ID(getActivity()) > 0) {
                        Date currentdate = null;
                        Calendar mCalendeer = Calendar.getInstance();
                        try {

                            // Formatting now and parsing it back cuts the current time down to the
                            // fields Constant.format keeps. The comparison is then day against
                            // day, so an appointment dated today can still be edited.
                            currentdate = Constant.format.parse(Constant.format.format(mCalendeer.getTime()));
                            if (event.getappointdate().after(currentdate) || event.getappointdate().equals(currentdate)) {
                                EditAppointmentCallbackInf.Editappiointmentcallback(event);
                            } else
                                Toast.makeText(getActivity(), getResources().getString(R.string.msg_error_EditPast_appointment), Toast.LENGTH_SHORT).show();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    } else
                        Toast.makeText(getActivity(), getResources().getText(R.string.add_trynow), Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.delete:
                if (!ConstantsMethod.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.msg_error_delete_offline), Toast.LENGTH_SHORT).show();
                } else {
                    if (ConstantsMethod.getServiceProvider_ID(getActivity()) > 0) {
                        showAlertDialog();
                    } else
                        Toast.makeText(getActivity(), getResources().getText(R.string.add_trynow), Toast.LENGTH_SHORT).show();

                }

        }
    }

    /**
     * Binds the Bundle's "Event" to the views; does nothing until onCreateView has set rootView. A
     * null event shows blocklayer and disables edit and delete. A non-null one hides the cover
     * again if it was showing, then fills every field.
     */
    public void Update(Bundle bundle) throws IOException {
        if (rootView != null) {
            event = (CustomerModel) bundle.getSerializable("Event");
            ObjectOutputStream oos = null;
            ObjectInputStream ois = null;
            try {
                // deep copy of the event through serialization
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(bos);
                oos.writeObject(event);
                oos.flush();

                ByteArrayInputStream bin = new ByteArrayInputStream(bos.toByteArray());
                ois = new ObjectInputStream(bin);

                // After the serialization round trip, setter calls such as those in getResponse
                // change this copy, not the instance read from the Bundle. If the round trip
                // throws, event keeps the Bundle's instance and binding goes on with it.
                event = (CustomerModel) ois.readObject();
            } catch (Exception e) {
                System.out.println("Exception in main = " + e);
                if (oos != null)
                    oos.close();
                if (ois != null)
                    ois.close();
            }
            if (event == null) {
                blocklayer.setVisibility(View.VISIBLE);
                edit.setEnabled(false);
                delete.setEnabled(false);
            } else {
                if (blocklayer.getVisibility() == View.VISIBLE) {
                    blocklayer.setVisibility(View.GONE);
                    edit.setEnabled(true);
                    delete.setEnabled(true);
                }


                // A resource name of one character or less is shown as blank.
                if (event.getResourcesName().length() > 1) {
                    resourcetxt.setText(event.getResourcesName());
                } else {
                    resourcetxt.setText("");
                }
                customer_name.setText(event.getName());

                email.setText((String.format("%s", event.getEmail())));
                String accesscode = event.getAccessCode();
                if (accesscode != "") {
                    if (accesscode.contains("+"))
                        accesscode = accesscode.replace("+", "");
                }

                // Any "+" in the access code is removed and a single one added back in front. For
                // example, access code "+12" and phone "5550100" show as "+12 5550100"; an empty
                // code shows the phone alone.
                phone.setText(accesscode.length() > 0 ? ("+" + accesscode + " " + event.getPhone1()) : event.getPhone1());
                appointdate.setText((String.format("%s", ConstantsMethod.FormateDatetoSystem(getActivity(), event.getAppointDate()))));

                startdate.setText((String.format("%s", event.getTimeStart())));
                enddate.setText((String.format("%s", event.getTimeEnd())));

                toatal_duration.setText(String.format("%d", event.getTotalAppointmentTime()));

                agenda.setText((String.format("%s", event.getAgenda_Name())));
                int statusId = event.getStatus();
                // Status 1 is shown in green, 3 or 5 in yellow and any other value in red; the
                // label comes from CallbackCallId.statushahmap.
                status.setTextColor(statusId == 1 ? Constant.Green : (statusId == 5 || statusId == 3) ? Constant.Yellow : Constant.Red);
                status.setText((String.format("%s", CallbackCallId.statushahmap.get(event.getStatus()))));
                recurring.setText((String.format("%s", event.getRecurringFrequency())));
                // A non-empty promotion gets the rounded green background with 7 px padding on
                // every side. An empty one only clears the text and background, so padding set for
                // an earlier event stays.
                if (event.getPromotionName().toString().length() > 0) {
                    promotionName.setBackgroundResource(R.drawable.rounded_green_background);
                    promotionName.setPadding(7, 7, 7, 7);
                    promotionName.setText(event.getPromotionName().toString());
                } else {
                    promotionName.setText("");
                    promotionName.setBackgroundColor(Color.TRANSPARENT);
                }

                remark.setText((String.format("%s", event.getRemark())));
                tvOffset.setText((String.format("%s", event.getCustomerTimeOffset())));

                messagetxt.setText(event.getMessages());
                // A new adapter is built on each Update, and the list is then resized to fit all
                // of the event's services.
                simple = new SimpleServiceListadpter(getActivity(), event.getServiceslist());
                servicetxt.setAdapter(simple);
                setListViewHeightBasedOnChildren(servicetxt);

            }
        }

    }

    @Override
    public void getResponse(Boolean status, JSONArray response, int callId) {
        switch (callId) {
            // Clears any progress dialog from addAppointment, then passes the add request to the
            // timesheet fragment if a provider id is still set.
            case 59: {
                if (pd != null) {
                    pd.dismiss();
                }

                if (ConstantsMethod.getServiceProvider_ID(getActivity()) > 0) {
                    EditAppointmentCallbackInf.Addcallback();

                } else {
                    Toast.makeText(getActivity(), getResources().getText(R.string.add_trynow), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 18: {
                try {
                    // Only the first object in the response is read, and each missing id defaults
                    // to "0". If it can't be read, the event keeps its old ids, and UpdateDetail
                    // is still called with the Add type code.
                    JSONObject obj = response.getJSONObject(0);
                    event.setCustomer_ID(BaseView.validateInteger(obj.optString("Customer_ID", "0")));
                    event.setAgenda_ID(BaseView.validateInteger(obj.optString("Agenda_ID", "0")));
                    event.setAppointmentDate_ID(BaseView.validateInteger(obj.optString("AppointmentDate_ID", "0")));
                    event.setAppointment_ID(BaseView.validateInteger(obj.optString("Appointment_ID", "0")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallBackDetailInf.UpdateDetail(event, CallbackCallId.CallbackId.Add.getTypeCode());
            }
            break;
        }
    }

    @Override
    public void getError(String description, String code, int callId) {
        switch (callId) {
            // A failure on call 59 shows the verify-email message; errors on every other call id
            // are ignored.
            case 59: {
                if (pd != null) {
                    pd.dismiss();
                }
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_verify_email), Toast.LENGTH_SHORT).show();
                break;
            }
        }

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.recuretoggle:

                // The recurrence rows are shown only while the toggle is checked.
                if (!isChecked) {
                    rregion.setVisibility(View.GONE);
                    rendregion.setVisibility(View.GONE);
                } else {

                    rregion.setVisibility(View.VISIBLE);
                    rendregion.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.edit:
                EditAppointmentCallbackInf.Editappiointmentcallback(event);
                break;
        }

    }

    /**
     * Implemented by the timesheet fragment; UpdateDetail receives the event and a call type such
     * as the Add type code.
     */
    public interface CallBackDetail {
        void UpdateDetail(CustomerModel _event, int calltype);

        void Appointment_Id(Integer Provider_id);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {

            case R.id.recurring:
                if (!hasFocus) {
                    // When the recurring field loses focus, the end date becomes currentDate plus
                    // that many days, so 7 gives one week from today. Text that isn't a whole
                    // number makes Integer.parseInt throw NumberFormatException.
                    enddate.setText(Constant.format.format(DateUtil.addDays(currentDate, Integer.parseInt(((EditText) v).getText().toString()))));
                }
                break;

        }


    }

    /**
     * Both buttons route to this fragment's onClick, where btnLeft only dismisses and btnRight
     * sends the delete request.
     */
    private void showAlertDialog() {
        dialogService = new DialogAlert(getActivity(), getResources().getString(R.string.report_popup), getResources().getString(R.string.no), getResources().getString(R.string.yes));
        dialogService.setBtnLeftClickListener(this);
        dialogService.setBtnRightClickListener(this);
        dialogService.show();
    }

    /**
     * A confirmation built with AlertDialog that asks the same delete question as showAlertDialog.
     * "Yes" sends the same delete request, with the timesheet fragment as receiver; "No" only
     * cancels.
     */
    public void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(getActivity().getResources().getString(R.string.report_popup));
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Fragment frgament = getActivity().getSupportFragmentManager().
                        findFragmentByTag(((WorksheetModule) getActivity()).timesheet.getClass().getName());
                service.wsr_DeleteService(getActivity(), frgament, event.getAppointmentDate_ID());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds a label with the total and its parts. For 60 and 15 it gives "75 ( 60 + 15 )"; for 60
     * and -15 it gives "75 ( 60 - 15 )", because the absolute offset is added. A duration of 0
     * gives "0" whatever the offset.
     */
    private String getAppointmentDurationString(int durationTime, int customerTimeOffset) {
        String strDurationTime = durationTime + "";
        if (durationTime == 0) {
            strDurationTime = durationTime + "";
        } else {
            if (customerTimeOffset > 0) {
                int calculateTime = durationTime + customerTimeOffset;
                strDurationTime = calculateTime + " ( " + durationTime + " + " + (customerTimeOffset) + " )";

            } else {
                int calculateTime = Math.abs(customerTimeOffset);
                durationTime = durationTime + calculateTime;
                strDurationTime = durationTime + " ( " + (durationTime - calculateTime) + " - " + calculateTime + " )";
            }
        }
        return strDurationTime;
    }

    /**
     * Returns the duration plus a positive offset, or minus the absolute value of any other
     * offset: 60 and 15 give 75, while 60 and -15 give 45. A duration of 0 gives 0.
     */
    private int getAppointmentTime(int durationTime, int customerTimeOffset) {
        int calculateTime;
        if (durationTime == 0) {
            calculateTime = 0;
        } else {
            if (customerTimeOffset > 0) {
                calculateTime = durationTime + customerTimeOffset;
            } else {
                customerTimeOffset = Math.abs(customerTimeOffset);
                calculateTime = durationTime - customerTimeOffset;
            }
        }
        return calculateTime;
    }

    private void showCustomTooltip(@NonNull View anchor) {
        int tipGravity;
        int color;

        View content = getActivity().getLayoutInflater().inflate(R.layout.fragment_guide, null);
        getResources().getDimensionPixelOffset(R.dimen.tooltip_width);
        tipGravity = 3;
        color = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
        int padding = getResources().getDimensionPixelOffset(R.dimen.tooltip_padding);

        getResources().getDimensionPixelSize(R.dimen.tip_dimen_small);

        int tipSizeRegular = getResources().getDimensionPixelSize(R.dimen.tip_dimen_regular);
        int tipRadius = getResources().getDimensionPixelOffset(R.dimen.tip_radius);

        // The preference is stored before the tooltip is shown, so it counts as seen even if it is
        // never dismissed.
        BundleConstant.setBooleanPreference(getActivity(), "AddAppointment", true);

        final Tooltip customTooltip = new Tooltip.Builder(getActivity())
                .anchor(anchor, tipGravity)
                .animate(new TooltipAnimation(0, 400))
                .autoAdjust(true)
                .withPadding(padding)
                .content(content)
                .cancelable(true)
                .withTip(new Tooltip.Tip(tipSizeRegular, tipSizeRegular, color, tipRadius))
                .into(root)
                .debug(true)
                .show();

        // Only the second subtitle stays visible; the title and both guide buttons are hidden, so
        // tapping rlMain is how the user closes it.
        TextView title = content.findViewById(R.id.tv_title);
        TextView subTitle2 = content.findViewById(R.id.tv_sub_title2);
        Button buttonLeft = content.findViewById(R.id.btn_guide_left);
        Button buttonRight = content.findViewById(R.id.btn_guide_right);
        title.setText(getResources().getString(R.string.guide_screen_1_title));
        subTitle2.setText(getResources().getString(R.string.guide_screen_1_sub_title_2));

        title.setVisibility(View.GONE);
        buttonLeft.setVisibility(View.GONE);
        buttonRight.setVisibility(View.GONE);

        content.findViewById(R.id.rlMain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customTooltip.dismiss(true);
            }
        });

    }


    /**
     * Same checks as the add button, but it first shows a non-cancelable progress dialog. That
     * dialog stays up until case 59 of getResponse or getError dismisses it.
     */
    public void addAppointment() {

        if (!ConstantsMethod.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.msg_error_offline), Toast.LENGTH_SHORT).show();

        } else {
            if (ConstantsMethod.getServiceProvider_ID(getActivity()) > 0) {
                pd = new ProgressDialog(getActivity());
                pd.setMessage(getString(R.string.loading));
                pd.setCancelable(false);
                pd.show();
                service.wsr_CheckServiceProviderIsVerify(getActivity(), DetailviewTimeSheet.this);
            } else {
                Toast.makeText(getActivity(), getResources().getText(R.string.add_trynow), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same rules as the delete button: offline or with no provider id it only shows a message,
     * otherwise it asks for confirmation.
     */
    public void deleteAppointment() {
        if (!ConstantsMethod.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.msg_error_delete_offline), Toast.LENGTH_SHORT).show();
        } else {
            if (ConstantsMethod.getServiceProvider_ID(getActivity()) > 0) {
                showAlertDialog();
            } else
                Toast.makeText(getActivity(), getResources().getText(R.string.add_trynow), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Same rules as the edit button: only appointments dated today or later are passed to the
     * timesheet fragment for editing.
     */
    public void editAppointment() {
        if (!ConstantsMethod.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.msg_error_offline), Toast.LENGTH_SHORT).show();
        } else {
            if (ConstantsMethod.getServiceProvider_ID(getActivity()) > 0) {
                Date currentdate = null;
                Calendar mCalendeer = Calendar.getInstance();
                try {

                    currentdate = Constant.format.parse(Constant.format.format(mCalendeer.getTime()));
                    if (event.getappointdate().after(currentdate) || event.getappointdate().equals(currentdate)) {
                        EditAppointmentCallbackInf.Editappiointmentcallback(event);
                    } else
                        Toast.makeText(getActivity(), getResources().getString(R.string.msg_error_EditPast_appointment), Toast.LENGTH_SHORT).show();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else
                Toast.makeText(getActivity(), getResources().getText(R.string.add_trynow), Toast.LENGTH_SHORT).show();

        }

    }
}
