/*
 * Lists customer search results with name, email and phone, and hands the tapped customer to the
 * fragment through Selectcustomer. The fragment is cast to that interface in the constructor, so
 * it must implement it; getItem and getItemId return null and 0, and the click callback passes the
 * row's model directly.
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
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerSearchModel;

import java.util.ArrayList;

public class CustomerSearchAdpter extends BaseAdapter {

	Selectcustomer SelectedPistionInf;

	public interface Selectcustomer {

		public void Position(CustomerSearchModel postion);
	}

	Context _mcontext;
	Fragment frgament;
	ArrayList<CustomerSearchModel> emails;

	public CustomerSearchAdpter(Context context, Fragment frgament,
			ArrayList<CustomerSearchModel> emails) {
		super();
		SelectedPistionInf = (Selectcustomer) frgament;
		this._mcontext = context;
		this.emails = emails;
		this.frgament = frgament;
	}

	@Override
	public int getCount() {
		return emails.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	private class holder {
		TextView nametxt, phone, email;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder hol;
		if (convertView == null) {
			hol = new holder();
			convertView = LayoutInflater.from(_mcontext).inflate(
					R.layout.custom_customersearch, null);
			// Tagging before the lookups works because the tag holds the same holder object the
			// next lines fill.
			convertView.setTag(hol);
			hol.nametxt = (TextView) convertView.findViewById(R.id.nametxt);
			hol.phone = (TextView) convertView.findViewById(R.id.phone);
			hol.email = (TextView) convertView.findViewById(R.id.email);
		} else {
			hol = (holder) convertView.getTag();
		}

		convertView.setBackgroundColor(Color.WHITE);
		hol.nametxt.setText(emails.get(position).getName());
		hol.email.setText(emails.get(position).getEmail());
		
		// Prefixes the access code when it is non-empty: access code 44 and phone 123 give "44
		// 123"; an empty access code shows the phone alone.
		String phonNo=emails.get(position).getAccessCode().toString().length()>0?(emails.get(position).getAccessCode() +" "+emails.get(position).getPhone_no()):emails.get(position).getPhone_no();
				hol.phone.setText(phonNo);
		
		
		// A new listener is set on each bind so a recycled view reports its current row, not the
		// one it was first built for.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) { 
				SelectedPistionInf.Position(emails.get(position));
			}
		});

		return convertView;
	}

}
