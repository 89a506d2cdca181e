/*
 * Shows client contacts in a RecyclerView, one row per contact with name, email and, when present,
 * phone and access code. The list starts empty and is filled only by addAll, which swaps in the
 * caller's list and refreshes; onCreateViewHolder inflates a row and onBindViewHolder fills it by
 * position.
 */
package com.Valreren.MustPlanIt.ServiceProvider.adpter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.model.ClientContact;

import java.util.ArrayList;

public class ClientContactExportAdapter  extends RecyclerView.Adapter<ClientContactExportAdapter.ViewHolder>{

    Context context;
    /**
     * Starts empty so getItemCount returns 0 before addAll is called.
     */
    ArrayList<ClientContact> clientContacts = new ArrayList<ClientContact>();

    public ClientContactExportAdapter(Context context,Fragment fragment) {
        this.context=context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName,txtEmail,txtPhone;
        public TextView txtAccessCode;
        public LinearLayout lvName,lvEmail,lvPhone;
        /**
         * Looks up the row widgets once per inflated view so binding does not search the view tree
         * again.
         */
        public ViewHolder(View v) {
            super(v);
            txtName=(TextView)v.findViewById(R.id.txtName);
            txtAccessCode=(TextView)v.findViewById(R.id.txtAccessCode);
            txtEmail=(TextView)v.findViewById(R.id.txtEmail);
            txtPhone=(TextView)v.findViewById(R.id.txtPhone);
            lvName=(LinearLayout)v.findViewById(R.id.lvName);
            lvEmail=(LinearLayout)v.findViewById(R.id.lvEmail);
            lvPhone=(LinearLayout)v.findViewById(R.id.lvPhone);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_import_contact, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.txtName.setText(clientContacts.get(position).getName());
        holder.txtEmail.setText(clientContacts.get(position).getEmail());

        // The phone row shows only for a non-null, non-empty phone; the access code is shown or
        // hidden only inside that branch, so when there is no phone its visibility is not touched.
        if(clientContacts.get(position).getPhone()!=null) {
            if(clientContacts.get(position).getPhone().length()>0) {
                holder.lvPhone.setVisibility(View.VISIBLE);
                holder.txtPhone.setText(clientContacts.get(position).getPhone());
                if(clientContacts.get(position).getAccesscode()!=null){
                    holder.txtAccessCode.setVisibility(View.VISIBLE);
                    holder.txtAccessCode.setText(clientContacts.get(position).getAccesscode());
                }else {
                    holder.txtAccessCode.setVisibility(View.GONE);
                }
            }
            else
                holder.lvPhone.setVisibility(View.GONE);
        }else {
            holder.lvPhone.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return clientContacts.size();
    }

    /**
     * Replaces the list reference rather than copying or appending, so the adapter reads the
     * caller's own list from then on.
     */
    public void	addAll(ArrayList<ClientContact>postalHotLead){
        this.clientContacts = postalHotLead;
        notifyDataSetChanged();
    }
  }
