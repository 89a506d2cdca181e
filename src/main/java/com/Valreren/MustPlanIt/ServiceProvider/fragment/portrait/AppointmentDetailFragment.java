/*
 * Shows one appointment's details in a portrait fragment. A CustomerModel passed in the arguments
 * under "CustomerModel" fills the text views and the service list, and the latest reply message is
 * then fetched from the web service. initViews binds the views and fills them only when the
 * arguments carry "IsEditMode". onActivityCreated fills them again whenever arguments exist, and
 * onResume asks again for the last message, whose reply comes back in getResponse under call id
 * 87. Clicks on the status view go to the hosting AppointmentActivity set in onAttach, so the
 * fragment must be attached to that activity.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment.portrait;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.AppointmentActivity;
import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.SimpleServiceListadpter;
import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.CallbackCallId;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsService;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements webserviceAsync so that WsService requests started here report back through
 * getResponse and getError.
 */
public class AppointmentDetailFragment extends Fragment implements View.OnClickListener, Webservices.webserviceAsync {
    private static final String TAG = AppointmentDetailFragment.class.getSimpleName();

    /**
     * Kept so that onActivityResult can bind the same inflated layout again.
     */
    View view;
    AppointmentActivity appointmentActivity;
    public TextView appointdate, customer_name, email, phone, agenda, start_time, end_time, status, resourcetxt, accessCode, messagetxt;
    public TextView toatal_duration, promotionName, tvOffset, recurring, recur_enddate, remark, title, submit;

    public ListView servicetxt;
    String StratTime = "", EndTime, AppointmentDate, utc_stratTime, utc_endTime;
    public SimpleServiceListadpter simple;
    public ScrollView scrollview;
    int customerId, appointmentDuration, appointmentOffsetDuration = 0, offset = 0;
    public int user_id = 0;
    public String remarkStr, appRemark = "";
    /**
     * selected_appo_Id starts at -1. It becomes the appointment ID in showData, or 0 when no
     * customer is supplied, and getLastReplyMessage sends whatever value it holds at that moment.
     */
    int selected_appo_Id = -1, AppTime = 0, appOffset = 0;
    WsService service;
    CustomerModel customer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_appointment_detail, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs the whole binding again after a child activity returns. This creates a new
        // WsService and, in edit mode, reads the arguments into the views again.
        initViews(view);
    }

    private void initViews(View view) {
        service = new WsService();
        customer_name = (TextView) view.findViewById(R.id.customer_name);
        email = (TextView) view.findViewById(R.id.email);
        phone = (TextView) view.findViewById(R.id.phone);
        title = (TextView) view.findViewById(R.id.title);
        accessCode = (TextView) view.findViewById(R.id.accessCode);
        appointdate = (TextView) view.findViewById(R.id.appointdate);
        scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        toatal_duration = (TextView) view.findViewById(R.id.toatal_duration);
        // Default tags before any data: the duration tag is the string "0", the remark tag is 0
        // and the status tag is 1; showData later replaces the status tag with the real status id.
        toatal_duration.setTag("0");
        start_time = (TextView) view.findViewById(R.id.start_time);
        end_time = (TextView) view.findViewById(R.id.end_time);
        agenda = (TextView) view.findViewById(R.id.agenda);
        status = (TextView) view.findViewById(R.id.status);
        tvOffset = (TextView) view.findViewById(R.id.tvOffset);
        recurring = (TextView) view.findViewById(R.id.recurring);
        recur_enddate = (TextView) view.findViewById(R.id.recur_enddate);
        remark = (TextView) view.findViewById(R.id.remark);
        remark.setTag(0);
        servicetxt = (ListView) view.findViewById(R.id.servicetxt);
        resourcetxt = (TextView) view.findViewById(R.id.resourcetxt);
        promotionName = (TextView) view.findViewById(R.id.promotionName);
        messagetxt = (TextView) view.findViewById(R.id.messagetxt);
        status.setTag(1);
        status.setOnClickListener(this);
        // requestDisallowInterceptTouchEvent(false) leaves the enclosing scroll parent free to
        // take drags, and returning false lets the list still handle the event.
        servicetxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        // Only edit mode fills the views here. onActivityCreated also calls updateView for any
        // non-null arguments, so in edit mode the data is bound twice.
        if(getArguments() != null && getArguments().containsKey("IsEditMode")){
            updateView(getArguments());
        }
    }

    /**
     * Without a "CustomerModel" entry the status view is hidden and the appointment id becomes 0,
     * which the next message request then sends.
     */
    public void updateView(Bundle bundle){
        if(bundle != null && bundle.containsKey("CustomerModel")) {
            customer = (CustomerModel) bundle.get("CustomerModel");
            showData(customer);
        }else{
            status.setVisibility(View.GONE);
            selected_appo_Id = 0;
        }
    }

    /**
     * Copies each shown value from the model and also keeps raw values (date, times, durations,
     * offsets, remark) in fields. Any exception is caught and logged, so a failing getter leaves
     * the views after it unfilled.
     */
    private void showData(CustomerModel customer) {
        try {
            if (customer != null) {
                customer_name.setText(customer.getName());
                appointdate.setText(ConstantsMethod.FormateDatetoSystem(getActivity(), customer.getAppointDate()));
                appointdate.setTag(customer.getAppointDate());
                // A non-empty promotion name is shown as a green rounded badge; an empty one
                // clears both the text and the background.
                if (customer.getPromotionName().toString().length() > 0) {
                    promotionName.setBackgroundResource(R.drawable.rounded_green_background);
                    promotionName.setPadding(7, 7, 7, 7);
                    promotionName.setText(customer.getPromotionName());
                } else {
                    promotionName.setText("");
                    promotionName.setBackgroundColor(0);
                }
                customerId = customer.getCustomer_ID();
                AppointmentDate = customer.getAppointDate();
                email.setText(customer.getEmail());
                phone.setText(customer.getPhone1());

                // Every "+" is removed from the access code and a single "+" is put in front for
                // display, while the stripped code is kept in phone's tag. For example "+91" shows
                // "+91" and the tag is "91".
                String accesscode = customer.getAccessCode();
                if (accesscode != "" && accesscode.contains("+"))
                    accesscode = accesscode.replace("+", "");

                phone.setTag(accesscode);
                accessCode.setText(
                        accesscode.length() > 0 ?
                                "+" + accesscode : "");

                user_id = customer.getCustomer_ID();
                start_time.setText(customer.getTimeStart());
                selected_appo_Id = customer.getAppointment_ID();
                end_time.setText(customer.getTimeEnd());
                StratTime = customer.getTimeStart();
                EndTime = customer.getTimeEnd();
                // The local time string is built as date, a space, the time and ":00" before
                // conversion, so a start of "09:30" becomes "09:30:00" on the appointment date.
                utc_stratTime = (ConstantsMethod.convertLocalToUtcTime(AppointmentDate + " " + StratTime + ":00"));
                utc_endTime = (ConstantsMethod.convertLocalToUtcTime(AppointmentDate + " " + EndTime + ":00"));
                agenda.setText(customer.getAgenda_Name());
                agenda.setTag(customer.getAgenda_ID());
                // Status text comes from CallbackCallId.statushahmap. The colour is green for 1,
                // yellow for 3 or 5, and red for anything else.
                status.setText(String.format("%s", CallbackCallId.statushahmap.get(customer.getStatus())));
                status.setTag(customer.getStatus());
                int statusId = customer.getStatus();
                status.setTextColor(statusId==1? Constant.Green:(statusId==5||statusId==3)?Constant.Yellow : Constant.Red);
                // Only names longer than one character are shown; an empty or one-character name
                // displays "Empty".
                if (customer.getResourcesName().length() > 1) {
                    resourcetxt.setText(customer.getResourcesName() + "");
                } else {
                    resourcetxt.setText("Empty");
                }

                appointmentDuration = customer.getTotal_duration();
                AppTime = customer.getTotalAppointmentTime();
                appOffset = customer.getOffset();
                appRemark = customer.getRemark();
                recurring.setText(String.format("%s", customer.getRecurringFrequency()));
                recur_enddate.setText(String.format("%s", customer.getRecurringEndDate()));
                remarkStr = customer.getRemark();
                tvOffset.setText(String.format("%s", customer.getCustomerTimeOffset()));
                appointmentOffsetDuration = customer.getCustomerTimeOffset();
                offset = appointmentOffsetDuration;
                toatal_duration.setText(getDurationString(customer.getTotalAppointmentTime(), customer.getTotal_duration(), customer.getOffset()));
                remarkStr = customer.getRemark();
                remark.setText(String.format("%s", customer.getRemark()));
                messagetxt.setText(customer.getMessages());
                simple = new SimpleServiceListadpter(getActivity(), customer.getServiceslist());
                servicetxt.setAdapter(simple);
                // The list height is fixed after the adapter is set so that all service rows show
                // at once inside the ScrollView; the last message is then requested.
                setListViewHeightBasedOnChildren(servicetxt);
                getLastReplyMessage();
            }

        } catch (Exception e) {
            Log.e(TAG, "showData Exception : ",e );
        }
    }

    /**
     * Public hook for measuring again after the service list's data changes.
     */
    public void updateListviewHeight() {
        setListViewHeightBasedOnChildren(servicetxt);
    }

    /**
     * Sums the measured height of every row plus the dividers between rows and sets that as the
     * list's height. For example, 3 rows of 40 px with a 2 px divider give 120 + 2*2 = 124 px.
     */
    public static void setListViewHeightBasedOnChildren(final ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int numberOfViews = listAdapter.getCount();
            int totalItemsHeight = 0;
            View view = null;
            // Once the list has a width, each row is measured at that width so long text wraps.
            // Before layout, UNSPECIFIED mode lets each row measure at its natural size, and the
            // rows are measured again at the real width once the list is laid out.
            int listWidth = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
            int widthSpec = listWidth > 0
                    ? View.MeasureSpec.makeMeasureSpec(listWidth, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            if (listWidth <= 0) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight() > 0)
                            setListViewHeightBasedOnChildren(listView);
                    }
                });
            }
            for (int itemPos = 0; itemPos < numberOfViews; itemPos++) {
                // Passing the previous row view as convertView lets the adapter reuse one view to
                // measure each row.
                view = listAdapter.getView(itemPos, view, listView);
                // Only the first row is given layout params at the list's width; the reused view
                // keeps them for later rows.
                if (itemPos == 0)
                    view.setLayoutParams(new ViewGroup.LayoutParams(listView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                view.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
                totalItemsHeight += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            // Math.max keeps the divider count at zero, so an empty adapter gives a height of 0.
            layoutParams.height = totalItemsHeight + (listView.getDividerHeight() * Math.max(0, numberOfViews - 1));
            listView.setLayoutParams(layoutParams);
            listView.requestLayout();
        }
    }

    /**
     * Formats "total ( duration ± |offset| )". With totaltime 70, duration 60 and offset -10 the
     * result is "70 ( 60 - 10 )". Offset 0 also takes " - ". When duration is 0, totaltime is
     * ignored, so offset 5 gives "0 (  0 +5 )".
     */
    private String getDurationString(int totaltime, int duration, int offset) {
        String DurationofAppoinment = duration + "";
        if (duration == 0) {
            DurationofAppoinment = 0 + " (  0 +" + offset + " )";
        } else {
            String temp = offset > 0 ? " + " : " - ";
            offset = offset < 0 ? offset * -1 : offset;
            DurationofAppoinment = totaltime + " ( " + duration + temp + offset + " )";
        }
        return DurationofAppoinment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the views from the arguments on every activity creation, whether or not IsEditMode
        // is present.
        if(getArguments()!=null){
            updateView(getArguments());
        }
    }

    @Override
    public void onClick(View view) {
        // Status-view clicks are handed to the host activity, which decides what they do.
        appointmentActivity.onClick(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails unless the host is an AppointmentActivity, and the new exception
            // carries the context's text.
            appointmentActivity  = (AppointmentActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " ");
        }
    }

    public void getLastReplyMessage() {
        // Sends the current selected_appo_Id, which is -1 before showData runs and 0 when no
        // customer was given.
        service.wsr_lastReplyMessage(getActivity(),this,selected_appo_Id);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: " );
        // Fetches again on every resume, so the message shows replies made while the screen was
        // away.
        getLastReplyMessage();
    }

    @Override
    public void getResponse(Boolean status, JSONArray response, int callId) {
        switch(callId)
        {
            // The last-reply response uses the "message" of the first JSON object, or "" when that
            // key is absent. An empty array makes getJSONObject(0) throw a JSONException, which is
            // caught and printed.
            case 87:
                try {
                    String last_message = response.getJSONObject(0).optString("message","");
                    if(last_message!=null)
                        messagetxt.setText(last_message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void getError(String description, String code, int callId) {

    }
}
