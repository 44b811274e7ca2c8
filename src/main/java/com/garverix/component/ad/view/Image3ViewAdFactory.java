/*
 * Builds the view for ad type 2, a title and up to three images: getView fills image1, image2 and
 * image3 from the first three URLs and hides each slot that has no URL.
 */
package com.garverix.component.ad.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class Image3ViewAdFactory implements IViewAdFactory {
    private LayoutInflater inflater;

    @Override
    public boolean isHold(IViewAdInfo adInfo) {
        return adInfo.getAdType() == 2;
    }

    @Override
    public View getView(ViewGroup parent, IViewAdInfo adInfo) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View contentView = inflater.inflate(R.layout.ad_layout_image3, parent, false);
        TextView titleView = contentView.findViewById(R.id.title);
        titleView.setText(adInfo.getTitle());

        ImageView imageView01 = contentView.findViewById(R.id.image1);
        ImageView imageView02 = contentView.findViewById(R.id.image2);
        ImageView imageView03 = contentView.findViewById(R.id.image3);
        List<String> images = adInfo.getImages();
        // Example: with two URLs, image1 and image2 load and image3 is GONE; with one URL, image2
        // and image3 are both GONE; URLs past the third are ignored.
        if (images != null && !images.isEmpty()) {
            //取第一张作为图片显示
            String iconUrl = images.get(0);
            Glide.with(imageView01).load(iconUrl).into(imageView01);

            if (images.size() > 1) {
                //取第二张作为图片显示
                iconUrl = images.get(1);
                Glide.with(imageView02).load(iconUrl).into(imageView02);
                if (images.size() > 2) {
                    //取第三张作为图片显示
                    iconUrl = images.get(2);
                    Glide.with(imageView03).load(iconUrl).into(imageView03);
                } else {
                    imageView03.setVisibility(View.GONE);
                }
            } else {
                imageView02.setVisibility(View.GONE);
                imageView03.setVisibility(View.GONE);
            }

        } else {
            // With no images the first slot is INVISIBLE, so it keeps its space in the layout,
            // while the other two are GONE and take no space.
            imageView01.setVisibility(View.INVISIBLE);
            imageView02.setVisibility(View.GONE);
            imageView03.setVisibility(View.GONE);
        }

        return contentView;
    }
}
