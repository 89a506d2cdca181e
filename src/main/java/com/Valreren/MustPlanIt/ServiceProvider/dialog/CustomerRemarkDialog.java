/*
 * Shows a customer's name, email, phone and remark in a popup and lets the user step a time offset
 * up or down by 5 before sending the remark and offset back. onCreate inflates the layout, and
 * then initViews fills the views from the CustomerModel given to the constructor; all four buttons
 * are routed to onClick. Pressing send hands the edited remark, the current offset and the
 * customer id to the listener, which is the fragment passed to the constructor, and then closes
 * the dialog.
 */
package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

public class CustomerRemarkDialog extends Dialog implements View.OnClickListener {
    /**
     * Offset being edited; initViews replaces the starting 5 with the customer's stored offset,
     * and the add and delete taps change it in steps of 5.
     */
    int timeOffset = 5;
    int oldOffset = 0;
    /**
     * Bounds for the add and delete steps: delete never takes the value below MIN_OFFSET, and add
     * wraps back to MIN_OFFSET once another step would reach MAX_OFFSET, which is 120.
     */
    int MIN_OFFSET = 5;
    int MAX_OFFSET = 2 * 60;
    int APPOINTMENT_TIME = 0;
    TextView etOffsetValue;
    EditText etRemark;
    CustomerRemarkListener customerRemarkListener;
    ImageButton closebtn;
    Fragment fragment;
    CustomerModel appointmentDetail;
    Context context;
    LinearLayout ll;
    TextView tvAdd, tvContryCode;
    TextView tvDelete;
    TextView sent;
    int tag;
    TextView customer_name, email, phone;

    /**
     * The fragment must implement CustomerRemarkListener, or the cast throws ClassCastException
     * here; the dialog keeps only that listener, not the fragment itself.
     */
    public CustomerRemarkDialog(Context context, Fragment frgment, CustomerModel appointmentDetail) {
        super(context);
        this.context = context;
        this.appointmentDetail = appointmentDetail;
        customerRemarkListener = (CustomerRemarkListener) frgment;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is requested before setContentView, since Android rejects window features once
        // content has been added; the transparent background lets the layout draw its own frame.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_custom_remark);
        initViews();
    }

    private void initViews() {
        customer_name = (TextView) findViewById(R.id.customer_name);
        email = (TextView) findViewById(R.id.email);
        phone = (TextView) findViewById(R.id.phone);
        tvAdd = (TextView) findViewById(R.id.tvAdd);
        tvContryCode = (TextView) findViewById(R.id.tvContryCode);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        sent = (TextView) findViewById(R.id.sent);
        closebtn = (ImageButton) findViewById(R.id.closebtn);
        etOffsetValue = (TextView) findViewById(R.id.etOffsetValue);
        etRemark = (EditText) findViewById(R.id.etRemark);
        ll = (LinearLayout) findViewById(R.id.ll);

        LinearLayout.LayoutParams linerparam;
        // The content column is 30% of device width on tablets and 90% otherwise, so a 1080 px
        // width gives 324 px or 972 px.
        final boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            linerparam = new LinearLayout.LayoutParams((int) (ConstantsMethod.getDeviceWidth(context) * 0.3), LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            linerparam = new LinearLayout.LayoutParams((int) (ConstantsMethod.getDeviceWidth(context) * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        ll.setLayoutParams(linerparam);
        etOffsetValue.setText("" + appointmentDetail.getOffset());
        customer_name.setText(appointmentDetail.getName());
        email.setText(appointmentDetail.getEmail());
        phone.setText(appointmentDetail.getPhone1());
        etRemark.setText(appointmentDetail.getRemark());
        // A non-empty access code is shown with a leading plus, so 44 becomes +44; an empty code
        // clears the field.
        if (appointmentDetail.getAccessCode().length() > 0)
            tvContryCode.setText("+" + appointmentDetail.getAccessCode());
        else
            tvContryCode.setText("");

        // The offset label was first set from getOffset, but here it is overwritten with the
        // customer time offset, so the label and timeOffset start out equal.
        this.timeOffset = appointmentDetail.getCustomerTimeOffset();
        if (appointmentDetail != null) {
            etOffsetValue.setText("" + appointmentDetail.getCustomerTimeOffset());
        }
        tvDelete.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        sent.setOnClickListener(this);
        closebtn.setOnClickListener(this);
    }

    /**
     * Implemented by the fragment passed to the constructor and called only from the send button,
     * with the remark text, the offset and the customer id.
     */
    public interface CustomerRemarkListener {
        public void onRemarkChange(String remark, int timeOffset, int customerId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closebtn:
                dismiss();
                break;
            // Add steps up by 5 only while the result stays below MAX_OFFSET: 110 goes to 115, but
            // from 115 the test 120 > 120 fails, so the value jumps back to 5 and 120 itself is
            // never shown.
            case R.id.tvAdd:

                // wraps back to the minimum once the maximum is reached
                if (MAX_OFFSET > timeOffset + 5)
                    timeOffset = timeOffset + 5;
                else
                    timeOffset = MIN_OFFSET;

                etOffsetValue.setText("" + timeOffset);

                break;

            // For example, 10 goes to 5, while 5, or a stored start value such as 7, stays where
            // it is.
            case R.id.tvDelete:

                // This path is clamped, so repeated taps stop at MIN_OFFSET.
                if (timeOffset - 5 >= MIN_OFFSET)
                    timeOffset = timeOffset - 5;

                etOffsetValue.setText("" + timeOffset);

                break;
            case R.id.sent:
                // The current text and offset are sent even if nothing changed, and the dialog
                // closes only after the listener returns.
                customerRemarkListener.onRemarkChange(etRemark.getText().toString(), timeOffset, appointmentDetail.getCustomer_ID());
                dismiss();
                break;
            default:
                break;
        }

    }

    private int getAppointmentTime(int duration, int offsetAppoint) {
        Log.e("Time", duration + " " + offsetAppoint);
        if ((duration + "").equals("0")) {
            return 0;
        }
        if (offsetAppoint > 0) {
            duration = duration - offsetAppoint;
            return duration;
        } else
            return 0;
    }
}
