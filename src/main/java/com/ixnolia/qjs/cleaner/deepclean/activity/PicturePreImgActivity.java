/*
 * Shows one page per file in a pager and opens at the position the caller passes in the intent.
 */
package com.ixnolia.qjs.cleaner.deepclean.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.deepclean.adapter.PicturePreImageAdapter;

/**
 * Pages through the files of the list on show, starting at the one tapped.
 */
public class PicturePreImgActivity extends AppCompatActivity {

    private static final String EXTRA_POSITION = "position";

    /**
     * The starting index travels as an intent extra, so the page list itself is not passed here.
     */
    public static void startPicturePreImgActivity(Activity activity, int position) {
        Intent intent = new Intent(activity, PicturePreImgActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_pre_img);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PicturePreImageAdapter(this));
        // A missing extra opens the first page; smooth scrolling is off, so the pager jumps
        // without animating through earlier pages.
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0), false);
    }
}
