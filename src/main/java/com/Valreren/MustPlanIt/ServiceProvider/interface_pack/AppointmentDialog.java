/*
 * Single-method callback that hands back a start and end Calendar, an agenda id and a list
 * position.
 */
package com.Valreren.MustPlanIt.ServiceProvider.interface_pack;

import java.util.Calendar;

public interface AppointmentDialog
{
    public void ResponceAppoinment(Calendar caledarobfroms,
                                   Calendar caledarobfrome,int agendaid,int ListPosition);
}
