/*
 * Backs a list of campaigns, showing each one's name and creation date with weekday, and keeps one
 * row highlighted. selectedStates holds a Boolean per row plus one extra, and pos records the last
 * chosen row; setSelectedState, clearSelectedState and the three click handlers rewrite both and
 * then refresh the list. Taps on the row, the edit button or the delete button are passed to the
 * owning CampaignFragment through SelectedPosition, so the fragment decides what selecting,
 * editing or deleting does.
 */
package com.Valreren.MustPlanIt.ServiceProvider.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.CampaignFragment;
import com.Valreren.MustPlanIt.ServiceProvider.model.CampaignModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.utils.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class CampaignlistAdapter extends BaseAdapter {

	Context _mcontext;
	/**
	 * The fragment itself, which must implement SelectedPosition for the constructor's assignment
	 * to compile; every tap is reported through it.
	 */
	SelectedPosition setPosition;
	public interface SelectedPosition {
		public void setClickPosition(int position, boolean isSelected);
		public void setUpdatePosition(int i);
		public void setDeletePosition(int position);
	}
	
	/**
	 * Highlight flags indexed by row; clearSelectedState sizes it to getCount()+1, so with 3
	 * campaigns it holds 4 entries and index 3 is never drawn.
	 */
	Vector<Boolean> selectedStates;
	ArrayList<CampaignModel> PromoArr;
	/**
	 * Row currently highlighted; it starts at 0, so the first campaign is green on first display.
	 */
	int pos = 0;
	CampaignFragment frgment;
	
	public CampaignlistAdapter(Context context, CampaignFragment frgment,
			ArrayList<CampaignModel> promoArr) {
		super();
		_mcontext = context;
		this.PromoArr = promoArr;
		this.frgment = frgment;
		this.setPosition = this.frgment;
		// Weekday names for the date label, read once; getView indexes this list with DAY_OF_WEEK
		// - 1.
		weekDay = Arrays.asList(_mcontext.getResources().getStringArray(
				R.array.weekday_arr));
		selectedStates = new Vector<Boolean>();
		// The flags must exist before index 0 is set; because the loop adds getCount()+1 entries,
		// index 0 exists even for an empty list.
		clearSelectedState();
		selectedStates.set(pos, new Boolean(true));
	}

	@Override
	public int getCount() {
		return PromoArr.size();
	}

	@Override
	public Object getItem(int position) {
		return PromoArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return PromoArr.get(position).getPromotionId();
	}

	/**
	 * Resets every flag to false without refreshing the list; callers set the chosen flag and call
	 * notifyDataSetChanged themselves.
	 */
	public void clearSelectedState() {
		selectedStates.clear();
		for (int i = 0; i <= getCount(); i++)
			selectedStates.add(new Boolean(false));
	}

	/**
	 * Rebuilds the flags with only position set to true. A position outside 0..getCount() leaves
	 * no row highlighted. pos is set to position here.
	 */
	public void setSelectedState(int position) {
		pos = position;
		selectedStates.clear();
		for (int i = 0; i <= getCount(); i++) {
			if (position == i)
				selectedStates.add(new Boolean(true));
			else
				selectedStates.add(new Boolean(false));
		}
		notifyDataSetChanged();
	}

	private class Holder {
		TextView name, date;
		ImageButton deletebtn, editbtn;
		RelativeLayout maincell;
	}

	List<String> weekDay = new ArrayList<String>();

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder hol;
		// Recycled rows reuse the Holder stored as the view tag, so every widget value set below
		// is set on each call, or another campaign's values would stay visible.
		if (convertView == null) {
			hol = new Holder();
			convertView = LayoutInflater.from(_mcontext).inflate(
					R.layout.custom_campaign, null);
			hol.name = (TextView) convertView.findViewById(R.id.name);
			hol.date = (TextView) convertView.findViewById(R.id.date);
			hol.deletebtn = (ImageButton) convertView
					.findViewById(R.id.deletebtn);
			hol.editbtn = (ImageButton) convertView.findViewById(R.id.editbtn);
			hol.maincell = (RelativeLayout) convertView
					.findViewById(R.id.maincell);
			convertView.setTag(hol);
		} else {
			hol = (Holder) convertView.getTag();
		}

		hol.editbtn.setVisibility(View.VISIBLE);

		// A position with no flag makes Vector.get throw; the catch then whites the whole row view
		// rather than maincell.
		try {
			if (selectedStates.get(position)) {
				hol.maincell.setBackgroundColor(Constant.GREEN);
			} else {
				hol.maincell.setBackgroundColor(Constant.WHITE);
			}
		} catch (Exception e) {
			convertView.setBackgroundColor(Constant.WHITE);
		}

		hol.editbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				clearSelectedState();

				// pos is the last tapped row. A repeat tap re-marks and recolours this cell and
				// skips a full refresh.
				if (position == pos) {
					selectedStates.set(position, new Boolean(true));
					hol.maincell.setBackgroundColor(Constant.GREEN);
				} else {

					pos = position;

					clearSelectedState();
					selectedStates.set(position, new Boolean(true));
					notifyDataSetChanged();
				}

				// Edit reports a selection first and then the row to update, in that order.
				setPosition.setClickPosition(position, true);
				setPosition.setUpdatePosition(position);
			}
		});

		hol.deletebtn.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				// Delete runs the same highlight steps as edit but reports only setDeletePosition.
				clearSelectedState();

				if (position == pos) {
					selectedStates.set(position, new Boolean(true));
					hol.maincell.setBackgroundColor(Constant.GREEN);
				} else {

					pos = position;

					clearSelectedState();
					selectedStates.set(position, new Boolean(true));
					notifyDataSetChanged();
				}

				setPosition.setDeletePosition(position);
			}
		});

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) { 

				// Unlike the buttons, a repeat tap on the row keeps the existing flags and only
				// recolours the cell.
				if (position == pos) {
					hol.maincell.setBackgroundColor(Constant.GREEN);
				} else {

					pos = position;

					clearSelectedState();
					selectedStates.set(position, new Boolean(true));
					notifyDataSetChanged();
				}

				setPosition.setClickPosition(position, true);
			}
		});

	 
		hol.name.setText(PromoArr.get(position).getCampaignName());

		// Calendar built from the stored creation date, used only to find the weekday.
		final Calendar CurrentDate=DateUtil.getCalander(PromoArr.get(position).getCreatedDate());
		
		try {
			// Shows the system-formatted date plus weekday: a Sunday gives DAY_OF_WEEK 1 and so
			// index 0 of weekday_arr. Any failure in formatting or lookup falls back to
			// Constant.format without the weekday.
			hol.date.setText(ConstantsMethod
					.FormateDatetoSystem(_mcontext, PromoArr.get(position).getCreatedDate())
					+ " ("
					+weekDay.get(CurrentDate.get(Calendar.DAY_OF_WEEK)-1 )
					+ ")");
		} catch (Exception e) {
			hol.date.setText(Constant.format.format(PromoArr.get(position).getCreatedDate()));
		}

		return convertView;
	}
}
