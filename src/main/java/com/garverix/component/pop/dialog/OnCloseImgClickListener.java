/*
 * Notified when the close image is tapped, just before dismissal.
 */
package com.garverix.component.pop.dialog;

public interface OnCloseImgClickListener {
    void onClose();
}
