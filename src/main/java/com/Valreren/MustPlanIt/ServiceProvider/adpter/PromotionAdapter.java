/*
 * Shows promotions in a list and keeps one row highlighted green as the selected row. The
 * selectedStates flags and the pos index are the shared state. Every rebuild resets all flags and
 * then sets one, either through setSelectedState or from inside the row listeners. Tapping a row's
 * name or its delete button moves the selection to that row and reports the position to the
 * fragment through SelectedPosition. A name tap also opens a NewPromotionDialog for that
 * promotion.
 */
package com.Valreren.MustPlanIt.ServiceProvider.adpter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.NewPromotionDialog;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.PomotionFragment;
import com.Valreren.MustPlanIt.ServiceProvider.model.PromotionModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;

import java.util.ArrayList;
import java.util.Vector;

public class PromotionAdapter extends BaseAdapter {

	Context _mcontext;
	ArrayList<PromotionModel> PromoArr;
	PomotionFragment frgment;
	SelectedPosition setPosition;
	private static final String TAG=PromotionAdapter.class.getSimpleName();
	int pos=0;



 /**
  * One flag per row index, and getView reads it by position to pick the row color; the flags are
  * rebuilt to getCount()+1 entries each time.
  */
 Vector<Boolean> selectedStates;

 /**
  * Only rebuilds the flags and does not refresh the list, so callers call notifyDataSetChanged
  * themselves when rows must be repainted.
  */
 public  void clearSelectedState()
 {
     // marks every row (plus one extra slot) as unselected
     selectedStates.clear();
     for(int i=0; i<=getCount(); i++)
     {
        selectedStates.add(new Boolean(false));
     }
 }


 /**
  * Only the given position ends up true; a position outside 0..getCount() leaves every row
  * unselected. pos is set to position here.
  */
 public void setSelectedState(int position)
 {
      pos = position;
      selectedStates.clear();
      for(int i=0; i<=getCount(); i++)
      {
        if(position==i) selectedStates.add(new Boolean(true));
        else selectedStates.add(new Boolean(false));
      }
      // Redraws every visible row so that each one picks up its new color from the flags.
      notifyDataSetChanged();
 }

	/**
	 * The fragment is cast to SelectedPosition, so passing a fragment that does not implement it
	 * throws ClassCastException here.
	 */
	public PromotionAdapter(Context context,PomotionFragment frgment,ArrayList<PromotionModel> promoArr)
	{
		
		_mcontext=context;
		PromoArr=promoArr;
		this.frgment=frgment;
		setPosition=(SelectedPosition)this.frgment;
		selectedStates=new Vector<Boolean>();
		clearSelectedState();

        // pos starts at 0, so the first row begins selected; because the vector holds getCount()+1
        // entries, index 0 exists even when the list is empty.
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
		// The row id is the promotion's own id, not its position.
		return PromoArr.get(position).getPromotionId();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final Holder hol;

		if(convertView==null)
		{
			hol=new Holder();
			convertView=LayoutInflater.from(_mcontext).inflate(R.layout.custom_categorylist,null);
			
			hol.servicename=(TextView) convertView.findViewById(R.id.servicename);
			hol.maincell=(RelativeLayout) convertView.findViewById(R.id.maincell);
			hol.deletebtn=(ImageButton) convertView.findViewById(R.id.deletebtn);
			hol.editbtn=(ImageButton) convertView.findViewById(R.id.editbtn);
			convertView.setTag(hol);
		}
		else
		{
			hol=(Holder) convertView.getTag();
		}
				// The edit button is hidden on every bind, including recycled views.
				hol.editbtn.setVisibility(View.GONE);
						// If the list has grown since the flags were last rebuilt, get(position)
						// runs past the vector and throws; the catch paints such rows white.
						try
						{
							if(selectedStates.get(position).booleanValue())
							{
								hol.maincell.setBackgroundColor(Constant.GREEN);
							}
							else
							{
								hol.maincell.setBackgroundColor(Constant.WHITE);
							}
						}
						catch(Exception e)
						{
							hol.maincell.setBackgroundColor(Constant.WHITE);
						}

                 // The holder is copied to a final local so the click listeners can repaint this
                 // row's cell.
                 final Holder holder=hol;
				hol.servicename.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						Log.e(TAG,"servicename clicked");

                        // Tapping the row that is already selected only repaints it; tapping
                        // another row moves pos, rebuilds the flags and redraws the whole list.
                        if(position==pos)
                        {
                            holder.maincell.setBackgroundColor(Constant.GREEN);

                        }
                        else {

                            pos = position;
                            clearSelectedState();

                            selectedStates.set(pos, new Boolean(true));
                            notifyDataSetChanged();

                        }
                        // The fragment is told about the tap before the dialog opens, and the
                        // dialog is given the position together with the promotion at that
                        // position.
                        setPosition.setClickPosition(position,true);
                        new NewPromotionDialog(_mcontext,frgment,true,position,PromoArr.get(position)).show();
					
					}
				});
				
				hol.servicename.setText(PromoArr.get(position).getPromotionName());
				hol.deletebtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Flags are reset first; on the current row its flag is set again and its
						// view turns green.
						clearSelectedState();

                        if(position==pos)
                        {
                            selectedStates.set(pos,new Boolean(true));
                            holder.maincell.setBackgroundColor(Constant.GREEN);

                        }
                        else
                        {

                            pos=position;

                            clearSelectedState();

                            selectedStates.set(pos,new Boolean(true));
                            notifyDataSetChanged();

                        }
                        // Both callbacks receive this row's position, so the fragment learns of
                        // the click and of the delete tap.
                        setPosition.setClickPosition(position,true);
                        setPosition.setPostion(position);


					
					}
				});

		return convertView;

}
	private class Holder
	{
		TextView servicename;
		RelativeLayout maincell;
		ImageButton deletebtn;
		ImageButton editbtn;
	}

/**
 * Must be implemented by the fragment passed to the constructor; setClickPosition is called with
 * true for both kinds of tap.
 */
public interface SelectedPosition
{
	 void setPostion(int pos);
    void setClickPosition(int pos,boolean ClickStatus);

}


}
