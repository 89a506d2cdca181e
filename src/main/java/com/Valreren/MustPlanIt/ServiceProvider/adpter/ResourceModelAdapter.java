/*
 * Binds a list of ResourceModel entries to rows of the custom_categorylist layout, showing each
 * resource's name with a delete button and no edit button. The hosting fragment must implement
 * SelectedResourcesObject. A delete tap passes the row position to it and leaves the removal to
 * the fragment, while a tap elsewhere on the row opens a ResourceDialog for that resource. The
 * adapter keeps the caller's list object rather than a copy, so changes made there show once the
 * list view redraws.
 */
package com.Valreren.MustPlanIt.ServiceProvider.adpter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.ResourceDialog;
import com.Valreren.MustPlanIt.ServiceProvider.model.ResourceModel;

import java.util.ArrayList;
import java.util.Vector;

public class ResourceModelAdapter extends BaseAdapter {

	private ArrayList<ResourceModel> Resourcearr;
	Context _mcontext;
	Vector<Boolean> selectedStates;
	int pos =-1;
	SelectedResourcesObject selecObjectIntefc;
	Fragment frgment;

	public ResourceModelAdapter(Context c, Fragment frgment,ArrayList<ResourceModel> Resourcearr) {
		// The cast throws ClassCastException when the fragment does not implement
		// SelectedResourcesObject, so that is a precondition of construction.
		selecObjectIntefc = (SelectedResourcesObject) frgment;
		this.frgment  = frgment;
		_mcontext = c;
		this.Resourcearr = Resourcearr;
		selectedStates = new Vector<Boolean>();
	}

	@Override
	public int getCount() {
		return Resourcearr.size();
	}

	@Override
	public Object getItem(int position) {
		return Resourcearr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the resource's own ID, not its position in the list.
		return Resourcearr.get(position).getResource_ID();
	}

	public void clearSelectedState(){
		selectedStates.clear();
		for(int i=0;i<=getCount();i++)
		{
			selectedStates.add(new Boolean(false));
		}
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final holder hol;
		// Rows are inflated once and their child views are cached in a holder stored as the tag;
		// recycled rows reuse that holder instead of looking the views up again.
		if (convertView == null) {
			hol = new holder();
			LayoutInflater vi = LayoutInflater.from(_mcontext);
			convertView = vi.inflate(R.layout.custom_categorylist, null);
			convertView.setTag(hol);

			hol.servicename = (TextView) convertView
					.findViewById(R.id.servicename);
			hol.deletebtn = (ImageButton) convertView
					.findViewById(R.id.deletebtn);
			hol.maincell = (RelativeLayout) convertView
					.findViewById(R.id.maincell);
			hol.editbtn = (ImageButton) convertView.findViewById(R.id.editbtn);
			hol.servicename.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

		} else {
			hol = (holder) convertView.getTag();
		}
		hol.editbtn.setVisibility(View.GONE);

		// Both listeners are set again on every bind so their captured position matches the row
		// now shown; a recycled view would otherwise report the item it showed before.
		hol.deletebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selecObjectIntefc.SelectedResourcePostion(position);
			}
		});

		hol.servicename.setText(Resourcearr.get(position).getName());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("Index", " "+position+"   "+Resourcearr.get(position).getResource_ID());
				ResourceDialog dialog = new ResourceDialog(_mcontext, frgment,true,position,Resourcearr.get(position));
				dialog.show();

			}
		});
		return convertView;

	}

	private class holder {
		TextView servicename;
		ImageButton editbtn, deletebtn;
		RelativeLayout maincell;
	}

	public interface SelectedResourcesObject {
	   void SelectedResourcePostion(int pos);
	}
}
