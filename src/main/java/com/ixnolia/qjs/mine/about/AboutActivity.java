/*
 * Shows the about screen with the app icon, version name and label taken from the package's own
 * ApplicationInfo. Two rows open in-app web pages for the service and privacy contracts. One click
 * listener serves both rows and reads the page URLs from ConfigStore at click time, so it uses
 * whatever configuration is current then.
 */
package com.ixnolia.qjs.mine.about;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garverix.component.sdk.core.AbsBaseActivity;
import com.garverix.component.ui.view.TitleView;
import com.garverix.utils.PackageUtils;
import com.ixnolia.qjs.mine.R;
import com.ixnolia.qjs.store.config.ConfigStore;
import com.ixnolia.qjs.webview.WebViewFactory;

public class AboutActivity extends AbsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_about);
        TitleView titleView = findViewById(R.id.title);
        titleView.setTitle(R.string.mine_about_title);
        titleView.setFinishClickListener(this);
        // A labelRes of 0 means the label is stored as literal text in nonLocalizedLabel;
        // otherwise the label's string resource is looked up.
        ApplicationInfo applicationInfo = getApplicationInfo();
        ((ImageView)findViewById(R.id.image1)).setImageResource(applicationInfo.icon);
        ((TextView)findViewById(R.id.text1)).setText(PackageUtils.getVersionName(this));
        ((TextView)findViewById(R.id.text2)).setText(applicationInfo.labelRes == 0 ?
                applicationInfo.nonLocalizedLabel.toString():getString(applicationInfo.labelRes));
        // Any view other than group1, which here can only be group2, opens the privacy page.
        View.OnClickListener onClick = (v)->{
            if (v.getId() == R.id.group1) {
                WebViewFactory.gotoBizWebPage(this, getString(R.string.mine_about_service_contract), ConfigStore.getConfig().h5UrlServiceContract);
            } else {
                WebViewFactory.gotoBizWebPage(this, getString(R.string.mine_about_privacy_contract), ConfigStore.getConfig().h5UrlPrivacyContract);
            }
        };
        findViewById(R.id.group1).setOnClickListener(onClick);
        findViewById(R.id.group2).setOnClickListener(onClick);
    }

}
