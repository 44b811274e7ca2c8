/*
 * Factory that builds a ProgressView with theme 0 and presets its title to a fixed loading text.
 */
package com.garverix.component.share.base.view;

import android.content.Context;

public class ProgressHolder {

    public static IProgressBar create(Context context){
        IProgressBar progressView = new ProgressView(context, 0);
        progressView.setTitle("正在加载...");
        return progressView;
    }
}
