/*
 * Lists an agenda's candidate services through a ServiceAgendaAdpter built on the list the caller
 * passed. Submit takes the adapter's selection list and its selected count and hands both to the
 * AgendaCategoryDialog given at construction, then closes. Any other click, the close button
 * included, only dismisses.
 */
package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.ServiceAgendaAdpter;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.Callbackarr;
import com.Valreren.MustPlanIt.ServiceProvider.model.AgendaServiceSelection;

import java.util.ArrayList;

/**
 * Picks the services an agenda offers. Submit hands the list, whose chosen items carry
 * SelectedRadio 1, and their count back to the owning AgendaCategoryDialog through
 * Callbackarr.servicearr.
 */
public class ServiceDialog extends Dialog implements View.OnClickListener {
    Context _mcontext;
    ArrayList<AgendaServiceSelection> service;
    Callbackarr CallbackarrInf;
    ServiceAgendaAdpter adpter;

    /** maxParallel is the agenda's current maximum of parallel bookings. */
    public ServiceDialog(Context context, ArrayList<AgendaServiceSelection> service, AgendaCategoryDialog agendaCategoryDialog, int maxParallel) {
        super(context);
        _mcontext = context;
        this.service = service;
        // The owning AgendaCategoryDialog is held only as its Callbackarr interface, whose
        // servicearr is the one method this dialog calls back.
        CallbackarrInf = agendaCategoryDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own shape shows around
        // the list.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_service);
        ((TextView) findViewById(R.id.titletxt)).setText("Services");
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.closebtn).setOnClickListener(this);
        adpter = new ServiceAgendaAdpter(_mcontext, service, this);
        ((ListView) findViewById(R.id.servicelist)).setAdapter(adpter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            ArrayList<AgendaServiceSelection> list = adpter.GetSelectionradio();
            CallbackarrInf.servicearr(list, adpter.selected);
        }
        // Dismiss runs after the callback, so the owner receives the selection while this dialog
        // is still showing.
        dismiss();
    }
}
