/*
 * Shows a list of promotions in a dialog so that one can be chosen. The rows are left to
 * SelectPromotionAdater, which receives the list, the fragment, the starting position and, when
 * one is given, an EditCampaignDialog. The submit and close buttons both only dismiss the dialog.
 * The dialog keeps the chosen position in SelectedPromotionPos, which a getter and a setter
 * expose.
 */
package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.SelectPromotionAdater;
import com.Valreren.MustPlanIt.ServiceProvider.model.PromotionModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

import java.util.ArrayList;

public class PromotionCampaignDialog extends Dialog implements View.OnClickListener {

	TextView titletxt, submit;
	ImageButton closebtn;
	Context _mcontext;
	ListView servicelist;
	LinearLayout ll;
	int[] ServiceAllow;
	int[] SelectedRadio;
	int[] ResetRadio;
	ArrayList<PromotionModel> promoarr;
	SelectPromotionAdater adpter;
	Fragment fragment;
	int SelectedPromotionPos;
	int promotionId = 0;
	EditCampaignDialog dialog = null;

	public PromotionCampaignDialog(Context context, int position, ArrayList<PromotionModel> promoarr, Fragment fragment) {
		super(context);
		_mcontext = context;
		this.promoarr = promoarr;
		this.fragment = fragment;
		SelectedPromotionPos = position;
	}
	
	/**
	 * Same as the first constructor, but it also keeps an EditCampaignDialog, which init passes to
	 * the adapter.
	 */
	public PromotionCampaignDialog(Context context, int position, ArrayList<PromotionModel> promoarr, Fragment fragment,EditCampaignDialog dialog) {
		super(context);
		_mcontext = context;
		this.promoarr = promoarr;
		this.fragment = fragment;
		this.dialog=dialog;
		SelectedPromotionPos = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Unlike the other dialogs, this one leaves its cancel settings at their defaults.
		setContentView(R.layout.dialog_service);
		init();
	}

	public void init() {
		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		closebtn = (ImageButton) findViewById(R.id.closebtn);

		titletxt = (TextView) findViewById(R.id.titletxt);
		ll = (LinearLayout) findViewById(R.id.ll);
		// The card is 45% of screen width on tablets and 90% on phones; its height wraps the
		// content.
		if (ConstantsMethod.isDeviceTablet(_mcontext)) {
			LinearLayout.LayoutParams linerparam = new LinearLayout.LayoutParams((int) (ConstantsMethod.getDeviceWidth(_mcontext) * 0.45), LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.setLayoutParams(linerparam);
		} else {
			LinearLayout.LayoutParams linerparam = new LinearLayout.LayoutParams((int) (ConstantsMethod.getDeviceWidth(_mcontext) * 0.90), LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.setLayoutParams(linerparam);
		}

		closebtn.setOnClickListener(this);

		servicelist = (ListView) findViewById(R.id.servicelist);
		titletxt.setText(_mcontext.getResources().getString(R.string.promotion));
		// The adapter constructor is chosen by whether an EditCampaignDialog was supplied.
		if(dialog!=null){
			adpter = new SelectPromotionAdater(_mcontext, fragment, promoarr, SelectedPromotionPos,dialog);
		}else{
			adpter = new SelectPromotionAdater(_mcontext, fragment, promoarr, SelectedPromotionPos);
		}
		servicelist.setAdapter(adpter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closebtn:
			dismiss();
			break;

		// Submit only closes the dialog, the same as the close button.
		case R.id.submit:
			dismiss();
			break;

		}
	}

	public int getSelectedPromotionPos() {
		return SelectedPromotionPos;
	}

	/**
	 * Lets other code update the position; this class otherwise sets it only in its constructors.
	 */
	public void setSelectedPromotionPos(int selectedPromotionPos) {
		SelectedPromotionPos = selectedPromotionPos;
	}
}
