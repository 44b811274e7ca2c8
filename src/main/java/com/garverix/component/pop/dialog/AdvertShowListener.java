/*
 * Lets ad code fill a dialog's ad slot through its container, title, button and logo views.
 */
package com.garverix.component.pop.dialog;

import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public interface AdvertShowListener {
    void showAward(Dialog dialog,FrameLayout frameContainer, TextView tvTitle, TextView tvButton, ImageView imgLogo);
}
