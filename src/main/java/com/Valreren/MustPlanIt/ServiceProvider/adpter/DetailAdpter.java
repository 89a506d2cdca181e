/*
 * Builds the rows of an appointment list from a list of CustomerModel objects and keeps one row
 * highlighted as selected. Each row has an arrival checkbox, a coloured status label and, for
 * conflicted appointments, an info button. Checkbox changes and status changes are sent through
 * WsWorkSheet and written back into the shared model list. Tapping an eligible status label stores
 * its row index and opens a confirm dialog; the dialog's OK button, handled by this adapter's own
 * onClick, sets status 1. Row taps, confirmed changes and QuickAction callbacks are reported to
 * the host fragment through onSelectedItem.
 */
package com.Valreren.MustPlanIt.ServiceProvider.adpter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.DialogAlert;
import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.CallbackCallId;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsWorkSheet;
import com.konstantios.customtooltips.QuickAction;
import com.syteria.ppw.PointerPopupWindow;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Vector;

public class DetailAdpter extends BaseAdapter implements OnClickListener,
		QuickAction.Commment {
	Context _mcontext;
	Fragment fragment;
	ArrayList<CustomerModel> customermodel;
	WsWorkSheet service;
	int parentpos = -1, childpos = -1;
	/**
	 * Taken from the fragment in the constructor, so every selection and status change is reported
	 * back to that fragment.
	 */
	onSelectedItem onSelectedItemInf = null;
	ObjectOutputStream oos = null;
	ObjectInputStream ois = null;
	/**
	 * One flag per row, true for the highlighted row; the flags are rebuilt by clearSelectedState
	 * whenever the selection moves.
	 */
	Vector<Boolean> selectedStates;	
	/**
	 * Index of the highlighted row; it starts at 0, so the first row is selected when the adapter
	 * is created.
	 */
	int pos = 0;	
	/**
	 * Chooses between a flat background colour (tablet) and a shadow drawable for the selected and
	 * unselected rows.
	 */
	boolean isTablet = false;
	
	/**
	 * The fragment passed to the constructor must implement this, or the cast in the constructor
	 * throws ClassCastException.
	 */
	public interface onSelectedItem {
		public void SelectedEvent(int postion);
		public void SetChildcustomer(ArrayList<CustomerModel> customermodel);
	}

	public DetailAdpter(Context _mcontext, Fragment fragment,
			ArrayList<CustomerModel> customermodel, boolean isTablet) {
		super();
		this._mcontext = _mcontext;
		this.fragment = fragment;
		this.customermodel = customermodel;
		this.isTablet = isTablet;
		service = new WsWorkSheet();
		if (onSelectedItemInf == null) {
			onSelectedItemInf = (onSelectedItem) fragment;
		}
		
		selectedStates = new Vector<Boolean>();		
		clearSelectedState();
		// Even with an empty list, clearSelectedState adds one entry, so setting index 0 does not
		// fail.
		selectedStates.set(pos, new Boolean(true));
		
	}

	@Override
	public int getCount() {
		return customermodel.size();
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position,View convertView, ViewGroup parent) {
			
		final holder holder;

		// Only a newly inflated row gets the shared child-view listener; recycled rows keep theirs
		// and just receive fresh tags below.
		if (convertView == null) {
				holder = new holder();
				convertView = LayoutInflater.from(_mcontext).inflate(R.layout.appointment_custom_detail,
						null);
				holder.maincell = (LinearLayout) convertView
						.findViewById(R.id.maincell);
				holder.starttime = (TextView) convertView
						.findViewById(R.id.starttime);
				holder.endtime = (TextView) convertView.findViewById(R.id.endtime);
				holder.info_btn = (ImageButton) convertView
						.findViewById(R.id.info_btn);
				holder.statustxt = (TextView) convertView
						.findViewById(R.id.statustxt);
				holder.agendaname = (TextView) convertView
						.findViewById(R.id.agendaname);
				holder.dectxt = (TextView) convertView.findViewById(R.id.dectxt);
				holder.customername = (TextView) convertView
						.findViewById(R.id.customername);
				holder.checkbox = (CheckBox) convertView
						.findViewById(R.id.checkbox);
				convertView.setTag(holder);

				Typeface typeface = ConstantsMethod.gettypeface_Lato_Regular(_mcontext);
				holder.customername.setTypeface(typeface);
				holder.agendaname.setTypeface(typeface);
				holder.dectxt.setTypeface(typeface);
				holder.starttime.setTypeface(typeface);
				holder.endtime.setTypeface(typeface);		
				

				// Reads the row index from the clicked view's tag rather than a captured position,
				// because recycled rows are rebound to other positions.
				OnClickListener onclick = new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						// Sends the arrival flag to the service and also stores it in the model,
						// so the checkbox shows the same state when the row is rebound.
						case R.id.checkbox:
							final int arrivepos = Integer.parseInt(v.getTag()
									.toString());
							service.wsr_checkbox(_mcontext, fragment,
									ConstantsMethod.getIntbool(((CheckBox) v)
											.isChecked()), customermodel.get(
											arrivepos).getAppointmentDate_ID());
							CustomerModel arrivecustomer = customermodel
									.get(arrivepos);
							arrivecustomer.setCustomer_arrive(ConstantsMethod
									.getIntbool(((CheckBox) v).isChecked()));
							customermodel.set(arrivepos, arrivecustomer);
							break;
					
						case R.id.info_btn:
							/*
							 * Show the conflict status popup pointing at the info button.
							 */
							final int conflictstatus = Integer.parseInt(v.getTag()
									.toString());
							PointerPopupWindow p = ConstantsMethod.create(
									_mcontext,
									customermodel.get(conflictstatus)
											.getConflict_status());
							p.setAlignMode(PointerPopupWindow.AlignMode.CENTER_FIX);
							p.showAsPointer(v);
							break;
						case R.id.statustxt:
							final int position = Integer.parseInt(v.getTag()
									.toString());
							int statusId = customermodel.get(position).getStatus();
							// Only statuses 2, 3 and 5 can be confirmed to status 1. The index is
							// kept in selectAppointment for the dialog's OK handler.
							if (statusId == 2 || statusId == 5 || statusId == 3) {
								selectAppointment = position;
								showChangeStatusDialog(_mcontext.getResources()
										.getString(
												R.string.quick_action_booked));
							}
							break;
						}
					}
				};
				holder.statustxt.setOnClickListener(onclick);
				holder.info_btn.setOnClickListener(onclick);
				holder.checkbox.setOnClickListener(onclick);

			} else {
				holder = (holder) convertView.getTag();
			}
			
			// If the index has no entry in selectedStates or setting the background throws, the
			// row falls back to a white background.
			try{			
				if (selectedStates.get(position)){
					if (isTablet){
						holder.maincell.setBackgroundColor(Constant.GREEN);			
					}else{
						holder.maincell.setBackground( _mcontext.getResources().getDrawable(R.drawable.layout_shadow_selected));
					}	
				} else{
					if (isTablet){
						holder.maincell.setBackgroundColor(Constant.WHITE);
					}else{
						holder.maincell.setBackground(_mcontext.getResources().getDrawable(R.drawable.layout_shadow));
					}
				}
			}catch(Exception e){
				convertView.setBackgroundColor(Constant.WHITE);
			}
			
			// Tags are refreshed on every bind so the shared child listener acts on the row's
			// current position.
			holder.statustxt.setTag(position);
			holder.checkbox.setTag(position);

			int statusId = customermodel.get(position).getStatus();
			// Status 1 is green, 3 or 5 is yellow, anything else is red; for example, status 2
			// shows red.
			holder.statustxt
					.setTextColor(statusId == 1 ? Constant.Green : ((statusId == 5 || statusId == 3) ? Constant.Yellow
							: Constant.Red));
			
			holder.checkbox.setChecked(customermodel.get(position)
					.getCustomer_arrive() != 0);
			
			// Only status 3 rows show the info button, which opens the conflict popup.
			holder.info_btn
					.setVisibility((statusId == 3) ? View.VISIBLE : View.GONE);
			holder.info_btn.setTag(position);

			// Concatenating with "" turns a missing lookup result into the text "null" instead of
			// throwing.
			holder.statustxt.setText(""
					+ CallbackCallId.statushahmap.get((customermodel
					.get(position).getStatus())));

			holder.customername.setText(customermodel.get(position).getName());
			holder.agendaname.setText("Agenda - "
					+ customermodel.get(position).getAgenda_Name());
			holder.starttime.setText(customermodel.get(position).getTimeStart()
					+ " - ");
			holder.endtime
					.setText("" + customermodel.get(position).getTimeEnd());
			holder.dectxt.setText(customermodel.get(position).getMessages());
				
			// Final copy so the anonymous row listener can repaint this row's cell.
			final holder holder1 = holder;			
			// Replaced on each bind so the listener captures the position this row now shows.
			convertView.setOnClickListener(new OnClickListener() {	
				public void onClick(View v) {
					
					// Tapping the row that is already selected just repaints its highlight.
					// Tapping another row moves pos, rebuilds the flags and redraws the list. The
					// fragment is told in both cases.
					if ( position == pos ){
						if (isTablet){
							holder1.maincell.setBackgroundColor(Constant.GREEN);
						}else{
							holder1.maincell.setBackground( _mcontext.getResources().getDrawable(R.drawable.layout_shadow_selected));
						}
					}else{
						pos = position;
						clearSelectedState();			
						selectedStates.set(position,new Boolean(true));
						notifyDataSetChanged();			
					}
					onSelectedItemInf.SelectedEvent(position);	
				}
			});

		return convertView;
	}

	private class holder {
		LinearLayout maincell;
		TextView starttime, endtime, statustxt, agendaname, dectxt,
				customername;
		CheckBox checkbox;
		ImageButton info_btn;
	};

	/**
	 * Handles the confirm dialog's buttons, since showChangeStatusDialog registers this adapter as
	 * both listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			dialogAlert.dismiss();
			break;
		case R.id.btnRight:
			CustomerModel customermodelRight = customermodel
					.get(selectAppointment);
			// A row already at status 1 makes no service call, and the dialog is dismissed only
			// inside this branch.
			if (customermodelRight.getStatus() != 1) {
				service.wsr_Setstatus(_mcontext, fragment, 1,
						customermodelRight.getAppointmentDate_ID());
				customermodelRight.setStatus(1);
				customermodel.set(selectAppointment, customermodelRight);
				this.notifyDataSetChanged();
				onSelectedItemInf.SelectedEvent(selectAppointment);
				onSelectedItemInf.SetChildcustomer(customermodel);
				dialogAlert.dismiss();
			}
			break;
		}
	}

	/**
	 * Row index awaiting confirmation; it is set by the status label click before the dialog is
	 * shown.
	 */
	int selectAppointment;

	/**
	 * Adds getCount()+1 false entries; for example, 3 customers give flags at indexes 0 to 3.
	 */
	public void clearSelectedState(){
		
		selectedStates.clear();		
		for( int i=0;i<=getCount();i++){
			
			selectedStates.add( new Boolean(false));
		}	
		
	}
	
	/**
	 * QuickAction callback that applies the chosen status. Nothing happens if the row already has
	 * it. Otherwise it calls the service, updates the model, redraws, then passes the row index
	 * and full list to the fragment.
	 */
	@Override
	public void getcomment(int postion, int typeradiocheck) {
		CustomerModel customermodelRight = customermodel.get(postion);
		if (customermodelRight.getStatus() != typeradiocheck) {
			service.wsr_Setstatus(_mcontext, fragment, typeradiocheck,
					customermodelRight.getAppointmentDate_ID());
			customermodelRight.setStatus(typeradiocheck);
			customermodel.set(postion, customermodelRight);
			this.notifyDataSetChanged();
			onSelectedItemInf.SelectedEvent(postion);
			onSelectedItemInf.SetChildcustomer(customermodel);
		}
	}

	/**
	 * The most recently shown confirm dialog, replaced each time showChangeStatusDialog runs; the
	 * button handler dismisses it.
	 */
	DialogAlert dialogAlert;

	/**
	 * Left button is Cancel, right is OK; both route to this adapter's onClick.
	 */
	private void showChangeStatusDialog(String msg) {
		dialogAlert = new DialogAlert(_mcontext, msg,
				_mcontext.getResources().getString(R.string.Cancel),
				 _mcontext.getResources().getString(R.string.ok));
		dialogAlert.setBtnLeftClickListener(this);
		dialogAlert.setBtnRightClickListener(this);
		dialogAlert.show();
	}

}
