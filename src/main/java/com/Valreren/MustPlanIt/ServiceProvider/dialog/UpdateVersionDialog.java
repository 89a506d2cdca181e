/*
 * Shows a prompt asking the user to update the app, which the back key and outside taps cannot
 * close. Update opens the store details page for the running package and leaves the dialog open,
 * so cancel is the only button that dismisses it.
 */
package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;

public class UpdateVersionDialog extends Dialog implements View.OnClickListener {
    TextView update, cancel, text;
    Context _mcontext;

    public UpdateVersionDialog(Context context, Fragment frgment) {
        super(context);
        _mcontext = context;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both the back key and taps outside are disabled, so the dialog stays up until cancel is
        // pressed.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_appversion);
        init();

    }

    public void init() {
        update = (TextView) findViewById(R.id.update);
        cancel = (TextView) findViewById(R.id.cancel);
        update.setOnClickListener(this);
        cancel.setOnClickListener(this);
        text = (TextView) findViewById(R.id.text);
        // The message text comes from a string resource rather than from the layout.
        text.setText(_mcontext.getResources().getString(R.string.UpdatedialogText));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update:
                // The store URI is built from the running app's package name, so the same code
                // points to the right listing for any build; the dialog stays open after the
                // activity starts.
                final String appPackageName = _mcontext.getPackageName();
                _mcontext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
