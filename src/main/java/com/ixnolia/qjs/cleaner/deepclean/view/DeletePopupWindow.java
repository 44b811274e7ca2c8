/*
 * Full-screen, focusable popup that dims the screen behind a panel with cancel and delete
 * controls. Cancel dismisses it. Delete only runs the caller's listener, which must dismiss the
 * popup itself if that is wanted. A tap above the panel dismisses it.
 */
package com.ixnolia.qjs.cleaner.deepclean.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnolia.qjs.cleaner.R;

public class DeletePopupWindow extends PopupWindow {

    private View menuView;

    public DeletePopupWindow(Context context, View.OnClickListener itemsOnClick) {

        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        menuView = inflater.inflate(R.layout.item_popupwindows, null);
        Button btn_cancel = menuView.findViewById(R.id.item_popup_windows_cancel);
        TextView txt_delete = menuView.findViewById(R.id.item_popup_windows_delete);
        btn_cancel.setOnClickListener(v -> dismiss());
        txt_delete.setOnClickListener(itemsOnClick);

        this.setContentView(menuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // Consumes every touch. On release, a y above the top of ll_popup dismisses the popup:
        // with the panel top at 1500 px, lifting at y 800 closes it and lifting at 1600 does not.
        menuView.setOnTouchListener((v, event) -> {

            int height = menuView.findViewById(R.id.ll_popup).getTop();
            int y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (y < height) {
                    dismiss();
                }
            }
            return true;
        });

    }

}
