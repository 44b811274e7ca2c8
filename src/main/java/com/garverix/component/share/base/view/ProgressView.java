/*
 * Adapts Android's ProgressDialog to IProgressBar. show(title) sets the title and then calls the
 * inherited no-argument show(), which also satisfies the interface's show() and cancel().
 */
package com.garverix.component.share.base.view;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressView extends ProgressDialog implements IProgressBar {

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void show(String title) {
        setTitle(title);
        show();
    }
}
