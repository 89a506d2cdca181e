/*
 * One-method callback that passes a single String, named json, to InappCall.
 */
package com.Valreren.MustPlanIt.ServiceProvider.interface_pack;

public interface InAppCallBack {
    public void InappCall(String json);

}
