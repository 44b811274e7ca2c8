/*
 * Builds the view for ad type 1, a title plus one small image: getView inflates the layout, sets
 * the title text and loads only the first URL from getImages into the image view with Glide.
 */
package com.garverix.component.ad.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class Image1ViewAdFactory implements IViewAdFactory {
    /**
     * Created lazily from the first parent's context and reused for later getView calls.
     */
    private LayoutInflater inflater;

    @Override
    public boolean isHold(IViewAdInfo adInfo) {
        return adInfo.getAdType() == 1;
    }

    @Override
    public View getView(ViewGroup parent, IViewAdInfo adInfo) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View contentView = inflater.inflate(R.layout.ad_layout_image1, parent, false);
        TextView titleView = contentView.findViewById(R.id.title);
        titleView.setText(adInfo.getTitle());

        List<String> images = adInfo.getImages();
        //取images第一个字段作为小图片显示
        if (images != null && !images.isEmpty()) {
            // With a null or empty image list nothing is loaded and the image view is left as the
            // layout defines it; it is not hidden.
            ImageView imageView = contentView.findViewById(R.id.image);
            String iconUrl = images.get(0);
            Glide.with(imageView).load(iconUrl).into(imageView);
        }

        return contentView;
    }
}
