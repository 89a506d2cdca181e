/*
 * One-method callback that returns a CampaignModel and an int index to the implementer.
 */
package com.Valreren.MustPlanIt.ServiceProvider.interface_pack;

import com.Valreren.MustPlanIt.ServiceProvider.model.CampaignModel;

public interface SetCampaignDetail {
    public void returnCamapignDetail(CampaignModel campaignModel,int index);
}
