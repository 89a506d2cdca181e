/*
 * Callback contract with eight methods through which an implementer receives appointment-editing
 * input: resource ids and names, message text, a start and end Calendar with resource, agenda and
 * service ids, an agenda choice, a CustomerModel, customer details for setCustomerTimeOffset, and
 * a service list with a map of selected services. OnlyDuartion is the one method that returns a
 * value.
 */
package com.Valreren.MustPlanIt.ServiceProvider.interface_pack;

import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.ServiceModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public interface AppointmentCallback {
    public void setResouces(String resoucesids,String resoucesname);

    public void Setmessage(String text);

    public void Settime(Calendar starttime, Calendar endtime, int resouceid, String duration,
                        String vaildfrom, Integer agendaid, Integer serviceid, Integer finish, Integer finished);

    /**
     * Gets a duration, a visibility flag, a selected service id, a service map keyed by id and an
     * agenda id, and returns a boolean.
     */
    public boolean OnlyDuartion(int duration,
                                boolean ishoursvisible, int selectedservicesid,
                                HashMap<Integer, ServiceModel> serviceModelHashMap, Integer agendaid);

    public void SetAgenda(Integer agendaid, String selectedagenda);

    public void customerdetail(CustomerModel customerModel);

    public   void setCustomerTimeOffset(int appointmentId, int customerId,String phone);

    public void serviceArr(ArrayList<ServiceModel> arr,HashMap<Integer, ServiceModel> selectedservice,boolean isfromoverview,boolean allowresortuce);
}
