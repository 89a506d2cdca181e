/*
 * One-method callback that returns a PromotionModel, an isUpdated flag and an int position.
 */
package com.Valreren.MustPlanIt.ServiceProvider.interface_pack;

import com.Valreren.MustPlanIt.ServiceProvider.model.PromotionModel;

public interface SetPromotion
{
    public void ReturnPromotionModel(PromotionModel promotionModel,boolean isUpdated,int position);
}
