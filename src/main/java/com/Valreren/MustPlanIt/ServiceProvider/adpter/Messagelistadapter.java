/*
 * Shows chat messages. Each row can carry a date header when the model flags a date change. The
 * message bubble is aligned right for user 0 and left for anyone else. On phones the bubble is
 * fixed to 70% of the device width; on tablets it wraps its content. Views are reused through a
 * ViewHolder kept in the row's tag.
 */
package com.Valreren.MustPlanIt.ServiceProvider.adpter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.model.MessageModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

import java.util.ArrayList;

public class Messagelistadapter extends BaseAdapter{
	public static Typeface open_Helvetica;
	public static Typeface open_Helvetica_bold;
	
	
	private LayoutInflater layoutInflater;
	ArrayList<MessageModel> messageArrr;
	Context mContext;
	String dumpdate="";
	/**
	 * Bubble width in pixels; for example, a device width of 1080 gives (int) 756.0, which is 756.
	 */
	int convert_dimension;
	public Messagelistadapter(Context context,ArrayList<MessageModel> messageList){
		this.messageArrr=messageList;
		this.mContext=context;
		this.layoutInflater = LayoutInflater.from(mContext);
		convert_dimension=(int) (ConstantsMethod.getDeviceWidth(context)*.7);
		
	}
	
	@Override
	public int getCount() {
		return messageArrr.size();
	}

	@Override
	public Object getItem(int position) {
		return messageArrr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row ID.
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.row_listbodymap, null);
			holder = new ViewHolder();
			holder.mainlayout=(RelativeLayout)convertView.findViewById(R.id.rela_main);
			holder.tagdate=(TextView)convertView.findViewById(R.id.tagdate);
			// Same view as mainlayout; both fields look up rela_main.
			holder.rela_main = (RelativeLayout) convertView.findViewById(R.id.rela_main);
			RelativeLayout.LayoutParams lp=new LayoutParams(convert_dimension,convert_dimension);
			// These square params are replaced on every bind by the alignment params set further
			// down.
			holder.rela_main.setLayoutParams(lp);
			holder.date_row_txt = (TextView) convertView.findViewById(R.id.date_row_txt);
			holder.mesagetxt = (TextView) convertView.findViewById(R.id.mesagetxt);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The header is shown only for messages the model marks as starting a new date; otherwise
		// it is removed from layout.
		if(messageArrr.get(position).getChnagedDate()){
			holder.tagdate.setText(messageArrr.get(position).getOnlyDate());
			holder.tagdate.setVisibility(View.VISIBLE);
		}else
			holder.tagdate.setVisibility(View.GONE);
		
		// Own messages (user 0) are aligned right, others left
		RelativeLayout.LayoutParams relativeParams;
		if(messageArrr.get(position).getUser()==0){
			if(ConstantsMethod.isTablet(mContext))
				relativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			else
				relativeParams = new RelativeLayout.LayoutParams(convert_dimension, LayoutParams.WRAP_CONTENT);
				// These rule and margin lines sit outside the if/else above, so they apply on
				// tablets and phones alike.
				relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
				// Keeps the bubble below the date header row.
				relativeParams.addRule(RelativeLayout.BELOW,R.id.tagdate);
				relativeParams.setMargins(0, 8, 8, 0);
		}else{
			if(ConstantsMethod.isTablet(mContext))
				relativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			else
				relativeParams = new RelativeLayout.LayoutParams(convert_dimension, LayoutParams.WRAP_CONTENT);
			relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
			relativeParams.addRule(RelativeLayout.BELOW,R.id.tagdate);
			// Margins mirror the right-aligned case: 8 pixels on the left and top instead of the
			// right and top.
			relativeParams.setMargins(8, 8, 0, 0);
		}
		// Runs on every bind because a recycled row may have been aligned for the other sender.
		holder.mainlayout.setLayoutParams(relativeParams);
		
		holder.date_row_txt.setText(messageArrr.get(position).getOnlyTime());
		holder.mesagetxt.setText(messageArrr.get(position).getMessage().toString());
		return convertView;
	}
	public class ViewHolder{
		TextView tagdate,mesagetxt,date_row_txt;
		RelativeLayout rela_main,mainlayout;
	}

}
