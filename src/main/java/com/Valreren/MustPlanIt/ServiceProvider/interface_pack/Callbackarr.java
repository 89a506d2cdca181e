/*
 * Callback pair: servicearr passes AgendaServiceSelection entries with a position, and Worktime
 * passes a string.
 */
package com.Valreren.MustPlanIt.ServiceProvider.interface_pack;

import com.Valreren.MustPlanIt.ServiceProvider.model.AgendaServiceSelection;

import java.util.ArrayList;

public interface Callbackarr {
    public void servicearr(ArrayList<AgendaServiceSelection>arr,int position);

    public void Worktime(String  worktime);


}
