/*
 * Shows a prompt dialog with one or two buttons, set up through its Builder. The builder collects
 * texts, resource ids and listeners. The private constructor turns resource ids into strings once,
 * and onCreate inflates back_dialog_layout and hides each part whose text is empty. Both buttons
 * share one click handler: it reports BUTTON_NEGATIVE for the first button and BUTTON_POSITIVE for
 * the second, then dismisses the dialog.
 */
package com.ixnolia.qjs.cleaner.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnolia.qjs.cleaner.R;

public class BackDialog extends Dialog {
    private OnClickListener onClickListener;
    private String title;
    private String content;
    private String btn1;
    private String btn2;
    private String subContent1;
    private String subContent2;
    private boolean singleBtn;

    /**
     * Resource ids are turned into strings here, so changing the builder after build() does not
     * affect this dialog.
     */
    private BackDialog(Context context, Builder builder) {
        super(context);
        
        this.setCancelable(builder.cancelable);
        this.setOnCancelListener(builder.cancelListener);
        this.onClickListener = builder.onClickListener;
        // A non-zero id wins over the string: setTitle("Exit") followed by setTitle(someRes) shows
        // the resource text.
        title = builder.titleRes == 0 ? builder.title : context.getResources().getString(builder.titleRes);
        content = builder.content;
        btn1 = builder.btn1Res == 0 ? builder.btn1 : context.getResources().getString(builder.btn1Res);
        btn2 = builder.btn2Res == 0 ? builder.btn2 : context.getResources().getString(builder.btn2Res);

        subContent1 = builder.subContent1;
        subContent2 = builder.subContent2;
        singleBtn = builder.singleBtn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.back_dialog_layout);
        TextView titleView = findViewById(R.id.title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        TextView textView = findViewById(R.id.text);
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        }

        View coin_money_layout = findViewById(R.id.coin_money_layout);
        TextView exchange_coin_num = findViewById(R.id.exchange_coin_num);
        TextView exchange_money = findViewById(R.id.exchange_money);
        // The coin/money row needs both sub-texts; if either one is null or empty, the whole row
        // is hidden.
        if(TextUtils.isEmpty(subContent1) || TextUtils.isEmpty(subContent2)){
            coin_money_layout.setVisibility(View.GONE);
        }else{
            coin_money_layout.setVisibility(View.VISIBLE);
            exchange_coin_num.setText(subContent1);
            exchange_money.setText(subContent2);
        }

        // One handler serves both buttons: text1 maps to BUTTON_NEGATIVE and any other view to
        // BUTTON_POSITIVE; dismiss runs even when no listener was set.
        View.OnClickListener listener = (v) -> {
            int id = v.getId();
            if (onClickListener != null) {
                if (id == R.id.text1) {
                    onClickListener.onClick(BackDialog.this, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    onClickListener.onClick(BackDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
            dismiss();
        };

        TextView text1 = findViewById(R.id.text1);
        text1.setText(btn1);
        text1.setOnClickListener(listener);

        // In single-button mode the divider and the second button are hidden, so only text1 can be
        // clicked and the listener only receives BUTTON_NEGATIVE.
        if (singleBtn) {
            findViewById(R.id.view).setVisibility(View.GONE);
            findViewById(R.id.text2).setVisibility(View.GONE);
        } else {
            TextView text2 = findViewById(R.id.text2);
            text2.setText(btn2);
            text2.setOnClickListener(listener);
        }
    }

    /**
     * Defaults: not cancelable, no title or content, and button labels taken from R.string.cancel
     * and R.string.confirm.
     */
    public static class Builder {
        private String title;

        private int titleRes = 0;

        private String content;

        private String btn1;
        private String btn2;
        private String subContent1;
        private String subContent2;
        private boolean cancelable;
        /**
         * A non-zero id here is used in place of the matching string; the string setters set it to
         * 0 so their text is used instead.
         */
        private int btn1Res = R.string.cancel;
        private int btn2Res = R.string.confirm;

        private boolean singleBtn;

        private OnClickListener onClickListener;

        private OnCancelListener cancelListener;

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
         * Clearing the id is what lets this string show, because the constructor prefers any
         * non-zero id.
         */
        public Builder setBtn1Text(String btn1Text) {
            this.btn1 = btn1Text;
            btn1Res = 0;
            return this;
        }

        /**
         * Nulls the string so that only one of the two sources holds a value.
         */
        public Builder setBtn1Text(int btn1ResId) {
            this.btn1Res = btn1ResId;
            this.btn1 = null;
            return this;
        }

        public Builder setBtn2Text(String btn2Text) {
            this.btn2 = btn2Text;
            btn2Res = 0;
            return this;
        }

        public Builder setBtn2Text(int btn2ResId) {
            this.btn2Res = btn2ResId;
            this.btn2 = null;
            return this;
        }

        public Builder setSubContent1(String subContent1){
            this.subContent1 = subContent1;
            return this;
        }

        public Builder setSubContent2(String subContent2){
            this.subContent2 = subContent2;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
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

        public BackDialog build(Context context) {
            return new BackDialog(context, this);
        }

        /**
         * Sets singleBtn on the builder itself, so later build() calls on the same builder also
         * give single-button dialogs.
         */
        public BackDialog buildSingleBtnDialog(Context context) {
            singleBtn = true;
            return new BackDialog(context, this);
        }

    }
}
