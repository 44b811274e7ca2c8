/*
 * Action that NewAddCoinDialog hands out to collapse its ad area.
 */
package com.garverix.component.pop.dialog;

public interface OnAdDismissAction {
    void adDismiss();
}
