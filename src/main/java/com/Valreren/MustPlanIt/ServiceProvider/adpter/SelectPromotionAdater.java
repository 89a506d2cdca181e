/*
 * Shows promotions as a single-choice list with radio images, where selectpos holds the chosen
 * row, or -1 before any choice. Tapping a row's radio or name stores its position, reports it
 * through setPromotionCampaign and redraws the list so only that row shows the checked image. The
 * callback is either the fragment, cast on construction, or an EditCampaignDialog passed to the
 * second constructor.
 */
package com.Valreren.MustPlanIt.ServiceProvider.adpter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.EditCampaignDialog;
import com.Valreren.MustPlanIt.ServiceProvider.model.PromotionModel;

import java.util.ArrayList;

public class SelectPromotionAdater extends BaseAdapter{
    
	ArrayList<PromotionModel> promoarr = new ArrayList<PromotionModel>();
	Context context;
	Holder hol;
	int selectpos = -1;
	Fragment fragment;
	setPromotionCampaign setpromoCampaign;
	
  public SelectPromotionAdater(Context c,Fragment frag,ArrayList<PromotionModel> arr,int position) {
	  context = c;
	  fragment = frag;
	 selectpos = position;
	 // Throws ClassCastException if the fragment does not implement setPromotionCampaign.
	 setpromoCampaign = (setPromotionCampaign) frag;
	 promoarr =arr;
  }
  
  public SelectPromotionAdater(Context c,Fragment frag,ArrayList<PromotionModel> arr,int position,EditCampaignDialog campaign) {
		  context = c;
		  fragment = frag;
		 selectpos = position;
		 setpromoCampaign = campaign;
		 promoarr =arr;
	  }
  
 

@Override
public int getCount() {
	return promoarr.size();
}

@Override
public Object getItem(int position) {
	return promoarr.get(position);
}

@Override
public long getItemId(int position) {
	// Every row reports id 0, so ids do not identify promotions.
	return 0;
}

@Override
public View getView(final int pos, View convertView, ViewGroup parent) {
	Holder hol;
	if(convertView == null){
		hol = new Holder();
		LayoutInflater inflate = LayoutInflater.from(context);
		convertView = inflate.inflate(R.layout.custom_categorylist,null);
		hol.servicename = (TextView) convertView.findViewById(R.id.servicename);
		hol.Imageradio = (ImageButton) convertView.findViewById(R.id.Imageradio);
		hol.Imageradio.setVisibility(View.VISIBLE);
		hol.Imageradio.setBackgroundResource(R.drawable.uncheck_radio);
		hol.deletebtn = (ImageButton) convertView.findViewById(R.id.deletebtn);
		hol.deletebtn.setVisibility(View.GONE);
		hol.editbtn = (ImageButton) convertView.findViewById(R.id.editbtn); hol.editbtn.setVisibility(View.GONE);
		convertView.setTag(hol);
	}	else{
		hol = (Holder) convertView.getTag();
	}
	// At -1 no row was chosen and every row keeps the unchecked image set at inflation; once
	// selectpos is, say, 2, row 2 gets the checked image and each other row, recycled ones
	// included, is reset to unchecked.
	if(selectpos >= 0){
		Log.d("SelectedId", ""+selectpos);
		if(selectpos == pos){
			hol.Imageradio.setBackgroundResource(R.drawable.check_radio);
		}else{
			hol.Imageradio.setBackgroundResource(R.drawable.uncheck_radio);
		}
	}
	
	View.OnClickListener onclick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
					// The position is stored before notifyDataSetChanged so the redraw moves the
					// check mark from the previous row to this one.
					selectpos = pos;
					setpromoCampaign.setPromotion(pos);
				notifyDataSetChanged();
		}
	};
	hol.Imageradio.setOnClickListener(onclick);
	hol.servicename.setOnClickListener(onclick);
	hol.servicename.setText(promoarr.get(pos).getPromotionName());
	return convertView;
}


private class Holder{
	TextView  servicename;
	ImageButton deletebtn,editbtn,Imageradio;
}

public interface setPromotionCampaign{ 
	
	void setPromotion(int pos);
}
}
