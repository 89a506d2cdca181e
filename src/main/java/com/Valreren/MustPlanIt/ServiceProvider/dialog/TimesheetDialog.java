/*
 * Asks for an appointment name for a time slot given as a start and an end Calendar. The
 * constructor formats the start time with the shared Constant.TexttimeString formatter for the
 * header and keeps the fragment as the CallbackTimesheet receiver; onCreate sets up the window and
 * layout, and init binds the views. Submit checks that the name is not blank, passes it and both
 * calendars to the fragment, and closes the dialog.
 */
package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

import java.util.Calendar;

public class TimesheetDialog extends Dialog implements View.OnClickListener {
    EditText appoint_name;
    ImageButton closebtn;
    LinearLayout ll;
    TextView appinttime, submit;
    Context _mcontext;
    Calendar startime, endtime;
    CallbackTimesheet CallbackTimesheetInf;
    String Creatednewtime = "";

    /**
     * The fragment must implement CallbackTimesheet, or the cast throws, and startime must be
     * non-null because it is formatted right away.
     */
    public TimesheetDialog(Context context, Fragment frgment, Calendar startime, Calendar endtime) {
        super(context);
        _mcontext = context;
        Creatednewtime = Constant.TexttimeString.format(startime.getTime());
        this.startime = startime;
        this.endtime = endtime;
        CallbackTimesheetInf = (CallbackTimesheet) frgment;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_time_sheet);
        init();

    }

    public void init() {
        closebtn = (ImageButton) findViewById(R.id.closebtn);
        appinttime = (TextView) findViewById(R.id.appinttime);
        // The header shows the appointment label followed by the formatted start time in
        // parentheses.
        appinttime.setText(String.format("%s (%s)", _mcontext.getResources().getString(R.string.appointment), Creatednewtime));
        appoint_name = (EditText) findViewById(R.id.appoint_name);
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        ll = (LinearLayout) findViewById(R.id.ll);
        // The dialog is 60 percent of the screen width, for example 600 pixels on a
        // 1000-pixel-wide screen.
        FrameLayout.LayoutParams linerparam = new FrameLayout.LayoutParams((int) (ConstantsMethod.getDeviceWidth(_mcontext) * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(linerparam);
        closebtn.setOnClickListener(this);
    }

    /**
     * Only the name is checked, and text made only of whitespace counts as empty. The error reuses
     * the service-name string.
     */
    public boolean validation() {
        boolean result = true;

        if (appoint_name.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            appoint_name.setError(_mcontext.getResources().getString(R.string.service_name));
        } else {
            appoint_name.setError(null);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closebtn:
                dismiss();
                break;

            case R.id.submit:
                if (validation()) {
                    // Passes back the same Calendar objects that were given to the constructor,
                    // along with the name as typed, untrimmed.
                    CallbackTimesheetInf.appointname(appoint_name.getText().toString(), startime, endtime);
                    dismiss();
                }
                break;
        }
    }

    /**
     * Implemented by the host fragment to receive the entered name with the slot's start and end.
     */
    public interface CallbackTimesheet {
        void appointname(String name, Calendar startTime, Calendar endTime);
    }
}
