/*
 * One-method callback that passes an int id to Ok.
 */
package com.Valreren.MustPlanIt.ServiceProvider.interface_pack;

public interface BackDialog {
    public void Ok(int id);
}
