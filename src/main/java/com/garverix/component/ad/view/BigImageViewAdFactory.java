/*
 * Builds the view for ad type 3, a single large image: isHold accepts ads whose type is 3, and
 * getView inflates the big-image layout and loads the first image URL into it with Glide.
 */
package com.garverix.component.ad.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 大图广告
 */
public class BigImageViewAdFactory implements IViewAdFactory {
    /**
     * Created lazily from the first parent's context and reused for every later getView call.
     */
    private LayoutInflater inflater;

    @Override
    public boolean isHold(IViewAdInfo adInfo) {
        return adInfo.getAdType() == 3;
    }

    @Override
    public View getView(ViewGroup parent, IViewAdInfo adInfo) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View contentView = inflater.inflate(R.layout.ad_layout_big_image, parent, false);
        ImageView imageView = contentView.findViewById(R.id.image);

        List<String> images = adInfo.getImages();
        ///列表中广告图片，只取第一张
        if (images != null && !images.isEmpty()) {
            String iconUrl = images.get(0);
            Glide.with(imageView).load(iconUrl).into(imageView);
        }

        return contentView;
    }
}
