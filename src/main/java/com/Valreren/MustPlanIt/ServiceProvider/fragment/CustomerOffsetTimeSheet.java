/*
 * Lets the user step a customer's time offset up or down by 5 and attach a remark. The value is
 * kept in the hosting AppointmentActivity's offset field, and each change is pushed to the
 * activity through AppointmentCallback.setCustomerTimeOffset. The offset and appointment duration
 * are read from AppointmentActivity when arguments arrive. Every report carries a tag that
 * compares the new offset with the duration. A response or error with call id 83 re-reports the
 * current or the previous offset with an empty remark.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.AppointmentActivity;
import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.AppointmentCallback;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsService;

import org.json.JSONArray;

public class CustomerOffsetTimeSheet extends Fragment implements Webservices.webserviceAsync, View.OnClickListener
{
    private String TAG = "CustomerOffsetTimeSheet";
    View rootView = null;
    /**
     * Current offset. MIN_OFFSET and MAX_OFFSET bound the upward stepping, while stepping down is
     * limited by the appointment duration instead.
     */
    int timeOffset = 5;
    /**
     * Offset before the latest tap, reported by getError so that a failed call restores the
     * previous value.
     */
    int oldOffset = 0;
    int tag;
    int MIN_OFFSET = 5;
    int MAX_OFFSET = 120;
    int APPOINTMENT_TIME = 0;
    String customerId, remark = "";
    EditText etOffsetValue, etRemark;
    WsService service;
    AppointmentCallback callback;
    TextView tvAdd, tvDelete;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_customer_offset_time_seet, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        initView();

        if (getArguments() != null)
        {
            update(getArguments());
        }

        // Assigned after update(). On first creation, the setText on etRemark inside update fires
        // the remark watcher while callback is still null, so nothing is reported.
        callback = (AppointmentCallback) getActivity();
    }

    public void update(Bundle bundle)
    {
        customerId = bundle.getString("CustomerId");
        remark = bundle.getString("Remark");
        // The bundle's offset is replaced by the activity's offset, which is the value the field
        // displays and that oldOffset starts from.
        timeOffset = bundle.getInt("Offset");

        APPOINTMENT_TIME = ((AppointmentActivity) getActivity()).appointmentDuration;

        timeOffset = ((AppointmentActivity) getActivity()).offset;
        oldOffset = ((AppointmentActivity) getActivity()).offset;
        etOffsetValue.setText("" + timeOffset);
        if (remark != null)
        {
            try
            {
                etRemark.setText(remark.length() > 0 ? remark : "");
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        ((AppointmentActivity) getActivity()).offset = timeOffset;

    }

    private void initView()
    {
        tvAdd = (TextView) rootView.findViewById(R.id.tvAdd);
        tvDelete = (TextView) rootView.findViewById(R.id.tvDelete);
        etOffsetValue = (EditText) rootView.findViewById(R.id.etOffsetValue);
        etRemark = (EditText) rootView.findViewById(R.id.etRemark);


        service = new WsService();

        tvAdd.setOnClickListener(this);
        tvDelete.setOnClickListener(this);

        etRemark.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (callback != null){
                    // Every remark edit re-sends the current offset and tag together with the full
                    // remark text.
                    callback.setCustomerTimeOffset(timeOffset, tag, etRemark.getText().toString());
                }
            }
        });


    }




    @Override
    public void getResponse(Boolean status, JSONArray response, int callId)
    {
        switch (callId)
        {
            case 83:
                // The tag is recomputed from the current offset before reporting with an empty
                // remark. For example, offset 10 with duration 30 gives 1.
                if (timeOffset < APPOINTMENT_TIME){
                    tag = 1;
                }else{
                    tag = 0;
                }

                    callback.setCustomerTimeOffset(timeOffset, tag ,"");

                break;

        }
    }

    @Override
    public void getError(String description, String code, int callId)
    {
        switch (callId)
        {
            case 83:
                if (timeOffset < APPOINTMENT_TIME){
                    tag = 1;
                }else{
                    tag = 0;
                }
                // Reports oldOffset rather than timeOffset, while the tag is still derived from
                // timeOffset.
                callback.setCustomerTimeOffset(oldOffset, tag ,"");
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tvAdd:
                oldOffset = timeOffset;
                // Steps by 5 only while the result stays under MAX_OFFSET. So 110 becomes 115, but
                // 115 goes to MIN_OFFSET because 120 > 120 is false.
                if (MAX_OFFSET > timeOffset + 5)
                {
                    timeOffset += 5;
                } else
                {
                    // wrap around to the minimum offset
                    timeOffset = MIN_OFFSET;
                }
                ((AppointmentActivity) getActivity()).offset = timeOffset;
                etOffsetValue.setText("" + timeOffset);
                ConstantsMethod.disablekeyboard(getActivity());

                // tag is 1 when the offset is below the appointment duration, 0 otherwise.
                tag = timeOffset < APPOINTMENT_TIME ? 1 : 0;
                callback.setCustomerTimeOffset(timeOffset, tag, etRemark.getText().toString());

                break;
            case R.id.tvDelete:
                oldOffset = timeOffset;

                int appointmentTime = 0;

                // Both branches give APPOINTMENT_TIME plus the offset, that is, the duration once
                // the offset is applied. For example, duration 30 and offset -20 give 10.
                if (timeOffset >= 0){
                    appointmentTime = APPOINTMENT_TIME + timeOffset;
                }else{
                    appointmentTime = APPOINTMENT_TIME - Math.abs(timeOffset);
                }
                Log.e(TAG,""+appointmentTime);
                // Subtracts 5 only while that adjusted duration exceeds 5. Continuing the example,
                // -20 becomes -25; the adjusted duration is then 5, so further taps leave the
                // offset unchanged.
                if (5 < appointmentTime)
                {
                    timeOffset = timeOffset - 5;

                } else if (timeOffset == MIN_OFFSET){

                    timeOffset = MIN_OFFSET;
                }
                int adjustedOffset = timeOffset > MIN_OFFSET ? timeOffset * 1 : timeOffset - 1;
                ((AppointmentActivity) getActivity()).offset = timeOffset;
                etOffsetValue.setText("" + timeOffset);
                ConstantsMethod.disablekeyboard(getActivity());
                tag = timeOffset < APPOINTMENT_TIME ? 1 : 0;
                // Reports the new offset with the current remark, as the add button does.
                callback.setCustomerTimeOffset(timeOffset , tag, etRemark.getText().toString());
                break;
        }
    }

}
