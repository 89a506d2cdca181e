/*
 * Shows customers with a check image that toggles on tap, for picking several at once. Each
 * CustomerSearchModel carries its own state in selectedRadio (1 checked, anything else unchecked),
 * so the choice survives row recycling. After each toggle GetSelectionradio rebuilds
 * getSelectedCustomer and selected, and both are sent to the fragment through Selectcustomer.
 */
package com.Valreren.MustPlanIt.ServiceProvider.adpter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerSearchModel;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter {

	Context _mcontext;
	/**
	 * The fragment cast in the constructor; a fragment not implementing Selectcustomer fails there
	 * with ClassCastException.
	 */
	Selectcustomer SelectedPistionInf;
	public interface Selectcustomer {
		public void Position(ArrayList<CustomerSearchModel> selectedCustomer,int size);
	}

	public int selected;
	ArrayList<CustomerSearchModel> custarr;
	int pos = -1;
	ArrayList<CustomerSearchModel> getSelectedCustomer;
	Fragment frgament;
	
	public ContactAdapter(Context context,Fragment frgament,
			ArrayList<CustomerSearchModel> custarr) {
		super();
		SelectedPistionInf=(Selectcustomer) frgament;
		this._mcontext = context;
		this.custarr = custarr;
		this.frgament=frgament;
	}

	/**
	 * Collects every customer with selectedRadio 1 into getSelectedCustomer and counts them in
	 * selected; flags 1, -1, 1 give two customers and selected = 2. It returns the whole custarr,
	 * so the chosen ones are read from getSelectedCustomer.
	 */
	public ArrayList<CustomerSearchModel> GetSelectionradio() {
		getSelectedCustomer = new ArrayList<CustomerSearchModel>();
		selected=0;
		for (int i = 0; i < custarr.size(); i++) {
			if (custarr.get(i).getSelectedRadio()==1) {
				getSelectedCustomer.add(custarr.get(i));
				selected++;
			}
		}
		return custarr;
	}

	@Override
	public int getCount() {
		return custarr.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	private class Wrapper {

		RelativeLayout rv_main;
		TextView name, email;
		ImageButton check;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final copy of the position for the listener; it shadows the field pos.
		final int pos = position;
		final Wrapper hol;
		if (convertView == null) {
			hol = new Wrapper();
			convertView = LayoutInflater.from(_mcontext).inflate(
					R.layout.custom_customer_campign, null);
			hol.name = (TextView) convertView.findViewById(R.id.txtnames);
			hol.email = (TextView) convertView.findViewById(R.id.txtemail);
			hol.check = (ImageButton) convertView.findViewById(R.id.checkbox);
			hol.rv_main = (RelativeLayout) convertView
					.findViewById(R.id.rv_main);

			 convertView.setTag(hol);
		} else {
			hol = (Wrapper) convertView.getTag();
		}

		convertView.setBackgroundColor(Color.WHITE);

		// The image is reset from the model on each bind because a recycled view keeps the
		// previous row's image.
		if (custarr.get(pos).getSelectedRadio()==(1)) {
			hol.check.setBackgroundResource(R.drawable.checked);
		} else {
			hol.check.setBackgroundResource(R.drawable.uncheck);
		}

		OnClickListener onclick = new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Any value other than 1, including a customer's starting value, counts as
				// unchecked, so a tap sets 1; unchecking writes -1.
				if (custarr.get(pos).getSelectedRadio()==1) {
					custarr.get(pos).setSelectedRadio(-1);
					hol.check.setBackgroundResource(R.drawable.uncheck);
				} else {
					hol.check.setBackgroundResource(R.drawable.checked);
					custarr.get(pos).setSelectedRadio(1);
				}
			
				GetSelectionradio();
			      
				// Sent on every toggle, also when the last customer is unchecked.
				SelectedPistionInf.Position(getSelectedCustomer,selected);
			}
		};

		// One listener on the row, the check image, the name and the email, so a tap anywhere
		// toggles the same customer.
		convertView.setOnClickListener(onclick);
		hol.check.setOnClickListener(onclick);
		hol.name.setOnClickListener(onclick);
		hol.email.setOnClickListener(onclick);

		hol.name.setText(custarr.get(position).getName());
		hol.email.setText(custarr.get(position).getEmail());

		return convertView;
	}
}
