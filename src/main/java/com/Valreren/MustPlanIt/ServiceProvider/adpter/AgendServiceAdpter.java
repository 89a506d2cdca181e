/*
 * Shows AgendaModel names in rows, with at most one row highlighted green. selectedStates holds
 * one flag per row and pos holds the last tapped position. A tap on a new row resets the flags,
 * marks that row and redraws the list, and every tap reports its position to the fragment through
 * SelectedPostion. The delete and edit buttons are hidden.
 */
package com.Valreren.MustPlanIt.ServiceProvider.adpter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.SelectedPostion;
import com.Valreren.MustPlanIt.ServiceProvider.model.AgendaModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;

import java.util.ArrayList;
import java.util.Vector;

public class AgendServiceAdpter extends BaseAdapter {
	Context _mcontext;
	ArrayList<AgendaModel> Agendarr;
	boolean Isparent;
	SelectedPostion SelectedPistionInf;
	/**
	 * -1 means no row has been tapped yet, so the first tap on any row, including 0, counts as
	 * new.
	 */
	int pos = -1;
	Vector<Boolean> selectedStates;
	Fragment frgament;

	public AgendServiceAdpter(Context _mcontext, Fragment frgament,
			ArrayList<AgendaModel> Agendarr) {

		// The fragment must implement SelectedPostion, or this cast throws when the adapter is
		// built.
		SelectedPistionInf = (SelectedPostion) frgament;
		this._mcontext = _mcontext;
		this.frgament = frgament;
		this.Agendarr = Agendarr;
		selectedStates = new Vector<Boolean>();
	}

	/**
	 * Fills getCount() + 1 false flags, so every row index is in range; with 3 items it holds 4
	 * entries.
	 */
	public void clearSelectedState() {
		selectedStates.clear();
		for (int i = 0; i <= getCount(); i++)
			selectedStates.add(new Boolean(false));
	}

	@Override
	public int getCount() {

		return Agendarr.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final holder hol;
		if (convertView == null) {
			hol = new holder();
			convertView = LayoutInflater.from(_mcontext).inflate(
					R.layout.custom_categorylist, null);
			convertView.setTag(hol);
			hol.servicename = (TextView) convertView
					.findViewById(R.id.servicename);
			hol.maincell = (RelativeLayout) convertView
					.findViewById(R.id.maincell);
			hol.deletebtn = (ImageButton) convertView
					.findViewById(R.id.deletebtn);
			hol.deletebtn.setVisibility(View.GONE);
			hol.editbtn = (ImageButton) convertView.findViewById(R.id.editbtn);
			hol.editbtn.setVisibility(View.GONE);
		} else {

			hol = (holder) convertView.getTag();
		}

		// Before the first tap selectedStates is empty, so get throws and the catch paints the row
		// white.
		try {
			if (selectedStates.get(position))
				hol.maincell.setBackgroundColor(Constant.GREEN);
			else
				hol.maincell.setBackgroundColor(Constant.WHITE);
		} catch (Exception e) {
			hol.maincell.setBackgroundColor(Constant.WHITE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the already selected row skips the reset and redraw but still reports
				// the position. Example: with three rows, tapping row 1 gives flags [false, true,
				// false, false].
				if (position != pos) {
					pos = position;
					// Colours the tapped row at once; notifyDataSetChanged then repaints every row
					// from selectedStates.
					hol.maincell.setBackgroundColor(Constant.GREEN);
					clearSelectedState();
					selectedStates.set(position, new Boolean(true));
					notifyDataSetChanged();
				}
				SelectedPistionInf.Position(position);

			}
		});

		hol.servicename.setText(Agendarr.get(position).getAgenda_Name());
		return convertView;
	}

	private class holder {
		TextView servicename;
		ImageButton editbtn, deletebtn;
		RelativeLayout maincell;
	}
}
