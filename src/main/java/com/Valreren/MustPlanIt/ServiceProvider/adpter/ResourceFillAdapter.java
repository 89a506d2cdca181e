/*
 * Lists resources, each with a checkbox and an availability bar. The bar holds one block per time
 * key of the ResourcesTimeSheet fragment, red where the resource is booked and grey where it is
 * free. The checkbox is ticked when the resource's ID is in the fragment's listarr or in the
 * activity's comma-separated SelectedResourcesIDs. Ticking or unticking edits SelectedResourcesIDs
 * and SelectedResourcesName on the AppointmentActivity in step, and then sends both strings to
 * AppointmentCallback.setResouces. Both strings stay aligned by index, so entry i names the
 * resource whose ID is entry i.
 */
package com.Valreren.MustPlanIt.ServiceProvider.adpter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.AppointmentActivity;
import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.ResourcesTimeSheet;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.AppointmentCallback;
import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerSearchModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.ResourceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResourceFillAdapter extends BaseAdapter {

	Context _mcontext;
	 ArrayList<ResourceModel> resourcearr;
	 SelectResouces SelectedPositionInf;
	 AppointmentCallback appointmentcall;
	 Fragment frgament;
	 /**
	  * Key count taken in the constructor; getView uses a local of the same name read from the
	  * current keymap instead.
	  */
	 int size=1;
	 int heightMeasureSpec,widthMeasureSpec;
	 ViewTreeObserver vto;
	 Handler handler;
	 /**
	  * Position to checked flag, written on each bind and on each checkbox click.
	  */
	 public Map<Integer, Boolean> check_state=new HashMap<Integer, Boolean>();
	 /**
	  * Reassigned to the fragment's keymap on every bind, so it follows that list rather than a
	  * copy taken earlier.
	  */
	 public ArrayList<String> keylist=new ArrayList<String>();
	 /**
	  * Width of the availability bar, set when the first row view is inflated; ticks and blocks
	  * are applied only once it is above 0.
	  */
	 int width=0;
	 String selected_items="";
	 int oneBlockWidth=0;
	 int w_fragment=0;
	 private static final String TAG=ResourceFillAdapter.class.getSimpleName();

	/**
	 * The fragment is cast to SelectResouces and ResourcesTimeSheet, and the context to
	 * AppointmentCallback, so either argument of the wrong type throws ClassCastException.
	 */
	public ResourceFillAdapter(Context context,Fragment frgment,ArrayList<ResourceModel>Resourcearr,int w_fragment)
	{
		SelectedPositionInf=(SelectResouces)frgment;
		this.w_fragment=w_fragment;
		this.appointmentcall=(AppointmentCallback)context;
		this.frgament=frgment;
		_mcontext=context;
		size=((ResourcesTimeSheet) frgament).keymap.size();
		this.resourcearr=Resourcearr;

		handler=new Handler();
	}

	@Override
	public int getCount() {
		return resourcearr.size();
	}

	@Override
	public Object getItem(int position) {
		return  resourcearr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return resourcearr.get(position).getResource_ID();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int pos=position;
		final holder hol;


		if(convertView==null)
		{
			hol=new holder();
			convertView=LayoutInflater.from(_mcontext).inflate(R.layout.custom_resource_fill,null);
			hol.res_name=(TextView) convertView.findViewById(R.id.res_name);
			hol.selectChk=(CheckBox) convertView.findViewById(R.id.selectChk);
			hol.selectChk.setChecked(false);
			hol.avaibility=(LinearLayout) convertView.findViewById(R.id.avaibility);
                vto = hol.res_name.getViewTreeObserver();

			// the availability bar takes the fragment width minus its 1/2.5 share
			int part= (int) (w_fragment/2.5);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hol.avaibility.getLayoutParams();

			// Example: with w_fragment 1000, part is 400, so the bar width becomes 600.
			params.width=w_fragment-part;
			Log.d("part",part+"  "+w_fragment);
            hol.avaibility.setLayoutParams(params);
			width=	params.width;




			      // Runs once at the first layout, since it removes itself at once; it only logs
			      // the measured widths and changes nothing in the layout.
			      vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

						    hol.res_name.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							hol.avaibility.getViewTreeObserver().removeGlobalOnLayoutListener(this);

						    hol.res_name.post(new Runnable() {
						        @Override
						        public void run() {
									Log.d("Resname", hol.res_name.getMeasuredWidth()+"  "+hol.avaibility.getMeasuredWidth());
						        }
						    });
						}
                    });


			convertView.setTag(hol);
		}
		else
		{
			hol=(holder) convertView.getTag();
			// Clears the recycled checkbox so that the previous row's tick does not show before
			// this row's state is applied.
			hol.selectChk.setChecked(false);

		}

		keylist=((ResourcesTimeSheet) frgament).keymap;

		int size=keylist.size();
		if(width>0)
		{
			// indexOfId compares whole comma-separated tokens, so ID "1" does not match inside
			// "12".
			if(((ResourcesTimeSheet) frgament).listarr.contains(""+resourcearr.get(pos).getResource_ID())||
					indexOfId(((AppointmentActivity) _mcontext).SelectedResourcesIDs, ""+resourcearr.get(pos).getResource_ID())>=0)
			{
				hol.selectChk.setChecked(true);
				check_state.put(pos, true);
			}
			else
			{
				hol.selectChk.setChecked(false);
				check_state.put(pos, false);

			}


			// Integer division, e.g. a bar width of 600 with 24 keys gives blocks of 25 px; an
			// empty keymap makes this divide by zero and throw ArithmeticException.
			oneBlockWidth=width/size;
	       Log.d("Size",pos+"  "+oneBlockWidth);
		// The bar is rebuilt block by block only when the resource has appointments; otherwise it
		// is emptied and painted plain grey.
		if(resourcearr.get(pos).getArrResourceAppointment().size()>0)
		{
			// one block per time slot: red when booked, grey when free
			hol.avaibility.removeAllViews();
			for (int i=0;i<size;i++) {
				// The flag is unboxed by the if below, so a key missing from the resource's map
				// throws NullPointerException.
				Boolean flg=	resourcearr.get(pos).getMapchk().get(keylist.get(i));

				View v = new View(_mcontext);
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(oneBlockWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

				v.setLayoutParams(linearParams);
				if(flg)
				{
                    v.setBackgroundColor(Color.parseColor("#E04445"));
				}
				else
				{
                    v.setBackgroundColor(Color.parseColor("#D9D8DA"));
				}
				hol.avaibility.addView(v);
			}
		}
		else
		{
			hol.avaibility.removeAllViews();
			hol.avaibility.setBackgroundColor(Color.parseColor("#D9D8DA"));
		}

		}


		hol.res_name.setText(" "+resourcearr.get(pos).getName());
				// The row view gets a listener that does nothing; only the checkbox reacts to
				// taps.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});

		// keeps the activity's comma-separated resource IDs and names in step with the checkbox
		hol.selectChk.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						CheckBox c=(CheckBox) v;

						if(c.isChecked())
						{
							 // The first ID goes in without a separator, so ticking 7 and then 9
							 // gives "7", then "7,9"; names are appended the same way.
							 if(((AppointmentActivity) _mcontext).SelectedResourcesIDs.equals(""))
								{
								 ((AppointmentActivity) _mcontext).SelectedResourcesIDs=((AppointmentActivity) _mcontext).SelectedResourcesIDs+resourcearr.get(pos).getResource_ID();
								 ((AppointmentActivity) _mcontext).SelectedResourcesName=((AppointmentActivity) _mcontext).SelectedResourcesName+resourcearr.get(pos).getName();

								}
								else
								{
									((AppointmentActivity) _mcontext).SelectedResourcesIDs=((AppointmentActivity) _mcontext).SelectedResourcesIDs+","+resourcearr.get(pos).getResource_ID();
									((AppointmentActivity) _mcontext).SelectedResourcesName=((AppointmentActivity) _mcontext).SelectedResourcesName+","+resourcearr.get(pos).getName();

								}
								 check_state.put(pos, true);

						}
						else
				  {

					    // The index is found in the ID list and reused on the name list, which
					    // relies on both lists holding the same number of entries in the same
					    // order.
					    int idx=indexOfId(((AppointmentActivity) _mcontext).SelectedResourcesIDs, ""+resourcearr.get(pos).getResource_ID());
					    if(idx>=0)
						{
						((AppointmentActivity) _mcontext).SelectedResourcesIDs=clearAt(((AppointmentActivity) _mcontext).SelectedResourcesIDs, idx) ;
							((AppointmentActivity) _mcontext).SelectedResourcesName=clearAt(((AppointmentActivity) _mcontext).SelectedResourcesName, idx) ;
						}
						// Clearing index 0 of "9,12" leaves ",9,12"; the leading comma is dropped
						// here.
						if(((AppointmentActivity) _mcontext).SelectedResourcesIDs.startsWith(","))
						{
							((AppointmentActivity) _mcontext).SelectedResourcesIDs=((AppointmentActivity) _mcontext).SelectedResourcesIDs.replaceFirst(",","");
							((AppointmentActivity) _mcontext).SelectedResourcesName=((AppointmentActivity) _mcontext).SelectedResourcesName.replaceFirst(",","");
						}
						// Clearing the last entry of "7,9" leaves "7,"; cutting at the last comma
						// gives "7".
						if(((AppointmentActivity) _mcontext).SelectedResourcesIDs.endsWith(","))
						{
							((AppointmentActivity) _mcontext).SelectedResourcesIDs=((AppointmentActivity) _mcontext).SelectedResourcesIDs.substring(0,((AppointmentActivity) _mcontext).SelectedResourcesIDs.lastIndexOf(""+","));
							((AppointmentActivity) _mcontext).SelectedResourcesName=((AppointmentActivity) _mcontext).SelectedResourcesName.substring(0,((AppointmentActivity) _mcontext).SelectedResourcesName.lastIndexOf(""+","));

						}
						// A removed middle entry leaves a double comma, which is folded back into
						// a single one.
						if(((AppointmentActivity) _mcontext).SelectedResourcesIDs.contains(",,"))
						{
							((AppointmentActivity) _mcontext).SelectedResourcesIDs=((AppointmentActivity) _mcontext).SelectedResourcesIDs.replace(",,",",");
							((AppointmentActivity) _mcontext).SelectedResourcesName=((AppointmentActivity) _mcontext).SelectedResourcesName.replace(",,",",");
						}
						  check_state.put(pos, false);

						 }
						
						Log.d("CheckValue",""+((AppointmentActivity) _mcontext).SelectedResourcesIDs);
						// The activity's strings are sent after every tick or untick, including
						// when an untick found no matching ID.
						appointmentcall.setResouces(((AppointmentActivity) _mcontext).SelectedResourcesIDs,
								((AppointmentActivity) _mcontext).SelectedResourcesName);
					
					}
				});

		return convertView;
	}

	/**
	 * Truncates toward zero, e.g. 300 px at density 2.0 gives 150.
	 */
	public int convertPixelToDIP(int Value)
	{
		int nDIP=0;

		float density=_mcontext.getResources().getDisplayMetrics().density;

		nDIP=(int)(Value/density);

		Log.d("px-dp",Value+"-"+nDIP);


		return nDIP;

	}
	
	/**
	 * split(",") drops trailing empty strings, and the index returned counts tokens, not
	 * characters; -1 means no token equals id.
	 */
	private static int indexOfId(String list, String id)
	{
		String[] parts=list.split(",");
		for(int i=0;i<parts.length;i++)
		{
			if(parts[i].equals(id))
				return i;
		}
		return -1;
	}

	/**
	 * Split with limit -1 keeps trailing empty slots, so the token indexes match those from
	 * indexOfId and every separator is written back.
	 */
	private static String clearAt(String list, int index)
	{
		String[] parts=list.split(",",-1);
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<parts.length;i++)
		{
			if(i>0)
				sb.append(",");
			if(i!=index)
				sb.append(parts[i]);
		}
		return sb.toString();
	}

	private class holder
	{
		TextView res_name;
		CheckBox selectChk;
		LinearLayout avaibility;
		LinearLayout lv_main;
	}

	/**
	 * Implemented by the fragment passed to the constructor, which is cast to this type.
	 */
	public interface SelectResouces
	{
		 public void Position(CustomerSearchModel model);
		 public void selectedResources(String ids);
	}
	
    // re-posts itself to the handler once a second until interrupted
    Thread thread=new Thread()
    {
            public void run()
            {
                while(true)
                {
                    try {
                        Thread.sleep(1000);
                        handler.post(this);


                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
    };


}
