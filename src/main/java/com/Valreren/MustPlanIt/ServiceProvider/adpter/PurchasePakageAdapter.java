/*
 * Lists purchasable packages, each row showing a name, a derived appointment figure and a
 * checkbox. A checked row passes its position and the shown figure to the fragment through
 * SelectedPosition. Names and figures are read by position from the static lists
 * CallbackCallId.In_app and In_app_appointment. The row count comes from listpriceplan, so those
 * lists need at least as many entries. The fragment must be a PurchaseRevanue that implements
 * SelectedPosition, because it is cast to both.
 */
package com.Valreren.MustPlanIt.ServiceProvider.adpter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.PurchaseRevanue;
import com.Valreren.MustPlanIt.ServiceProvider.model.PricePlan;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.CallbackCallId;

import java.util.ArrayList;

public class PurchasePakageAdapter extends BaseAdapter {

	Context _mcontext;
	 SelectedPosition SelectedPistionInf;
	 Fragment frgament;
	 
	 ArrayList<PricePlan> listpriceplan=new ArrayList<PricePlan>();

	 
	public PurchasePakageAdapter(Context context,Fragment frgament,ArrayList<PricePlan> listpriceplan)
	{
		
		_mcontext=context;
		SelectedPistionInf=(SelectedPosition)frgament;
		this.frgament=frgament;
		this.listpriceplan=listpriceplan;
		
	}

	@Override
	public int getCount() {
		return listpriceplan.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the price plan ID rather than the PricePlan object, the same value getItemId
		// gives.
		return listpriceplan.get(position).getPricePlan_ID();
	}

	@Override
	public long getItemId(int position) {
		return listpriceplan.get(position).getPricePlan_ID();
	}

	
    /**
     * Shared by all rows and overwritten on each bind; only the latest row's text stays in it.
     */
    String NoOfAppiontitment="";
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final holder hol;

		if(convertView==null)
		{
			hol=new holder();
			convertView=LayoutInflater.from(_mcontext).inflate(R.layout.custom_purchase,null);
			convertView.setTag(hol);
			hol.nametxt=(TextView) convertView.findViewById(R.id.nametxt);
			hol.price=(TextView) convertView.findViewById(R.id.price);
			hol.checkbox=(CheckBox) convertView.findViewById(R.id.checkbox);
		}
		else
		{
			hol=(holder) convertView.getTag();
		}
				
				hol.nametxt.setText(CallbackCallId.In_app.get(position));
				// The appointment figure at this position is divided by the fragment's price
				// field, and the result is turned into text for the row.
				NoOfAppiontitment=""+CallbackCallId.In_app_appointment.get(position).intValue()/(((PurchaseRevanue) frgament).price);
				hol.price.setText(NoOfAppiontitment);
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A tap on the row reports only while its checkbox is ticked; a tap on an
						// unticked row does nothing.
						if(hol.checkbox.isChecked())
						{
							SelectedPistionInf.appPosition(position, hol.price.getText().toString());
							
						}
						
					}
				});
				// Set again on each bind, which replaces the listener left over from a recycled
				// row; unticking the box reports nothing.
				hol.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						
							if(isChecked)
							{
							SelectedPistionInf.appPosition(position,hol.price.getText().toString());
				
							}
					}
				});

	
		return convertView;

	}
	private class holder
	{
		TextView nametxt;
		TextView price;
		CheckBox checkbox;

	}
	/**
	 * Receives the row position and the figure text exactly as it is shown in the row.
	 */
	public interface SelectedPosition
	{
		 void appPosition(int position, String Price);
	}


}
