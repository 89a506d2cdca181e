/*
 * Shows customer ratings as list rows. Each row holds the customer name, the insert date with its
 * weekday, the rating with a blink animation, and the likes and improvement text. Weekday names
 * are loaded once in the constructor from a string array resource. The adapter exposes no items or
 * ids, so callers cannot read ratings through getItem or getItemId.
 */
package com.Valreren.MustPlanIt.ServiceProvider.adpter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.model.RatingModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.utils.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class RatingAdapter extends BaseAdapter {

	Context context;
	Fragment fragment;
	ArrayList<RatingModel>	ratinglst;
	List<String> weekDay=new ArrayList<String>();

	public RatingAdapter(Context context,Fragment frgament,ArrayList<RatingModel>	ratinglst)
	{
		this.context=context;
		this.fragment=frgament;
		this.ratinglst=ratinglst;
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and getView subtracts 1, so
		// array entry 0 is shown for Sunday and the array needs seven entries.
		weekDay=Arrays.asList(
				context.getResources().getStringArray(R.array.weekday_arr));
	}

	@Override
	public int getCount() {
		return ratinglst.size();
	}

	@Override
	public Object getItem(int position) {
		// No model is returned here; getItemId likewise returns 0 for every row.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder hol;
		if(convertView==null)
		{
			hol=new Holder();
			convertView=LayoutInflater.from(context).inflate(R.layout.custom_rating_list,null);
			hol.txt_customer_name=(TextView) convertView.findViewById(R.id.txt_customer_name);
			hol.txt_rating_date=(TextView) convertView.findViewById(R.id.txt_rating_date);
			hol.txt_rating_time=(TextView) convertView.findViewById(R.id.txt_rating_time);
			hol.txt_like=(TextView) convertView.findViewById(R.id.txt_like);
			hol.txt_improve=(TextView) convertView.findViewById(R.id.txt_improve);
			hol.txt_rate=(TextView) convertView.findViewById(R.id.txt_rate);
			convertView.setTag(hol);
		}
		else
		{
			hol=(Holder) convertView.getTag();
		}
		  hol.txt_customer_name.setText(ratinglst.get(position).getCustomerName());

          // The time field is always hidden, and the rating time is not written into it.
          hol.txt_rating_time.setVisibility(View.GONE);
		  // The stored timestamp string is turned into a Calendar, which is used only to look up
		  // the weekday name below.
		  Calendar CurrentDate=DateUtil.getCalander(ratinglst.get(position).getTimeStampInsert());

		// formatted date followed by the weekday name; falls back to the raw timestamp
		try {
			hol.txt_rating_date.setText(ConstantsMethod.
					FormateDatetoSystem(context, ratinglst.get(position).getTimeStampInsert())+
					" ("+weekDay.get(CurrentDate.get(Calendar.DAY_OF_WEEK)-1)+")");
		} catch (Exception e) {
			// Any failure while formatting or looking up the weekday leaves the raw timestamp text
			// in the date field.
			hol.txt_rating_date.setText(ratinglst.get(position).getTimeStampInsert());
		}

		// Made visible on every bind, so a recycled view always shows the rating.
		hol.txt_rate.setVisibility(View.VISIBLE);
		hol.txt_rate.setText(ratinglst.get(position).getRating());
		// The animation is loaded and started on every bind, so a row blinks again each time it
		// scrolls into view.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.blink);
		hol.txt_rate.startAnimation(animation);

		hol.txt_like.setText(ratinglst.get(position).getLikes());
		hol.txt_improve.setText(ratinglst.get(position).getImprove());
		
		return convertView;
	}
	
	private class Holder
	{
		TextView txt_customer_name;
		TextView txt_rating_date;
		TextView txt_rating_time;
		TextView txt_like;
		TextView txt_improve;
		TextView txt_rate;
	}

}
