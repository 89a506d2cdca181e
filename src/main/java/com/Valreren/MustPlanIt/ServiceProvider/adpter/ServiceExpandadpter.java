/*
 * Drives an animated expandable list where each group is a service and its children are
 * sub-services the user books with add and minus buttons. The constructor deep-copies the service
 * list so count changes stay in the copy, and keeps the selection map keyed by child CId plus a
 * snapshot of its initial keys. Each add proposes a new total duration to the activity through
 * AppointmentCallback.OnlyDuartion and is undone if refused; each minus applies the change first
 * and then informs the activity. The context must be an AppointmentActivity that also implements
 * AppointmentCallback; its blockagenda and agendaFixedDuration fields are read and written here.
 * getlistarray hands the copy and the map back to it.
 */
package com.Valreren.MustPlanIt.ServiceProvider.adpter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.AppointmentActivity;
import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.AppointmentCallback;
import com.Valreren.MustPlanIt.ServiceProvider.model.ServiceModel;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsService;
import com.Valreren.MustPlanIt.ServiceProvider.widget.AnimatedExpandableListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ServiceExpandadpter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

	ArrayList<ServiceModel> Servicearr;
	Context _mcontext;
	/**
	 * Maps child CId to child model; when a map is passed in, this is that same object, so changes
	 * reach the caller.
	 */
	public HashMap<Integer, ServiceModel> selectedservice;
	ObjectOutputStream oos = null;
	ObjectInputStream ois = null;
	View view = null;
	Date CurrentDate;
	AppointmentCallback appointmentcall;

	WsService Ser;

	/**
	 * Running total duration of the booked children, starting from the activity's time field.
	 */
	int onlyduration = 0;

	/**
	 * Keys of the map given at construction; stays null when none was given.
	 */
	ArrayList<Integer> hashmapkeyset;

	public ServiceExpandadpter(Context c, ArrayList<ServiceModel> ServiceArr,
			HashMap<Integer, ServiceModel> mapser) throws IOException {
		_mcontext = c;
		// These casts fail with ClassCastException unless the context is an AppointmentActivity
		// implementing AppointmentCallback.
		onlyduration = ((AppointmentActivity) c).time;
		if (mapser != null) {
			selectedservice = mapser;
			hashmapkeyset = new ArrayList<Integer>(mapser.keySet());
		} else {
			selectedservice = new HashMap<Integer, ServiceModel>();
		}
		appointmentcall = (AppointmentCallback) c;

		Ser = new WsService();

		// Deep copy of the service list through serialization
		try {

			// ServiceModel and its children must be serializable; if the copy fails, the exception
			// is only printed and Servicearr stays null.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);
			oos.writeObject(ServiceArr);
			oos.flush();
			ByteArrayInputStream bin = new ByteArrayInputStream(
					bos.toByteArray());
			ois = new ObjectInputStream(bin);
			Servicearr = (ArrayList<ServiceModel>) ois.readObject();
		} catch (Exception e) {
			System.out.println("Exception in main = " + e);
		}
		finally {
			if (oos != null)
				oos.close();
			if (ois != null)
				ois.close();
		}

	}

	public void getlistarray(boolean IsfromAddEdit) {
		boolean flagseachvalue = true;
		if (selectedservice == null) {
			Log.w("TAG", "" + selectedservice.size());
		}
		// flagseachvalue is always true here.
		appointmentcall.serviceArr(Servicearr, selectedservice, IsfromAddEdit,
				flagseachvalue);
	}

	@Override
	public int getGroupCount() {
		return Servicearr.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return Servicearr.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return Servicearr.get(groupPosition).getServicemodelArr()
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		holder hol;
		if (convertView == null) {
			hol = new holder();
			LayoutInflater vi = LayoutInflater.from(_mcontext);
			convertView = vi.inflate(R.layout.custom_grouplistview, null);
			convertView.setTag(hol);
			hol.Servicetxt = (TextView) convertView.findViewById(R.id.Servicetxt);
			hol.arrow = (TextView) convertView.findViewById(R.id.arrow);
			hol.custom_service = (RelativeLayout) convertView.findViewById(R.id.custom_service);
		} else {
			hol = (holder) convertView.getTag();
		}
		hol.Servicetxt.setText(((ServiceModel) getGroup(groupPosition)).getServicename());
		// Groups without children are hidden, with the gray background set for that case.
		if (((ServiceModel) getGroup(groupPosition)).getServicemodelArr().size() > 0) {
			hol.custom_service.setVisibility(View.VISIBLE);
			hol.custom_service.setBackgroundColor(Color.TRANSPARENT);
		} else {
			hol.custom_service.setVisibility(View.GONE);
			hol.custom_service.setBackgroundColor(Color.GRAY);
		}
		return convertView;
	}

	// True unless the selected keys (plus cid, when not -1) match the initial selection
	public boolean GetCheckIsnew(Integer cid) {
		boolean is_new = true;
		if (hashmapkeyset != null) {
			ArrayList<Integer> select = new ArrayList<Integer>(
					selectedservice.keySet());
			if (cid != -1)
				select.add(cid);
			// Example: initial keys {4, 7}, selection {4} and cid 7 give {4, 7}, an exact match,
			// so false. With cid 9 the list is {4, 9}; 9 is missing, so the loop stops early and
			// the result is true. Differing sizes, or no initial map, also give true.
			if (hashmapkeyset.size() == select.size()) {
				int i = 0;
				for (i = 0; i < select.size(); i++) {
					if (!hashmapkeyset.contains(select.get(i))) {
						break;
					}
				}
				if (i < select.size()) {
					return is_new;
				} else {
					return false;
				}

			}
		}
		return is_new;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getRealChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final holder hol;
		if (convertView == null) {
			hol = new holder();
			LayoutInflater vi = LayoutInflater.from(_mcontext);
			convertView = vi.inflate(R.layout.custom_childlistview, null);
			convertView.setTag(hol);
			hol.SubServicetxt = (TextView) convertView.findViewById(R.id.SubServicetxt);
			hol.desc = (TextView) convertView.findViewById(R.id.desc);
			hol.block = (TextView) convertView.findViewById(R.id.block);
			hol.add = (ImageView) convertView.findViewById(R.id.add);
			hol.price = (TextView) convertView.findViewById(R.id.price);
			hol.minus = (ImageView) convertView.findViewById(R.id.minus);
			hol.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(hol);
		} else {
			hol = (holder) convertView.getTag();
		}
		final ServiceModel chiildmodel = (ServiceModel) getChild(groupPosition, childPosition);
		hol.SubServicetxt.setText(chiildmodel.getServicename());
		hol.count.setText("" + chiildmodel.getCount());
		// Formats with two decimals in the default locale and prefixes that locale's currency
		// symbol, so 12.5 becomes $12.50 under a US locale. The fallback currency formatter
		// already includes the symbol, so symbol is cleared to avoid printing it twice.
		String symbol = "$";
		String price;
		try {
			NumberFormat formatter = DecimalFormat.getInstance();
			formatter.setMaximumFractionDigits(2);
			formatter.setMinimumFractionDigits(2);
			Currency c = formatter.getCurrency();
			symbol = c.getSymbol();
			price = formatter.format(chiildmodel.getPrice());
		} catch (Exception e) {
			Locale Localobj = Locale.getDefault();
			NumberFormat nf = NumberFormat.getCurrencyInstance(Localobj);
			DecimalFormat df = (DecimalFormat) nf;
			price = df.format(chiildmodel.getPrice());
			symbol = "";
			e.printStackTrace();
		}
		hol.price.setText(symbol + price);
		hol.desc.setText(chiildmodel.getDescription());
		// Only 1 means block; any other value is labeled Non-block.
		hol.block.setText(chiildmodel.getBlockAgenda() == 1 ? "Block" : "Non-block");

		View.OnClickListener onclick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Integer count;
				int duration = onlyduration;
				Integer cid;
				boolean is_new = true;
				ServiceModel chiildmodel = (ServiceModel) getChild(
						groupPosition, childPosition);
				count = chiildmodel.getCount();
				ServiceModel mainservice = (ServiceModel) getGroup(groupPosition);
				switch (v.getId()) {
				case R.id.add:
					// blockagenda -1 means no service type is chosen yet, so the first add fixes
					// the type; an add of the other type shows a toast and changes nothing.
					if (((AppointmentActivity) _mcontext).blockagenda == -1) {
						((AppointmentActivity) _mcontext).blockagenda = chiildmodel.getBlockAgenda();
					} else {

						if (((AppointmentActivity) _mcontext).blockagenda != chiildmodel.getBlockAgenda()) {
							Toast.makeText(
									_mcontext,
									String.format(
											"You have selected %s agenda service,you can not select any other service",
											(((AppointmentActivity) _mcontext).blockagenda == 1 ? "Block"
													: "Non-Block")),
									Toast.LENGTH_SHORT).show();
							return;
						}
					}

					// With a fixed agenda duration, a child already counted adds no time;
					// otherwise its duration is added, so a total of 30 plus a child duration of
					// 15 proposes 45.
					if (((AppointmentActivity) _mcontext).agendaFixedDuration > 0 && chiildmodel.getCount() > 0) {
						duration = onlyduration;
					} else {
						duration += chiildmodel.getDuration();
					}
					// A child at count 0 is checked as an added key; a counted child leaves the
					// key set unchanged, which the value -1 signals to GetCheckIsnew.
					if (chiildmodel.getCount() == 0) {
						is_new = GetCheckIsnew(chiildmodel.getCId());
					} else {
						cid = -1;
						is_new = GetCheckIsnew(cid);
					}
					// The map is updated before asking the activity, so the activity checks the
					// proposed selection. On refusal a child that was not counted yet is removed
					// when is_new, and the count and duration stay unchanged.
					selectedservice.put(chiildmodel.getCId(), chiildmodel);
					if (appointmentcall.OnlyDuartion(duration, is_new, 0, selectedservice, chiildmodel.getAllowOverbook())) {
						onlyduration = duration;
					} else {
						if (is_new && count == 0)
							selectedservice.remove(chiildmodel.getCId());
						return;
					}
					// The label uses the count read before the change, so it shows count + 1
					// without rereading the model.
					chiildmodel.setCount(1);

					// Stores the updated child at childPosition in its group and that group back
					// into the copied list, so later binds see the new count.
					mainservice.setServicemodelArr(chiildmodel, true, childPosition);
					Servicearr.set(groupPosition, mainservice);
					hol.count.setText((count + 1) + "");

					break;
				case R.id.minus:
					// Minus does nothing at count 0; otherwise it applies the change first and
					// only then informs the activity, ignoring its answer.
					if (count > 0) {
						chiildmodel.setCount(-1);
						// Time is subtracted unless the agenda has a fixed duration and this child
						// is still counted after the decrement.
						if (((AppointmentActivity) _mcontext).agendaFixedDuration > 0 && chiildmodel.getCount() > 0)
							;
						else
							onlyduration = onlyduration - chiildmodel.getDuration();
						hol.count.setText((count - 1) + "");
						mainservice.setServicemodelArr(chiildmodel, true, childPosition);
						Servicearr.set(groupPosition, mainservice);
						// A child dropped to 0 leaves the selection; otherwise its entry is
						// refreshed with the same model.
						if (chiildmodel.getCount() == 0)
							selectedservice.remove(chiildmodel.getCId());
						else
							selectedservice.put(chiildmodel.getCId(), chiildmodel);

						cid = -1;
						is_new = GetCheckIsnew(cid);
						// An empty selection clears the block type, so the next add may pick
						// either kind.
						if(selectedservice.size() == 0){
							((AppointmentActivity) _mcontext).blockagenda = -1;
						}
					appointmentcall.OnlyDuartion(onlyduration, is_new, 1, selectedservice, chiildmodel.getAllowOverbook());
					}
					break;
				}
			}
		};
		hol.add.setOnClickListener(onclick);
		hol.minus.setOnClickListener(onclick);
		return convertView;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		return Servicearr.get(groupPosition).getServicemodelArr().size();
	}

	private class holder {
		TextView Servicetxt, SubServicetxt, desc, price, count, arrow,block;
		ImageView minus, add;
		RelativeLayout custom_service;
	}

}
