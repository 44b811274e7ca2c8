/*
 * Non-cancelable second-chance dialog shown after the user declines the privacy terms. It maps its
 * two views to the standard dialog button codes and passes them to the listener given at
 * construction.
 */
package com.garverix.component.pp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.garverix.component.pp.R;

/**
 * 第二次隐私确认
 *
 */

public class ConfirmPrivacyDialog extends Dialog {

    private DialogInterface.OnClickListener onClickListener;

    public ConfirmPrivacyDialog(@NonNull Context context,
                                DialogInterface.OnClickListener onClickListener) {
        super(context, R.style.QzStyle_Dialog_Permission);
        this.onClickListener = onClickListener;
        // Back key and outside taps are ignored, so the two views are the only way to answer.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_dialog_confirm_privacy);
        // text3 reports BUTTON_POSITIVE and image2 reports BUTTON_NEGATIVE; the dialog never
        // dismisses itself, so the listener decides whether it closes or the whole flow ends.
        View.OnClickListener listener = v -> {
            if (onClickListener != null) {
                onClickListener.onClick(ConfirmPrivacyDialog.this, v.getId() == R.id.text3 ?
                        DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
            }
        };
        View postiveView = findViewById(R.id.text3);
        postiveView.setOnClickListener(listener);
        View closeView = findViewById(R.id.image2);
        closeView.setOnClickListener(listener);
    }
}
