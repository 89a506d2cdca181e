package com.Valreren.MustPlanIt.ServiceProvider.model;

import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchasable appointment package, read from a billing DETAILS_LIST entry or a
 * getAllProductDetail row (same keys: productId, price, price_amount_micros).
 */
public class SKUDetails {

    String productId = "";
    String price = "";
    double price_value;

    public String getProductId() {
        return productId;
    }

    /** The display price, e.g. "€ 4.99". */
    public String getPrice() {
        return price;
    }

    public double getPrice_value() {
        return price_value;
    }

    public SKUDetails parseJsonValue(JSONObject obj) throws JSONException {
        productId = obj.getString("productId");
        price = BaseView.validateString(obj.optString("price", ""));
        price_value = BaseView.validateLong(obj.optString("price_amount_micros", "0")) / 1000000.0;
        return this;
    }
}
