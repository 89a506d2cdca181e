/*
 * One-method callback that delivers a ServiceByAppointment object to IsExist.
 */
package com.Valreren.MustPlanIt.ServiceProvider.interface_pack;

import com.Valreren.MustPlanIt.ServiceProvider.model.ServiceByAppointment;

public interface CallbackAgenda {


    public void IsExist(ServiceByAppointment serviceByAppointment);
}
