/*
 * One-method callback that reports an int position through Position.
 */
package com.Valreren.MustPlanIt.ServiceProvider.interface_pack;

public interface SelectedPostion {
    public void Position(int position );
}
