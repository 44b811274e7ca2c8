/*
 * Web page for the user's messages that adds a native "clean" button to the title bar when the
 * page asks for it. The page calls the bridge function "qk_show_clean", which adds the button, and
 * tapping the button calls the page's JavaScript function "clean_message". Control thus goes from
 * the page, to native code, and back to the page.
 */
package com.ixnolia.qjs.mine.message;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.garverix.component.webview.jsbridge.Function;
import com.garverix.component.webview.jsbridge.JsBridge;
import com.garverix.component.webview.jsbridge.JsBridgeContext;
import com.garverix.utils.ConvertUtils;
import com.garverix.utils.GsonUtils;
import com.ixnolia.qjs.mine.R;
import com.ixnolia.qjs.webview.BizWebActivity;

public class MyMessageActivity extends BizWebActivity {
    /**
     * Null until the page first asks for the button; afterwards it holds the single button added
     * to the title view.
     */
    private TextView cleanTextView;

    private void showCleanView() {
        // The null check makes repeated "qk_show_clean" calls add the button only once.
        if (cleanTextView == null) {
            cleanTextView = new TextView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Gravity END with MATCH_PARENT height places the button at the trailing edge of the
            // title view and gives it the bar's full height.
            params.gravity = Gravity.END;
            cleanTextView.setLayoutParams(params);
            cleanTextView.setGravity(Gravity.CENTER);
            int padding = ConvertUtils.dp2px(16.0F, this);
            cleanTextView.setPadding(padding, 0, padding, 0);
            cleanTextView.setTextColor(0xffff1812);
            cleanTextView.setText(R.string.mine_my_message_clean);
            cleanTextView.setOnClickListener(v -> {
                // Both extra arguments are null, so the page gets no data and no callback.
                getJsBridge().callJsFunction("clean_message", null, null);
            });

            getTitleView().addView(cleanTextView);
        }
    }

    @Override
    protected void setTitleText(String title) {
        // The title passed in, for example a web page's own title, is ignored, so the bar always
        // shows the fixed message-screen title.
        super.setTitleText(getString(R.string.mine_my_message_title));
    }

    @Override
    protected void addFunctions(JsBridge jsBridge) {
        // The base class's functions are registered first so this screen keeps them and adds one
        // more.
        super.addFunctions(jsBridge);
        jsBridge.addFunction(new Function() {
            @Override
            public String name() {
                return "qk_show_clean";
            }

            @Override
            public JsonElement execute(JsBridgeContext jsBridgeContext, JsonElement jsonElement, String s) {
                showCleanView();
                // The page receives GsonUtils.TRUE back as the call's result.
                return GsonUtils.TRUE;
            }
        });
    }
}
