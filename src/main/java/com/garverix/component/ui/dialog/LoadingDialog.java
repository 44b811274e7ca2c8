/*
 * Shows a plain loading layout in a dialog. Its cancelability, theme and cancel listener come from
 * the Builder, and nothing is wired up beyond inflating the layout.
 */
package com.garverix.component.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context, Builder builder) {
        super(context, builder.themeResId);
        setCancelable(builder.cancelable);
        setOnCancelListener(builder.cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_dialog_dialog_loading);
    }

    public static class Builder {

        /**
         * Defaults to not cancelable with the transparent loading theme, so back press leaves the
         * dialog showing until code dismisses it.
         */
        private boolean cancelable;
        private int themeResId = R.style.QzStyle_Dialog_Loading_Transparent;
        private OnCancelListener cancelListener;

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setThemeResId(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public Builder setCancelListener(OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public LoadingDialog build(Context context) {
            return new LoadingDialog(context, this);
        }
    }

}
