/*
 * Asks for a price plan code in a dialog that can be left only through its close or send buttons.
 * The hosting Context must implement the nested PricePlanCode interface. Close dismisses the
 * dialog and then calls onClose. Send checks that the field is not blank, passes the entered text
 * to setPricePlanCode and then dismisses.
 */
package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;

public class PricePlanCodeDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = PricePlanCodeDialog.class.getSimpleName();
    EditText PricePlanCode;
    Context mcontext;
    ImageButton closebtn;
    PricePlanCode planCode;
    TextView send;

    public PricePlanCodeDialog(Context context) {
        super(context);
        this.mcontext = context;
        // The cast throws ClassCastException if the Context does not implement PricePlanCode.
        planCode = (PricePlanCode) mcontext;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_prceplan_code);
        init();
    }

    private void init() {
        PricePlanCode = (EditText) findViewById(R.id.PricePlanCode);
        closebtn = (ImageButton) findViewById(R.id.closebtn);

        send = (TextView) findViewById(R.id.send);
        send.setOnClickListener(this);
        closebtn.setOnClickListener(this);
    }

    public boolean validation() {
        boolean check = true;

        // Whitespace-only input is rejected, with an error shown on the field.
        if (PricePlanCode.getText().toString().trim().equalsIgnoreCase("")) {
            PricePlanCode.setError(mcontext.getResources().getString(R.string.enter_registrationcode));
            check = false;
        } else {
            PricePlanCode.setError(null);
        }

        return check;

    }

    @Override
    public void onClick(View v) {
        // Any exception from a callback is logged and swallowed, so the dialog stays open if
        // setPricePlanCode throws before dismiss runs.
        try {
            switch (v.getId()) {

                case R.id.closebtn:
                    dismiss();
                    planCode.onClose();
                    break;


                case R.id.send:

                    if (validation()) {

                        // The text is passed on untrimmed, and dismiss runs only after the
                        // callback returns.
                        planCode.setPricePlanCode(PricePlanCode.getText().toString());
                        dismiss();
                    }


                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "onClick Exception : ", e);
        }

    }

    public interface PricePlanCode {
        public void setPricePlanCode(String planCode);

        public void onClose();
    }

}
