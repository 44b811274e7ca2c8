/*
 * Shows a confirm-style dialog configured by a Builder. The constructor copies the builder's
 * settings and resolves string resource ids to text. onCreate inflates the layout and hides the
 * icon, title or content when it is unset. Both buttons share one click handler that always
 * dismisses the dialog afterwards. Single-button mode hides the second button together with the
 * R.id.view element.
 */
package com.garverix.component.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonDialog extends Dialog {

    private int icon;

    private String title;

    private String content;

    private String btn1;

    private String btn2;

    private boolean singleBtn;

    private OnClickListener onClickListener;

    private CommonDialog(Context context, Builder builder) {
        super(context, builder.themeResId);

        // With cancelable false by default, back press and outside touch do not cancel, so the
        // cancel listener then fires only on an explicit cancel().
        setCancelable(builder.cancelable);
        setOnCancelListener(builder.cancelListener);

        onClickListener = builder.onClickListener;

        icon = builder.icon;
        // A non-zero resource id wins over the plain string. With the defaults titleRes is 0, so
        // the text from setTitle(String) is used.
        title = builder.titleRes == 0 ? builder.title : context.getResources().getString(builder.titleRes);
        content = builder.content;
        // By default btn1Res and btn2Res point at cancel and confirm, so those labels show unless
        // a setter replaces them. The String setters zero the id, so the given text is used
        // instead.
        btn1 = builder.btn1Res == 0 ? builder.btn1 : context.getResources().getString(builder.btn1Res);
        btn2 = builder.btn2Res == 0 ? builder.btn2 : context.getResources().getString(builder.btn2Res);
        singleBtn = builder.singleBtn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_dialog_dialog_common);

        ImageView imageView = findViewById(R.id.image);
        // An icon of 0 hides the image. The builder starts with a warning icon, so only setIcon(0)
        // removes it.
        if (icon != 0) {
            imageView.setImageResource(icon);
        } else {
            imageView.setVisibility(View.GONE);
        }

        TextView titleView = findViewById(R.id.title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        TextView contentView = findViewById(R.id.text);
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(content);
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int id = v.getId();
                // Without a listener, a click still dismisses the dialog.
                if (onClickListener != null) {
                    // The left button is reported as BUTTON_NEGATIVE and any other button as
                    // BUTTON_POSITIVE, together with the dialog itself.
                    if (id == R.id.text1) {
                        onClickListener.onClick(CommonDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        onClickListener.onClick(CommonDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                }
                dismiss();
            }
        };

        TextView btn1View = findViewById(R.id.text1);
        btn1View.setText(btn1);
        btn1View.setOnClickListener(clickListener);

        if (singleBtn) {
            findViewById(R.id.view).setVisibility(View.GONE);
            findViewById(R.id.text2).setVisibility(View.GONE);
        } else {
            TextView btn2View = findViewById(R.id.text2);
            btn2View.setText(btn2);
            btn2View.setOnClickListener(clickListener);
        }

    }

    /**
     * Defaults are not cancelable, the common dialog theme, two buttons, a warning icon and no
     * listeners.
     */
    public static class Builder {
        private int icon = R.drawable.ui_dialog_icon_warning;
        private int titleRes = 0;
        private String title;
        private String content;
        private int btn1Res = R.string.cancel;
        private String btn1;
        private int btn2Res = R.string.confirm;
        private String btn2;
        private boolean cancelable;
        private boolean singleBtn;
        private int themeResId = R.style.QzStyle_Dialog_Common;
        private OnClickListener onClickListener;
        private OnCancelListener cancelListener;

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Each button-text setter clears the other form, so the last call decides whether a string
         * or a resource is shown.
         */
        public Builder setBtn1Text(String btn1) {
            this.btn1 = btn1;
            this.btn1Res = 0;
            return this;
        }

        public Builder setBtn1Text(int btn1Res) {
            this.btn1Res = btn1Res;
            this.btn1 = null;
            return this;
        }

        public Builder setBtn2Text(String btn2) {
            this.btn2 = btn2;
            this.btn2Res = 0;
            return this;
        }

        public Builder setBtn2Text(int btn2Res) {
            this.btn2Res = btn2Res;
            this.btn2 = null;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setThemeResId(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public Builder setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public Builder setCancelListener(OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public CommonDialog build(Context context) {
            return new CommonDialog(context, this);
        }

        /**
         * singleBtn stays set on this builder, so a later build() from the same builder also gives
         * a single-button dialog.
         */
        public CommonDialog buildSingleBtnDialog(Context context) {
            singleBtn = true;
            return new CommonDialog(context, this);
        }
    }

}
