/*
 * Shows agenda services as a multi-choice list where each row's selection lives in its model's
 * selectedRadio value: 1 means chosen, and any other value is drawn unchecked. Tapping the radio
 * or the name toggles that value and the image at once, without notifying the list.
 * GetSelectionradio counts the chosen entries into the public selected field and returns the same
 * list object the caller passed in.
 */
package com.Valreren.MustPlanIt.ServiceProvider.adpter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.model.AgendaServiceSelection;

import java.util.ArrayList;

public class ServiceAgendaAdpter extends BaseAdapter{
    
	ArrayList<AgendaServiceSelection> servicearr;
	Context _mcontext;
	int pos = -1;
	/**
	 * Set only by GetSelectionradio, so it reflects the list as of the last call.
	 */
	public int selected;
	public Integer KeyOfService;
  public ServiceAgendaAdpter(Context c,ArrayList<AgendaServiceSelection> servicearr,Dialog dial) {
	_mcontext = c;
	this.servicearr = servicearr;
  }
  
  public ArrayList<AgendaServiceSelection> GetSelectionradio(){
	  selected = 0;
	  // For example, values 1, -1, 1 give selected = 2.
	  for(int i=0;i<servicearr.size();i++){
		  if(servicearr.get(i).getSelectedRadio() == 1){
			  selected++;
		  }
	  }
	  return servicearr;
  }
  
@Override
public int getCount() {
	return servicearr.size();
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
	if(convertView == null){
		hol = new holder();
		LayoutInflater vi = LayoutInflater.from(_mcontext);
		convertView = vi.inflate(R.layout.custom_categorylist,null);
		convertView.setTag(hol);
		hol.servicename = (TextView) convertView.findViewById(R.id.servicename);
		hol.Imageradio = (ImageButton) convertView.findViewById(R.id.Imageradio);
		hol.Imageradio.setVisibility(View.VISIBLE);
		hol.deletebtn = (ImageButton) convertView.findViewById(R.id.deletebtn);
		hol.deletebtn.setVisibility(View.GONE);
		hol.editbtn = (ImageButton) convertView.findViewById(R.id.editbtn); hol.editbtn.setVisibility(View.GONE);
	}	else{
		hol = (holder) convertView.getTag();
	}
	// The image is set from the model on every bind, so a recycled row never keeps the previous
	// item's state.
	if(servicearr.get(position).getSelectedRadio() == 1)
	hol.Imageradio.setBackgroundResource(R.drawable.check_radio);
	else
	hol.Imageradio.setBackgroundResource(R.drawable.uncheck_radio);
		
	View.OnClickListener onclick =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Toggle: 1 becomes -1 and any other value becomes 1; the holder captured here updates
			// the image of this view directly.
			if(servicearr.get(position).getSelectedRadio() == 1){
				servicearr.get(position).setSelectedRadio(-1);
				hol.Imageradio.setBackgroundResource(R.drawable.uncheck_radio);
			}
			else{
				hol.Imageradio.setBackgroundResource(R.drawable.check_radio);
				servicearr.get(position).setSelectedRadio(1);
			}
		}
	};
	hol.Imageradio.setOnClickListener(onclick);
	hol.servicename.setOnClickListener(onclick);
	hol.servicename.setText(servicearr.get(position).getServicename());
	return convertView;
}


private class holder{
	TextView  servicename;
	ImageButton deletebtn,editbtn,Imageradio;
}
}
