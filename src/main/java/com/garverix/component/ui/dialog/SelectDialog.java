/*
 * Shows a bottom-anchored dialog with a wheel picker over a list of strings, a title and two
 * buttons, and reports the picked index. Callers set options on a Builder and call build. When the
 * dialog is first shown, onCreate inflates the layout, fills the wheel and wires both buttons to
 * one shared click handler. The title and button labels are resolved to plain strings in the
 * constructor, before any view exists.
 */
package com.garverix.component.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.List;

public class SelectDialog extends Dialog {
    /**
     * Receives -1 when the first button is pressed and the wheel's current position for the other
     * button. It may be null, in which case a click only dismisses the dialog.
     */
    private OnSelectListener onClickListener;
    private String title;
    private String btn1;
    private String btn2;
    /**
     * Items shown on the wheel; the position passed to the listener is an index into this list.
     */
    private List<String> list;

    public SelectDialog(Context context, Builder builder) {
        super(context, builder.themeResId);
        setCancelable(builder.cancelable);
        setOnCancelListener(builder.cancelListener);
        this.onClickListener = builder.onClickListener;
        this.list = builder.list;
        // A nonzero resource id wins over the plain string. For example, setTitle("A") followed by
        // setTitle(R.string.x) shows the resource text, because setTitle(String) does not clear
        // titleRes. The buttons default to the cancel and confirm resources.
        this.title = builder.titleRes == 0 ? builder.title : context.getResources().getString(builder.titleRes);
        this.btn1 = builder.btn1Res == 0 ? builder.btn1 : context.getResources().getString(builder.btn1Res);
        this.btn2 = builder.btn2Res == 0 ? builder.btn2 : context.getResources().getString(builder.btn2Res);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_dialog_dialog_select);

        WheelPicker wheelView = findViewById(R.id.view);
        wheelView.setData(list);

        TextView textView1 = findViewById(R.id.text1);
        TextView textView2 = findViewById(R.id.text2);
        TextView textView3 = findViewById(R.id.text3);

        // A null or empty title removes the title row from the layout instead of leaving a blank
        // gap.
        if (TextUtils.isEmpty(title)) {
            textView2.setVisibility(View.GONE);
        } else {
            textView2.setText(title);
        }

        // Both buttons share this handler, and the view id decides which one fired. text1 reports
        // -1 as a cancel marker, and any other id reports the wheel's current index. The dialog
        // closes in every case, with or without a listener.
        View.OnClickListener clickListener = v -> {
            int id = v.getId();
            if (onClickListener != null) {
                if (id == R.id.text1) {
                    onClickListener.onSelect(-1);
                } else {
                    onClickListener.onSelect(wheelView.getCurrentItemPosition());
                }
            }
            dismiss();
        };

        textView1.setText(btn1);
        textView1.setOnClickListener(clickListener);
        textView3.setText(btn2);
        textView3.setOnClickListener(clickListener);

        // Pins the dialog to the bottom of the screen. getWindow can return null, and the change
        // is skipped in that case.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Collects options for SelectDialog. Each setter returns the builder for chaining, and nothing
     * is read until build.
     */
    public static class Builder {
        private int themeResId = R.style.QzStyle_Dialog_Select;
        /**
         * Defaults to false, so the dialog cannot be cancelled by back or outside taps unless
         * setCancelable(true) is called.
         */
        private boolean cancelable;
        private DialogInterface.OnCancelListener cancelListener;
        private OnSelectListener onClickListener;
        private String title;
        private int titleRes = 0;
        private String btn1;
        private int btn1Res = R.string.cancel;
        private String btn2;
        private int btn2Res = R.string.confirm;
        private List<String> list;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setBtn1Text(String btn1) {
            this.btn1 = btn1;
            // Clearing the resource id lets this string take effect, since the constructor prefers
            // a nonzero id.
            this.btn1Res = 0;
            return this;
        }

        public Builder setBtn1Text(int btn1Res) {
            this.btn1Res = btn1Res;
            // Clearing the string leaves only one source set. Passing 0 here leaves the label
            // null.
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

        public Builder setOnSelectListener(OnSelectListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setList(List<String> list) {
            this.list = list;
            return this;
        }

        public SelectDialog build(Context context) {
            return new SelectDialog(context, this);
        }
    }

    /**
     * Callback for a button press. position is the wheel index, or -1 when the first button was
     * pressed.
     */
    public interface OnSelectListener {
        void onSelect(int position);
    }
}
