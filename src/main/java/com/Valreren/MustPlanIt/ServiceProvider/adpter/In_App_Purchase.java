/*
 * Lists purchasable SKUs as a single-choice list. Each row shows the SKU price and an appointment
 * count, computed as the ceiling of the SKU price value divided by the hosting PurchaseRevanue
 * fragment's price_plan. Tapping an unchecked row checks it, records its position and reports the
 * count to the fragment through SelectedPosition. The redraw that follows unchecks every other
 * row.
 */
package com.Valreren.MustPlanIt.ServiceProvider.adpter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.PurchaseRevanue;
import com.Valreren.MustPlanIt.ServiceProvider.model.SKUDetails;

import java.util.ArrayList;

public class In_App_Purchase extends BaseAdapter {

	Context _mcontext;
	Fragment frgament;
	ArrayList<SKUDetails> arr_sku = new ArrayList<SKUDetails>();
	String NoOfAppiontment = "";
	double AppintmentCount = 0;
	/**
	 * -1 means nothing has been picked yet.
	 */
	int selectpos = -1;
	SelectedPosition SelectedPistionInf;


	public In_App_Purchase(Context ctx, Fragment fragment,ArrayList<SKUDetails> arraysku) {

		this._mcontext = ctx;
		// The fragment must implement SelectedPosition, and getView later casts it to
		// PurchaseRevanue.
		this.SelectedPistionInf = (SelectedPosition) fragment;
		this.frgament = fragment;
		// The caller's list itself is kept, not a copy.
		arr_sku = arraysku;

	}

	@Override
	public int getCount() {
		return arr_sku.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the SKU's product ID instead of the model object.
		return arr_sku.get(position).getProductId();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class holder {
		TextView nametxt, price;
		RelativeLayout rv_main;
		CheckBox checkbox;

	}

	public interface SelectedPosition {
		void appPosition(int position, String no_appointment);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder hol;
		final int pos = position;
		if (convertView == null) {
			hol = new holder();
			convertView = LayoutInflater.from(_mcontext).inflate(R.layout.custom_purchase, null);
			convertView.setTag(hol);
			hol.nametxt = (TextView) convertView.findViewById(R.id.nametxt);
			hol.rv_main = (RelativeLayout) convertView.findViewById(R.id.rv_main);
			hol.price = (TextView) convertView.findViewById(R.id.price);
			hol.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);

		} else
			hol = (holder) convertView.getTag();
		hol.nametxt.setText(arr_sku.get(pos).getPrice());

		/**************associate appointment *****************/

		AppintmentCount = Math.ceil(arr_sku.get(pos).getPrice_value()/((PurchaseRevanue)frgament).price_plan);
		NoOfAppiontment = String.format("%.0f", AppintmentCount);

		// Before any pick, the checkbox is left as the inflated or recycled view had it.
		if (selectpos >= 0) {
			if (selectpos == pos) {
				hol.checkbox.setChecked(true);
			} else {
				hol.checkbox.setChecked(false);
			}
		}

		try {
			hol.price.setText(" " + NoOfAppiontment);
		} catch (Exception e) {
		}
		final holder holderRef = hol;
		hol.rv_main.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping a checked row only unchecks it and leaves selectpos unchanged;
				// notifyDataSetChanged then re-binds every row so only selectpos stays checked.
				if (!holderRef.checkbox.isChecked()) {
					holderRef.checkbox.setChecked(true);
					selectpos = pos;
					// String concatenation of the double yields, for example, "3.0", unlike the
					// "%.0f" row text "3".
					NoOfAppiontment = "" + Math.ceil(arr_sku.get(pos).getPrice_value()/((PurchaseRevanue)frgament).price_plan);
					SelectedPistionInf.appPosition(pos, NoOfAppiontment);
				} else
					holderRef.checkbox.setChecked(false);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

}
