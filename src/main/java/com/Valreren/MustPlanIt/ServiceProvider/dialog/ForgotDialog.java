/*
 * Collects an e-mail address for a password reset. Submit trims the input and checks it
 * case-insensitively against the shared Constant.regExpn pattern. Only a full match goes to the
 * host's forgotpassword, after which the dialog closes; a non-match puts an error on the field and
 * keeps the dialog open. The close button dismisses without calling the host.
 */
package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;

import java.util.regex.Pattern;

/**
 * Asks for the e-mail address of a forgotten password and hands a valid one to the host, which
 * must implement SendMail_ForgotPwd.
 */
public class ForgotDialog extends Dialog implements View.OnClickListener {

    Context context;
    EditText email;

    public ForgotDialog(Context context) {
        super(context);
        // The context is kept because submit casts it to SendMail_ForgotPwd, and a context that
        // does not implement it throws ClassCastException on submit.
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_forgot_password);
        email = (EditText) findViewById(R.id.email);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.closebtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                String address = email.getText().toString().trim();
                // matches() needs the whole trimmed string to fit the pattern, not just part of
                // it; surrounding spaces are already gone.
                if (!Pattern.compile(Constant.regExpn, Pattern.CASE_INSENSITIVE).matcher(address).matches()) {
                    email.setError(context.getResources().getString(R.string.invalid_email));
                    return;
                }
                ((SendMail_ForgotPwd) context).forgotpassword(address);
                dismiss();
                break;
            case R.id.closebtn:
                dismiss();
                break;
        }
    }

    public interface SendMail_ForgotPwd {
        void forgotpassword(String email);
    }
}
