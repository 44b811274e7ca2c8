/*
 * Pages through the file paths collected in CollectionManage in a ViewPager, giving each page one
 * CustomImageView that Glide fills from the path. The list is fetched once in the constructor, and
 * a null list shows no pages.
 */
package com.ixnolia.qjs.cleaner.deepclean.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ixnolia.qjs.cleaner.deepclean.manage.CollectionManage;
import com.ixnolia.qjs.cleaner.deepclean.view.CustomImageView;

import java.util.ArrayList;

public class PicturePreImageAdapter extends PagerAdapter {

    Context context;
    ArrayList<String> list;

    public PicturePreImageAdapter(Context context) {
        this.context = context;
        list = CollectionManage.getInstance().getAllListPath();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // The page's key object is the view itself. That is why isViewFromObject compares by
        // identity and destroyItem removes the object directly.
        CustomImageView customImageView = new CustomImageView(context);
        Glide.with(context).load(list.get(position)).into(customImageView);
        container.addView(customImageView);
        return customImageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((CustomImageView) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
