/*
 * Privacy consent dialog configured through its Builder, from which the button labels, theme,
 * cancelability and four listeners are copied at construction. onCreate makes the two protocol
 * names inside a descriptive string tappable, and each name forwards to its own listener. The
 * disagree and agree buttons are reported as BUTTON_NEGATIVE and BUTTON_POSITIVE. Link color comes
 * from the theme's qzColorAccent attribute and is read once when the dialog is built.
 */
package com.garverix.component.pp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garverix.component.pp.R;

public class PrivacyDialog extends Dialog {

    private View.OnClickListener onProtocol1ClickListener;
    private View.OnClickListener onProtocol2ClickListener;
    private DialogInterface.OnClickListener onClickListener;

    /**
     * Disagree and agree labels, already resolved from either a resource id or literal text.
     */
    private String btn1;
    private String btn2;
    /**
     * Link color from qzColorAccent, falling back to red when the theme does not define it.
     */
    private final int color;

    /**
     * Copies what it needs from the builder right away, so later setter calls on the builder do
     * not change this dialog.
     */
    public PrivacyDialog(@NonNull Context context, Builder builder) {
        super(context, builder.themeResId);
        setCancelable(builder.cancelable);
        setOnCancelListener(builder.cancelListener);
        // A resource id of 0 means a literal label was set: after setBtn1Text("No"), btn1Res is 0
        // and btn1 is "No", while the default uses R.string.disagree.
        this.btn1 = builder.btn1Res == 0 ? builder.btn1 : context.getResources().getString(builder.btn1Res);
        this.btn2 = builder.btn2Res == 0 ? builder.btn2 : context.getResources().getString(builder.btn2Res);
        this.onClickListener = builder.onClickListener;
        this.onProtocol1ClickListener = builder.onProtocol1ClickListener;
        this.onProtocol2ClickListener = builder.onProtocol2ClickListener;
        int[] colorArr = new int[]{R.attr.qzColorAccent};
        // The attribute is resolved against the dialog's themed context, and the TypedArray is
        // recycled once the single color has been read.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(colorArr);
        color = typedArray.getColor(0, Color.RED);
        typedArray.recycle();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_dialog_privacy);
        TextView descTextView = findViewById(R.id.text);
        // A transparent highlight keeps a tapped link from flashing a background color.
        descTextView.setHighlightColor(Color.TRANSPARENT);
        String protocol1 = getContext().getString(R.string.pp_dialog_privacy_protocol1);
        String protocol2 = getContext().getString(R.string.pp_dialog_privacy_protocol2);
        String desc = getContext().getString(R.string.pp_dialog_privacy_see);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(desc);
        // Each span covers the first occurrence of the protocol name in desc, so desc must contain
        // both names; for desc "Read A and B" with names A and B, the spans cover offsets 5 to 6
        // and 11 to 12.
        int protocol1Index = desc.indexOf(protocol1);
        int protocol2Index = desc.indexOf(protocol2);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.bgColor = Color.TRANSPARENT;
                ds.setColor(color);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // The protocol listeners are optional, and a tap with none set does nothing.
                if (onProtocol1ClickListener != null) {
                    onProtocol1ClickListener.onClick(widget);
                }
            }
        }, protocol1Index, protocol1Index + protocol1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.bgColor = Color.TRANSPARENT;
                ds.setColor(color);
            }

            @Override
            public void onClick(@NonNull View widget) {
                if (onProtocol2ClickListener != null) {
                    onProtocol2ClickListener.onClick(widget);
                }
            }
        }, protocol2Index, protocol2Index + protocol2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpans.
        descTextView.setMovementMethod(LinkMovementMethod.getInstance());
        descTextView.setText(spannableStringBuilder);
        // Only text1 maps to BUTTON_NEGATIVE, and every other view, here text2, reports
        // BUTTON_POSITIVE.
        View.OnClickListener listener = v -> {
            if (onClickListener != null) {
                onClickListener.onClick(PrivacyDialog.this, v.getId() == R.id.text1 ?
                        DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
            }
        };
        TextView disagree = findViewById(R.id.text1);
        disagree.setText(btn1);
        disagree.setOnClickListener(listener);
        TextView agree = findViewById(R.id.text2);
        agree.setText(btn2);
        agree.setOnClickListener(listener);
    }

    /**
     * Collects settings for PrivacyDialog. The defaults are the disagree and agree string
     * resources, the QzStyle_Dialog_Privacy theme and not cancelable, and each setter returns the
     * builder for chaining.
     */
    public static class Builder {
        private int btn1Res = R.string.disagree;
        private String btn1;
        private int btn2Res  = R.string.agree;
        private String btn2;
        private boolean cancelable;
        private int themeResId = R.style.QzStyle_Dialog_Privacy;
        private DialogInterface.OnClickListener onClickListener;
        private DialogInterface.OnCancelListener cancelListener;
        private View.OnClickListener onProtocol1ClickListener;
        private View.OnClickListener onProtocol2ClickListener;

        public Builder() {
        }

        /**
         * A literal label clears the resource id, and the int overload clears the literal, so the
         * last call for a button wins.
         */
        public Builder setBtn1Text(String btn1Text) {
            this.btn1 = btn1Text;
            this.btn1Res = 0;
            return this;
        }

        public Builder setBtn1Text(int btn1ResId) {
            this.btn1Res = btn1ResId;
            this.btn1 = null;
            return this;
        }

        public Builder setBtn2Text(String btn2Text) {
            this.btn2 = btn2Text;
            this.btn2Res = 0;
            return this;
        }

        /**
         * Passing 0 here makes the dialog use btn2, which this call sets to null, so the button
         * gets a null label.
         */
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

        public Builder setOnClickListener(DialogInterface.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Registered with setOnCancelListener; the back key can cancel the dialog only after
         * setCancelable(true).
         */
        public Builder setCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setOnProtocol1ClickListener(View.OnClickListener onProtocol1ClickListener) {
            this.onProtocol1ClickListener = onProtocol1ClickListener;
            return this;
        }

        public Builder setOnProtocol2ClickListener(View.OnClickListener onProtocol2ClickListener) {
            this.onProtocol2ClickListener = onProtocol2ClickListener;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current values; the context also
         * supplies the theme used for the color lookup.
         */
        public PrivacyDialog build(Context context) {
            return new PrivacyDialog(context, this);
        }
    }
}
