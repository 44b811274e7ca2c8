/*
 * Receives a button click along with the dialog containing the button.
 */
package com.garverix.component.pop.dialog;

import android.app.Dialog;
import android.view.View;

public interface OnButtonClickListener {
    void onClick(View view, Dialog dialog);
}
