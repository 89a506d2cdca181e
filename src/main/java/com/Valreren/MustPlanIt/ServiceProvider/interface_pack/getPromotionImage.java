/*
 * Callback pair: getImage passes two URL strings and an index, and getBitmap passes an Android
 * Bitmap, an index and a string.
 */
package com.Valreren.MustPlanIt.ServiceProvider.interface_pack;

import android.graphics.Bitmap;

public interface getPromotionImage {

    public void getImage(String url,int index,String url2);

    public void getBitmap(Bitmap bitmap,int index, String feed);

}
