/*
 * Callback with two hooks: one receives a CustomerModel, and Addcallback takes no arguments.
 */
package com.Valreren.MustPlanIt.ServiceProvider.interface_pack;

import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerModel;

public interface EditAppointmentCallback
{
    public void Editappiointmentcallback(CustomerModel customerModel);

    public void Addcallback();
}
