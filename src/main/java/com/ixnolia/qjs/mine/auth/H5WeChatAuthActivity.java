package com.ixnolia.qjs.mine.auth;

import android.content.Intent;

import com.umeng.socialize.UMShareAPI;
import com.ixnolia.qjs.webview.BizWebActivity;

/**
 * The WeChat-authorisation and withdrawal pages: a business web page whose JS function
 * qk_wechatAuth signs in with WeChat, so the sign-in's result is handed back to Umeng here.
 */
public class H5WeChatAuthActivity extends BizWebActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
