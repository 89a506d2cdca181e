/*
 * Backs a list of service categories or subcategories, with one row per ServiceModel showing its
 * name and edit and delete buttons. Whether the rows act as parents is fixed from the first item
 * when the adapter is built. Tapping a parent row highlights it and reports its position. Tapping
 * a child row opens a SubCategoryDialog for it. Edit opens a CategoryDialog or SubCategoryDialog
 * for the row. Delete hands the position to the SelectedPistion callbacks, which the fragment
 * passed to the constructor must implement.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.CategoryDialog;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.SubCategoryDialog;
import com.Valreren.MustPlanIt.ServiceProvider.model.ServiceModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;

import java.util.ArrayList;
import java.util.Vector;

public class Serviceadpter extends BaseAdapter {
    /**
     * Read once from the first item in the constructor, and false for a null or empty list;
     * addServices does not recompute it, so a replacement list keeps the earlier mode.
     */
    boolean Isparent;
    Context _mcontext;
    Fragment frgment;
    /**
     * Position last highlighted by a tap; it is -1 until the first tap, so any first tap counts as
     * a change.
     */
    int pos=-1;
    SelectedPistion SelectedPistionInf;
    private ArrayList<ServiceModel> Servicearr;
    /**
     * One green-highlight flag per row; it stays empty until the first parent tap.
     */
    Vector<Boolean> selectedStates;
    private static final String TAG = Serviceadpter.class.getSimpleName();

    public Serviceadpter(Context _mcontext,Fragment frgment, ArrayList<ServiceModel> arr) {
        // The cast throws ClassCastException if the fragment does not implement SelectedPistion.
        this.SelectedPistionInf=((SelectedPistion)frgment);
        this.frgment=frgment;
        this._mcontext = _mcontext;
        Servicearr = arr;
        if (arr != null && arr.size() > 0) {
            Isparent = arr.get(0).isIsparent();
        } else {
            Isparent = false;
        }
        selectedStates=new Vector<>();
    }
    public void addServices(ArrayList<ServiceModel> arr) {
        this.Servicearr = arr;
        this.notifyDataSetChanged();
    }

    public void clearSelectedState(){
        selectedStates.clear();
        // Loops through getCount() inclusive, so a 4-row list gets 5 false flags; the tap
        // handler's set(position, …) needs the vector filled first.
        for(int i=0;i<=getCount();i++)
            selectedStates.add(new Boolean(false));
    }
    @Override
    public int getCount() {
        return Servicearr == null ? 0 : Servicearr.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read from Servicearr by position inside getView, so these two overrides return
        // null and 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        holder hol;
        if (view == null) {
            hol = new holder();
            view = LayoutInflater.from(_mcontext).inflate(R.layout.custom_categorylist, null);
            view.setTag(hol);
            hol.servicename = (TextView) view.findViewById(R.id.servicename);
            hol.deletebtn = (ImageButton) view.findViewById(R.id.deletebtn);
            hol.maincell = (RelativeLayout) view.findViewById(R.id.maincell);
            hol.editbtn = (ImageButton) view.findViewById(R.id.editbtn);
            hol.servicename.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        } else {
            hol = (holder) view.getTag();
        }
        final holder holder1 = hol;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Isparent){
                    // Tapping the already highlighted row skips the reset and redraw but still
                    // reports the position below.
                    if(position!=pos){
                        pos=position;
                        holder1.maincell.setBackgroundColor(Constant.GREEN);
                        // Every flag is reset before this row is marked, so only one row stays
                        // green once notifyDataSetChanged redraws the list.
                        Serviceadpter.this.clearSelectedState();
                        selectedStates.set(position,new Boolean(true));
                        Serviceadpter.this.notifyDataSetChanged();
                    }
                    SelectedPistionInf.Selectedparentpostion(position);
                }else{
                    new SubCategoryDialog(_mcontext,frgment,false,Servicearr.get(position),true,position).show();
                }
            }
        });
        // Only parent rows show an edit button; a child row opens the same SubCategoryDialog when
        // the row itself is tapped.
        hol.editbtn.setVisibility( Isparent ? View.VISIBLE : View.GONE);
        if(Isparent){
            try{
                if(selectedStates.get(position)){
                    hol.maincell.setBackgroundColor(Constant.GREEN);
                }else{
                    hol.maincell.setBackgroundColor(Constant.WHITE);
                }
            }catch (Exception e){
                // Before the first tap selectedStates is empty and get throws, so the first row
                // shows green by default.
                hol.maincell.setBackgroundColor(position==0 ? Constant.GREEN : Constant.WHITE);
            }
        }
        hol.editbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Isparent){
                    new CategoryDialog(_mcontext,frgment,true,Servicearr.get(position),true,position).show();
                }else{
                    new SubCategoryDialog(_mcontext,frgment,false,Servicearr.get(position),true,position).show();
                }
            }
        });
        hol.deletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Isparent){
                    // The adapter does not remove the item; deleting is left to the fragment
                    // callback.
                    SelectedPistionInf.DEparentpostion(position);
                }else{
                    SelectedPistionInf.DEchildpostion(position);
                }
            }
        });
        hol.servicename.setText(Servicearr.get(position).getServicename());
        return view;
    }

    /**
     * Callbacks the hosting fragment implements: one for selecting a parent row, and one each for
     * deleting a parent or a child row, all by list position.
     */
    public static interface SelectedPistion{
        void Selectedparentpostion(int postion);
        void DEparentpostion(int postion);
        void DEchildpostion(int postion);
    }
    private class holder {
        RelativeLayout maincell;
        TextView servicename;
        ImageButton editbtn;
        ImageButton deletebtn;
    }

}
