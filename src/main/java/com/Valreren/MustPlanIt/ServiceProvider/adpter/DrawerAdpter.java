/*
 * Backs a navigation drawer list. The constructor picks the row labels and icons from resources,
 * based on whether the stored service provider ID is 0. getView inflates each row; in a list that
 * does not have exactly two entries, it also builds child rows under position 3 (configuration
 * items) and position 2 (promotion and campaign). Header and child clicks become type codes passed
 * to the hosting context's backDrawer, so the context must implement setOnDrawerlistitem. Logout
 * asks for confirmation first, with an AlertDialog on tablets or a DialogAlert on phones whose
 * buttons come back to this adapter's onClick.
 */
package com.Valreren.MustPlanIt.ServiceProvider.adpter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.DialogAlert;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.CallbackCallId;
import com.Valreren.MustPlanIt.ServiceProvider.widget.CustomTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class DrawerAdpter extends BaseAdapter implements OnClickListener {
	/**
	 * Cast from the context in the constructor; every navigation choice leaves the adapter through
	 * its backDrawer.
	 */
	setOnDrawerlistitem setOnDrawerlistitemInf;
	/**
	 * Wrapped in an ArrayList because the list from Arrays.asList is fixed-size, and getView
	 * inserts and removes the extra label.
	 */
	List<String> string;
	/**
	 * Icons are read by row position, so this array must stay in step with string; it is swapped
	 * whenever the extra label is added or removed.
	 */
	TypedArray Imagedrawer;
	Context _mcontext;
	/**
	 * Indexed by the configuration sub-item index, so it needs at least as many entries as the
	 * configaration_tab array.
	 */
	public static int Config_icon[] = {				R.drawable.registration_icon,
													R.drawable.service_icon,
													R.drawable.agenda_icon,
													R.drawable.icon_resources,
													R.drawable.promote_icon,
													R.drawable.change_pass};
	/***************************************
	 * Promotion and compain
	 *****************************************/
	public static int promotion_icon[]={R.drawable.icon_manage_promotion,R.drawable.icon_manage_campaign};
	/**
	 * True means the configuration children are hidden; getView and the header click both read it
	 * this way.
	 */
	public boolean isselected = false;
	public boolean isselected_promo = false;
	/**
	 * Collects the configuration sub-item views in the order they are created; rows are appended
	 * each time position 3 is inflated.
	 */
	ArrayList<View> ConvertViewPos;

	/********************* Custom Logout Dialog *****************/
	DialogAlert logoutDialog;

	public DrawerAdpter(Context context, boolean isformeditBoolean,boolean ispromo_drawer) {
		this._mcontext = context;
		this.isselected = isformeditBoolean;
		this.isselected_promo=ispromo_drawer;
		// Throws ClassCastException if the context does not implement setOnDrawerlistitem.
		setOnDrawerlistitemInf = (setOnDrawerlistitem) context;
	
		ConvertViewPos = new ArrayList<View>();
		// ID 0 selects the drawer_tab1/image_drawer1 pair; any other ID selects the
		// drawer_tab/image_drawer pair.
		if (ConstantsMethod.getServiceProvider_ID(_mcontext) == 0) {
			Imagedrawer = context.getResources().obtainTypedArray(
					R.array.image_drawer1);
			string = new ArrayList<String>(Arrays.asList(context.getResources()
					.getStringArray(R.array.drawer_tab1)));
		} else {
			Imagedrawer = context.getResources().obtainTypedArray(
					R.array.image_drawer);
			string = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.drawer_tab)));
			
		}

	}

	@Override
	public int getCount() {
		// Tracks the live label list, which getView may grow or shrink.
		return string.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Must exceed the largest value getItemViewType returns (0, 1 or 2).
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Rows with child items are built once at inflation, so each gets its own view type.
		if (string.size() != 2 && position == 3)
			return 1;
		// With a two-entry list both checks fail and every row is type 0.
		if (string.size() != 2 && position == 2)
			return 2;
		return 0;
	}

	private class holder {
		ImageButton imagebtn;
		TextView main_cat;
		TextView txtsubCat;
		LinearLayout mainlv_draver, childlayout,childlayout_promo;

	}
	/**
	 * Holds the last inflated row that carries child items (position 2 or 3).
	 */
	public View createdView;

	/**
	 * Index i is the i-th collected configuration sub-item; an index past the collected views
	 * throws IndexOutOfBoundsException.
	 */
	public View getConvertView(int pos) {
		return ConvertViewPos.get(pos);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final holder hol;
		// Child rows are added only here, so a recycled view of the same type already holds them
		// and is not filled again.
		if (convertView == null) {

			hol = new holder();
			convertView = LayoutInflater.from(_mcontext).inflate(
					R.layout.custom_draweritem, null);

			hol.imagebtn = (ImageButton) convertView
					.findViewById(R.id.imagebtn);
			hol.main_cat = (TextView) convertView.findViewById(R.id.main_cat);

			hol.mainlv_draver = (LinearLayout) convertView
					.findViewById(R.id.mainlv_draver);
			hol.childlayout = (LinearLayout) convertView
					.findViewById(R.id.childlayout);
			hol.childlayout_promo=(LinearLayout)convertView.findViewById(R.id.childlayout_promo);
	
			/********************* Sub items only for the full drawer *********************/
			if (string.size() != 2) {
				/******************************* Configurations Tab *********************************/
				if (position == 3) {
					if (convertView != null)
						createdView = convertView;
					// Each entry becomes one clickable child row with a separator beneath it.
					final String[] config_array = _mcontext.getResources().getStringArray(R.array.configaration_tab);
					for (int i = 0; i < config_array.length; i++) {
						hol.txtsubCat = new CustomTextView(_mcontext);
						if (hol.txtsubCat != null)
							ConvertViewPos.add(hol.txtsubCat);
						hol.txtsubCat.setText(config_array[i]);
						hol.txtsubCat.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The tag is the loop index set further down; 0 to 5 map to the
								// configuration callbacks, and any other value does nothing.
								switch (Integer.parseInt(v.getTag().toString())) {

								case 0:
									setOnDrawerlistitemInf.backDrawer(CallbackCallId.CallbackId.Registration.getTypeCode());
									break;

								case 1:
									setOnDrawerlistitemInf.backDrawer(CallbackCallId.CallbackId.Service.getTypeCode());
									break;

								case 2:
									setOnDrawerlistitemInf.backDrawer(CallbackCallId.CallbackId.Agenda.getTypeCode());
									break;

								case 3:
									setOnDrawerlistitemInf.backDrawer(CallbackCallId.CallbackId.Resources.getTypeCode());
									break;
								case 4:
									setOnDrawerlistitemInf.backDrawer(CallbackCallId.CallbackId.PromoPhoto.getTypeCode());
									break;
								case 5:
									setOnDrawerlistitemInf.backDrawer(CallbackCallId.CallbackId.Change_pass.getTypeCode());
									break;

								}

							}
						});
						if (ConstantsMethod.isTablet(_mcontext))
							hol.txtsubCat.setTextSize(TypedValue.COMPLEX_UNIT_PX,_mcontext.getResources()
											.getDimension(R.dimen.normal_17));
						else
							hol.txtsubCat.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									_mcontext.getResources().getDimension(R.dimen.d14sp));
						// Read back by the click listener to know which sub-item was tapped.
						hol.txtsubCat.setTag(i);
						// Pairs label i with icon i, so configaration_tab and Config_icon must
						// list items in the same order.
						hol.txtsubCat.setCompoundDrawablesWithIntrinsicBounds(Config_icon[i], 0, 0, 0);
						hol.txtsubCat.setGravity(Gravity.CENTER_VERTICAL);
						if (ConstantsMethod.isTablet(_mcontext))
							hol.txtsubCat.setPadding(20, 10, 0, 10);
						else
							hol.txtsubCat.setPadding(14, 10, 0, 10);

						hol.txtsubCat.setTextColor(Color.WHITE);
						hol.childlayout.addView(hol.txtsubCat);
						// A 1-pixel-high view in the highlight grey acts as a divider under each
						// sub-item.
						CustomTextView higligh5 = new CustomTextView(_mcontext);
						higligh5.setHeight(1);
						higligh5.setBackgroundColor(Constant.colorgreyhightlight);
						hol.childlayout.addView(higligh5);
						// Runs on every loop pass but gives the same result each time; with
						// isselected true the children start collapsed.
						if (isselected) {
							hol.childlayout.setVisibility(View.GONE);
						} else {
							hol.childlayout.setVisibility(View.VISIBLE);
						}
					}

				}
				
				else if(position == 2){
					if (convertView != null)
						createdView = convertView;
					// Same construction as the configuration block, filling childlayout_promo with
					// promotion_icon.
					final String[] config_array = _mcontext.getResources().getStringArray(R.array.Promotion_tab);
					for (int i = 0; i < config_array.length; i++) {
						hol.txtsubCat = new CustomTextView(_mcontext);
						if (ConstantsMethod.isTablet(_mcontext))
							hol.txtsubCat.setTextSize(TypedValue.COMPLEX_UNIT_PX,_mcontext.getResources()
											.getDimension(R.dimen.normal_17));
						else
							hol.txtsubCat.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									_mcontext.getResources().getDimension(R.dimen.d14sp));
						hol.txtsubCat.setGravity(Gravity.CENTER_VERTICAL);
						hol.txtsubCat.setText(config_array[i]);
						hol.txtsubCat.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Index 0 sends the promotion code and index 1 the campaign code.
								switch (Integer.parseInt(v.getTag().toString())) {

								case 0:
									setOnDrawerlistitemInf.backDrawer(CallbackCallId.CallbackId.Promotion.getTypeCode());
									break;

								case 1:
									setOnDrawerlistitemInf.backDrawer(CallbackCallId.CallbackId.Campaign.getTypeCode());
									break;

								}

							}
						});
						if (ConstantsMethod.isTablet(_mcontext))
							hol.txtsubCat.setTextSize(TypedValue.COMPLEX_UNIT_PX,_mcontext.getResources()
											.getDimension(R.dimen.normal_17));
						else
							hol.txtsubCat.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									_mcontext.getResources().getDimension(R.dimen.d14sp));
						hol.txtsubCat.setTag(i);
						hol.txtsubCat.setCompoundDrawablesWithIntrinsicBounds(promotion_icon[i], 0, 0, 0);
						if (ConstantsMethod.isTablet(_mcontext))
							hol.txtsubCat.setPadding(20, 10, 0, 10);
						else
							hol.txtsubCat.setPadding(14, 10, 0, 10);

						hol.txtsubCat.setTextColor(Color.WHITE);
						hol.childlayout_promo.addView(hol.txtsubCat);
						CustomTextView higligh5 = new CustomTextView(_mcontext);
						higligh5.setHeight(1);
						higligh5.setBackgroundColor(Constant.colorgreyhightlight);
						hol.childlayout_promo.addView(higligh5);
						// isselected_promo true starts the promotion children collapsed.
						if (isselected_promo) {
							hol.childlayout_promo.setVisibility(View.GONE);
						} else {
							hol.childlayout_promo.setVisibility(View.VISIBLE);
						}
					}

				}
			
			}
			// Stored only after the children exist, so later recycling finds a complete holder.
			convertView.setTag(hol);
		} else {
			hol = (holder) convertView.getTag();
		}
		// Show the "extra" entry only when an extra price plan URL is set
		if (string.size() != 2) {
			// This check runs on every bind, and notifyDataSetChanged triggers another bind. The
			// remove and contains guards make the later pass change nothing, which stops the loop.
			String urls = "";
			urls = ConstantsMethod.getPricePlanExtraUrlDetail(_mcontext);
			if (urls.trim().length() <= 0) {
				// remove returns true only if the label was present, so the icons are swapped and
				// the list refreshed only when something changed.
				if (string.remove(_mcontext.getResources().getString(R.string.extra))) {
					// The old TypedArray is recycled before being replaced, because
					// obtainTypedArray hands out a new one each time.
					Imagedrawer.recycle();
					Imagedrawer = _mcontext.getResources().obtainTypedArray(R.array.image_drawer);
					this.notifyDataSetChanged();
				}
			} else {
				if (!string.contains(_mcontext.getResources().getString(R.string.extra))) {
					Imagedrawer.recycle();
					Imagedrawer = _mcontext.getResources().obtainTypedArray(R.array.image_drawer_extra);
					// Needs at least five labels, or add throws IndexOutOfBoundsException; later
					// rows shift down by one, and image_drawer_extra must follow that order.
					string.add(5, _mcontext.getResources().getString(R.string.extra));
					this.notifyDataSetChanged();
				}
			}
		}

		// Needs Imagedrawer to have at least as many entries as string.
		hol.imagebtn.setImageDrawable(Imagedrawer.getDrawable(position));
		// The listener is rebuilt on every bind because a recycled view may now show a different
		// position.
		hol.mainlv_draver.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Actions are chosen by comparing the row label with localized resource strings,
				// ignoring case; a label that matches none does nothing.
				if (string.get(position).equalsIgnoreCase(
						_mcontext.getResources().getString(R.string.Upcoming))) {
					setOnDrawerlistitemInf.backDrawer(CallbackCallId.CallbackId.Upcoming.getTypeCode());
					return;
				}

				if (string.get(position).equalsIgnoreCase(
						_mcontext.getResources().getString(R.string.Home))) {
					setOnDrawerlistitemInf.backDrawer(CallbackCallId.CallbackId.WorksheetModule.getTypeCode());
					return;
				}

				if (string.get(position).equalsIgnoreCase(
						_mcontext.getResources().getString(
								R.string.Configuration))) {
					// Example: a constructor flag of false shows the children; the first tap hides
					// them and sets the flag, and the next tap shows them again. No return
					// follows, so the checks below still run.
					if (isselected) {
						isselected = !isselected;
						hol.childlayout.setVisibility(View.VISIBLE);
					} else {
						isselected = isselected ? false : true;
						hol.childlayout.setVisibility(View.GONE);

					}
				}

				if (string.get(position).equalsIgnoreCase(
						_mcontext.getResources().getString(R.string.Purchase))) {
					setOnDrawerlistitemInf.backDrawer(CallbackCallId.CallbackId.Purchase.getTypeCode());
					return;
				}
				/*****************************************for promotion and campaign*************************/
			
				if(string.get(position).equalsIgnoreCase(_mcontext.getResources().getString(R.string.promotion)))
				{
					
					// Same toggle as the configuration header, using isselected_promo and
					// childlayout_promo.
					if (isselected_promo) {
						isselected_promo = !isselected_promo;
						hol.childlayout_promo.setVisibility(View.VISIBLE);
					} else {
						isselected_promo = isselected_promo ? false : true;
						hol.childlayout_promo.setVisibility(View.GONE);

					}
					
						
				}
				
				if (string.get(position).equalsIgnoreCase(
						_mcontext.getResources().getString(R.string.ratinng_title))) {
					setOnDrawerlistitemInf.backDrawer(CallbackCallId.CallbackId.Rating.getTypeCode());
					return;
				}
				if (string.get(position).equalsIgnoreCase(
						_mcontext.getResources().getString(R.string.extra))) {
					setOnDrawerlistitemInf.backDrawer(CallbackCallId.CallbackId.Extras.getTypeCode());
					return;
				}
				
				if(string.get(position).equalsIgnoreCase(
						_mcontext.getResources().getString(R.string.import_contact))){
					setOnDrawerlistitemInf.backDrawer(CallbackCallId.CallbackId.importContact.getTypeCode());
					return;
				}
				
				// Tablets get the platform AlertDialog; phones get the custom DialogAlert.
				if (string.get(position).equalsIgnoreCase(_mcontext.getResources().getString(R.string.Logout))) {
					if (ConstantsMethod.isTablet(_mcontext))
						logoutdialog();
					else
						showLogoutDialog();
					return;
				}

			}
		});
		hol.main_cat.setText(string.get(position));
		return convertView;
	}

	/**
	 * The host receives a CallbackCallId type code for each drawer action.
	 */
	public interface setOnDrawerlistitem {
		public void backDrawer(int type);
	}

	/**
	 * Cancelable. OK logs out through ConstantsMethod.Logout, and Cancel only closes the dialog.
	 */
	@SuppressWarnings("deprecation")
	public void logoutdialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(_mcontext);
		alertDialog.setCancelable(true);
		alertDialog.setTitle(_mcontext.getResources().getString(
				R.string.logout));
		alertDialog.setInverseBackgroundForced(true);
		alertDialog.setPositiveButton(_mcontext.getResources().getString(
				R.string.Ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ConstantsMethod.Logout(_mcontext);
			}
		});
		alertDialog.setNegativeButton(_mcontext.getResources().getString(
				R.string.Cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog alert = alertDialog.create();
		alert.show();
	}

	/**
	 * Receives the DialogAlert buttons: btnLeft only dismisses, while btnRight dismisses and then
	 * logs out.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			logoutDialog.dismiss();
			break;
		case R.id.btnRight:

			logoutDialog.dismiss();
			ConstantsMethod.Logout(_mcontext);

			break;

		}

	}

	/**
	 * Creates a new DialogAlert on each call and registers this adapter for both buttons.
	 */
	public void showLogoutDialog() {
		logoutDialog = new DialogAlert(_mcontext,
				_mcontext.getResources().getString(R.string.logout), _mcontext
						.getResources().getString(R.string.Cancel), _mcontext
						.getResources().getString(R.string.Ok));
		logoutDialog.setBtnLeftClickListener(DrawerAdpter.this);
		logoutDialog.setBtnRightClickListener(DrawerAdpter.this);
		logoutDialog.show();
	}

}
