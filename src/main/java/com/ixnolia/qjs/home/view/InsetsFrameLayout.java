/*
 * A frame layout that passes the incoming window insets object to each child in order, ignoring
 * what each child returns. It also asks every newly added child to request insets, so a late child
 * still receives them.
 */
package com.ixnolia.qjs.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

public class InsetsFrameLayout extends FrameLayout {

    public InsetsFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override public void onChildViewAdded(View view, View child) {
                ViewCompat.requestApplyInsets(child);
            }

            @Override public void onChildViewRemoved(View view, View child) {

            }
        });
        ViewCompat.setOnApplyWindowInsetsListener(this, (v,insets)->{
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                ViewCompat.dispatchApplyWindowInsets(getChildAt(i), insets);
            }
            // The insets are returned unconsumed, so whatever dispatches them to this layout sees
            // them unchanged.
            return insets;
        });
    }
}
