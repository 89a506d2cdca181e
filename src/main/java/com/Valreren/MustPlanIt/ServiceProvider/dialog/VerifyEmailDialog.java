/*
 * Shows a title-less verify-account dialog on a transparent window. Each of its three buttons
 * closes it. The resend button first hands the request to the hosting Context through
 * OnResendCodeListener. onCreate sets up the window and layout, then init binds the buttons to
 * this class's onClick.
 */
package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsService;

public class VerifyEmailDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = VerifyEmailDialog.class.getSimpleName();
	ImageButton closebtn;
	TextView verifyOk, resendCode, send;
    private OnResendCodeListener mListener;

    WsService service;

	private ProgressDialog pd;
	Context mcontext;

	public VerifyEmailDialog(Context context) {
		super(context);
		mcontext = context;
		service = new WsService();
	}

	@Override
	public void onClick(View v) {

		try {

			switch (v.getId()) {

			case R.id.closebtnVerify:
				dismiss();
				break;

			case R.id.resendCode:

				// The host Context must implement OnResendCodeListener. Otherwise this cast throws
				// ClassCastException, the catch below only logs it, and the dialog stays open
				// without resending.
				mListener = (VerifyEmailDialog.OnResendCodeListener) mcontext;
				mListener.OnResendCode();
				dismiss();
				break;

			case R.id.verifyOk:
				dismiss();
				break;
			}

		} catch (Exception e) {
			// Any exception from a button action is logged and swallowed, so a failure leaves the
			// dialog as it was.
			Log.e(TAG, "onClick Exception : ", e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws when the title
		// feature is requested after content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Touches outside the dialog do not close it, so the buttons are the way out.
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_verify_account);
		init();

	}

    private void init() {
        closebtn = (ImageButton) findViewById(R.id.closebtnVerify);

        verifyOk = (TextView) findViewById(R.id.verifyOk);

        resendCode = (TextView) findViewById(R.id.resendCode);

        closebtn.setOnClickListener(this);
        verifyOk.setOnClickListener(this);
        resendCode.setOnClickListener(this);
    }

    public interface OnResendCodeListener {
        public void OnResendCode();
    }
}
