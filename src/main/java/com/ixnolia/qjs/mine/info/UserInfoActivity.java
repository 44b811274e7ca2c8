/*
 * Shows the signed-in user's avatar and name, taken from the provider entry registered under
 * "user", with a back button in the title bar. Each of the two rows is hidden when its value is
 * empty, so a user without a name or avatar sees only the rows that have data.
 */
package com.ixnolia.qjs.mine.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garverix.component.sdk.core.AbsBaseActivity;
import com.garverix.component.store.user.User;
import com.garverix.component.ui.view.TitleView;
import com.garverix.provider.ProviderHelper;
import com.garverix.utils.ImageLoadUtils;
import com.ixnolia.qjs.mine.R;

public class UserInfoActivity extends AbsBaseActivity {

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.mine_activity_user_info);
        TitleView titleView = findViewById(R.id.title);
        titleView.setTitle(R.string.mine_user_title);
        titleView.setFinishClickListener(this);

        // The user is read once in onCreate, so changes made while this screen is open are not
        // shown until it is created again.
        User user = ProviderHelper.firstByValueType(User.class, "user");
        ViewGroup group1 = findViewById(R.id.group1);
        ViewGroup group2 = findViewById(R.id.group2);
        if (TextUtils.isEmpty(user.headUrl)) {
            group1.setVisibility(View.GONE);
        } else {
            group1.setVisibility(View.VISIBLE);
            // The image view is looked up inside group1 rather than the whole layout, so the same
            // id can be reused in other rows.
            ImageView imageView = group1.findViewById(R.id.image);
            ImageLoadUtils.intoUserPhoto(this, imageView, user.headUrl);
        }

        if (TextUtils.isEmpty(user.name)) {
            group2.setVisibility(View.GONE);
        } else {
            group2.setVisibility(View.VISIBLE);
            TextView textView = group2.findViewById(R.id.text);
            textView.setText(user.name);
        }
    }
}
