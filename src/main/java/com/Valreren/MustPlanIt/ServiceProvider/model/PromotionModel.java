/*
 * Promotion entry with an id, name and image text read from JSON, plus imagePath and SelectedRadio
 * values that only their setters set.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

import android.content.Context;

import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;

import org.json.JSONObject;

public class PromotionModel {

    /**
     * Both start as empty strings, so their getters return non-null text before any parse.
     */
    String PromotionImage= "";
    String PromotionName = "";

    public int getSelectedRadio() {
        return SelectedRadio;
    }

    public void setSelectedRadio(int selectedRadio) {
        SelectedRadio = selectedRadio;
    }

    int SelectedRadio;

    public String getPromotionName() {
        return PromotionName;
    }

    public void setPromotionName(String promotionName) {
        PromotionName = promotionName;
    }

    public String getPromotionImage() {
        return PromotionImage;
    }

    public void setPromotionImage(String promotionImage) {
        PromotionImage = promotionImage;
    }

    /**
     * Fills this instance from the JSON keys and returns it.
     */
    public PromotionModel parseJsonValue(JSONObject obj, Context context) {
        // The id defaults to "0" when the key is missing. This method leaves imagePath and
        // SelectedRadio untouched.
        this.PromotionId = BaseView.validateInteger(obj.optString("PromotionId", "0"));
        this.PromotionName = BaseView.validateString(obj.optString("PromotionName", ""));
        this.PromotionImage = BaseView.validateString(obj.optString("PromotionImage", ""));
        return this;
    }

    int PromotionId;

    public int getPromotionId() {
        return PromotionId;
    }

    public void setPromotionId(int promotionId) {
        PromotionId = promotionId;
    }

    public String getimagePath() {
        return imagePath;
    }

    public void setimagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Has no initializer, so it stays null until setimagePath is called. It is kept separate from
     * PromotionImage.
     */
    String imagePath;
}
