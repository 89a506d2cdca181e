/*
 * One-method callback that returns a ServiceModel, an isUpdated flag and an int position.
 */
package com.Valreren.MustPlanIt.ServiceProvider.interface_pack;

import com.Valreren.MustPlanIt.ServiceProvider.model.ServiceModel;

public interface SetServiceModel
{
    public void ReturnServiceModel(ServiceModel serviceModel, boolean isUpdated, int position);

}
