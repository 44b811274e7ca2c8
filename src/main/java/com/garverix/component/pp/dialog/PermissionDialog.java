/*
 * Non-cancelable dialog shown before permissions are requested. The view text reports
 * BUTTON_POSITIVE and image2 reports BUTTON_NEGATIVE to the listener supplied at construction, and
 * that listener alone decides what happens next.
 */
package com.garverix.component.pp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.garverix.component.pp.R;

public class PermissionDialog extends Dialog {

    private DialogInterface.OnClickListener onClickListener;

    public PermissionDialog(@NonNull Context context,
                            DialogInterface.OnClickListener onClickListener) {
        super(context, R.style.QzStyle_Dialog_Permission);
        this.onClickListener = onClickListener;
        // Back key and outside taps do nothing, which keeps the user on one of the two choices.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_dialog_permission);
        View.OnClickListener listener = v -> {
            if (onClickListener != null) {
                // Any clicked view other than text, which here means only image2, maps to
                // BUTTON_NEGATIVE; without a listener, clicks do nothing.
                onClickListener.onClick(PermissionDialog.this, v.getId() == R.id.text ?
                        DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
            }
        };
        View postiveView = findViewById(R.id.text);
        postiveView.setOnClickListener(listener);
        View closeView = findViewById(R.id.image2);
        closeView.setOnClickListener(listener);
    }
}
