/*
 * Shows the four media types in tabs over a ViewPager, with the tabs and fragments in the same
 * order: images, video, audio, files. The page it opens on comes from the pageMediaType extra,
 * using the same type codes as the home screen. A page-change listener moves the tab strip when
 * the user swipes, and a tab listener moves the pager when a tab is tapped.
 */
package com.ixnolia.qjs.cleaner.deepclean.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.garverix.component.ui.view.TitleView;
import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.deepclean.adapter.PageAdapter;
import com.ixnolia.qjs.cleaner.deepclean.fragment.AudioFragment;
import com.ixnolia.qjs.cleaner.deepclean.fragment.FilesFragment;
import com.ixnolia.qjs.cleaner.deepclean.fragment.ImageFragment;
import com.ixnolia.qjs.cleaner.deepclean.fragment.VideoFragment;

import java.util.ArrayList;
import java.util.List;

public class DeepCleanSelectActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_deep_clean_select);

        Intent intent = getIntent();
        // A missing extra reads as 0, which getPageIndex maps to the images page.
        int pageMediaType = intent.getIntExtra("pageMediaType", 0);

        int index = getPageIndex(pageMediaType);

        initView(index);
    }

    // 媒体类型：3 视频，4 音频，5 文件，其余为图片
    private int getPageIndex(int pageMediaType) {
        switch (pageMediaType) {
            case 3:
                return 1;
            case 4:
                return 2;
            case 5:
                return 3;
            default:
                break;
        }

        return 0;
    }

    public static void goToDeepCleanSelectActivity(final Context context, final int pageMediaType) {
        final Intent intent = new Intent(context, DeepCleanSelectActivity.class);
        intent.putExtra("pageMediaType", pageMediaType);
        context.startActivity(intent);
    }

    private void initView(final int index) {
        TitleView titleView = findViewById(R.id.title);
        titleView.setTitle(R.string.deep_clean_select_title);
        ImageView imageView = titleView.getBackImageView();
        imageView.setImageResource(R.drawable.icon_back);
        TextView titleTextView = titleView.getTitleTextView();
        titleTextView.setTextColor(Color.parseColor("#FFFFFF"));
        titleView.setFinishClickListener(this);

        XTabLayout xTabLayout = findViewById(R.id.tab_layout);
        xTabLayout.addTab(xTabLayout.newTab().setText("图片"));
        xTabLayout.addTab(xTabLayout.newTab().setText("视频"));
        xTabLayout.addTab(xTabLayout.newTab().setText("音频"));
        xTabLayout.addTab(xTabLayout.newTab().setText("文件"));

        List<Fragment> list = new ArrayList<>();
        list.add(new ImageFragment());
        list.add(new VideoFragment());
        list.add(new AudioFragment());
        list.add(new FilesFragment());

        ViewPager viewPager = findViewById(R.id.view_pager);

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible fragment is resumed; the
        // others stop at STARTED.
        PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, list);
        viewPager.setAdapter(pageAdapter);

        // Added before setCurrentItem, so the tab strip also follows the first page chosen from
        // the extra.
        XTabLayout.TabLayoutOnPageChangeListener tabLayoutOnPageChangeListener = new XTabLayout.TabLayoutOnPageChangeListener(xTabLayout);

        viewPager.addOnPageChangeListener(tabLayoutOnPageChangeListener);

        // The index must be between 0 and 3 to match the four fragments, which getPageIndex
        // ensures.
        viewPager.setCurrentItem(index, true);

        // Added after the first setCurrentItem, so the tab selected for that first page does not
        // move the pager again.
        xTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }
}
