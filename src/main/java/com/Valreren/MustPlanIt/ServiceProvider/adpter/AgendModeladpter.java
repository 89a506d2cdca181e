/*
 * Lists AgendaModel items by agenda name in custom_categorylist rows for a fragment. Tapping a row
 * opens an AgendaCategoryDialog for that item and its worktime. The delete button hands the row
 * position back to the fragment through SelectedPistion, and the edit button is always hidden.
 */
package com.Valreren.MustPlanIt.ServiceProvider.adpter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.AgendaCategoryDialog;
import com.Valreren.MustPlanIt.ServiceProvider.model.AgendaModel;

import java.util.ArrayList;

public class AgendModeladpter extends BaseAdapter {

	Context _mcontext;
	ArrayList<AgendaModel> Agendarr;
	Fragment frgment;
	boolean Isparent;
	SelectedPistion SelectedPistionInf;

	public AgendModeladpter(Context _mcontext, Fragment frgment,
			ArrayList<AgendaModel> Agendarr) {

		// The fragment must implement SelectedPistion, or this cast throws ClassCastException when
		// the adapter is built.
		SelectedPistionInf = (SelectedPistion) frgment;
		this._mcontext = _mcontext;
		this.Agendarr = Agendarr;
		this.frgment = frgment;
	}

	public interface SelectedPistion {
		void DEpostion(int Postion);
	}

	@Override
	public int getCount() {

		return Agendarr.size();
	}

	/**
	 * getItem returns null and getItemId returns 0, so callers must read Agendarr by position
	 * instead.
	 */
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
		holder hol;
		// Rows are inflated once and reused through the holder tag; only the listeners and the
		// text are reset on each call.
		if (convertView == null) {
			hol = new holder();
			convertView = LayoutInflater.from(_mcontext).inflate(
					R.layout.custom_categorylist, null);
			convertView.setTag(hol);
			hol.servicename = (TextView) convertView
					.findViewById(R.id.servicename);
			hol.deletebtn = (ImageButton) convertView
					.findViewById(R.id.deletebtn);
			hol.editbtn = (ImageButton) convertView.findViewById(R.id.editbtn);
			hol.servicename
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_FLAG_CAP_WORDS);

		} else {

			hol = (holder) convertView.getTag();

		}
		// Listeners are rebound on every call because a recycled row may now show a different
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AgendaCategoryDialog(_mcontext, frgment, true, position,
						Agendarr.get(position), null, Agendarr.get(position)
								.getWorktime()).show();

			}
		});
		hol.editbtn.setVisibility(View.GONE);
		hol.deletebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectedPistionInf.DEpostion(position);

			}
		});

		hol.servicename.setText(Agendarr.get(position).getAgenda_Name());

		return convertView;
	}

	private class holder {
		TextView servicename;
		ImageButton deletebtn, editbtn;
	}
}
