/*
 * One-method callback that passes a ServiceModel together with an int position.
 */
package com.Valreren.MustPlanIt.ServiceProvider.interface_pack;

import com.Valreren.MustPlanIt.ServiceProvider.model.ServiceModel;

public interface ServiceCallback {
    public void getService(ServiceModel serviceModel,int postion);

}
