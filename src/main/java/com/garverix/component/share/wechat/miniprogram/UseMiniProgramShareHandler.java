/*
 * Shares mini-program content through WeChat. After the base-class init call, it reads the
 * content's mini-program data. When that data has an image URL, it converts the image to a file
 * asynchronously and then hands the first two constructor strings, the mini-program fields, title,
 * description and file to ShareUtils. Nothing is shared if the media type is not MINI_PROGRAM or
 * the image URL is empty.
 */
package com.garverix.component.share.wechat.miniprogram;

import android.app.Activity;
import android.text.TextUtils;

import com.garverix.component.share.base.IShareCallBack;
import com.garverix.component.share.base.IShareContentProvider;
import com.garverix.component.share.base.Interceptor;
import com.garverix.component.share.base.SharePlatform;
import com.garverix.component.share.base.imgtransform.base.ImageTransformCallBack;
import com.garverix.component.share.base.model.ImageData;
import com.garverix.component.share.base.model.MiniProgramData;
import com.garverix.component.share.wechat.handler.WRShareHandler;
import com.garverix.component.share.wechat.wrshare.ShareUtils;

import java.io.File;

public class UseMiniProgramShareHandler extends WRShareHandler {

	/**
	 * Must hold at least two entries, because indexes 0 and 1 are read when sharing.
	 */
	String[] strings;

	public UseMiniProgramShareHandler(String[] strings) {
		this.strings = strings;
	}

	@Override
	public void toShare(Activity activity, SharePlatform platform, IShareContentProvider shareContent, IShareCallBack shareCallBack, Interceptor interceptor, String thirdQrUrl) {
		// Called first because the steps below read the inherited shareContent.
		init(activity, platform, shareContent, shareCallBack, interceptor);

		shareminiprogram(activity);
	}


	private void shareminiprogram(Activity activity) {
		// The cast assumes the provider's media data is MiniProgramData; any other type throws
		// ClassCastException.
		MiniProgramData mediaData = (MiniProgramData) shareContent.getMediaData();
		switch (mediaData.getMediaType()) {
			case MINI_PROGRAM:
				toshareMiniProgram(activity, mediaData);
				break;
		}
	}

	private void toshareMiniProgram(Activity activity, MiniProgramData miniProgramData) {
		if (miniProgramData != null) {
			if (!TextUtils.isEmpty(miniProgramData.getImageUrl())) {

				ImageData imageData = new ImageData(activity, miniProgramData.getImageUrl());
				// The SDK share runs only inside this callback, once the image file is ready.
				imageData.asFile(new ImageTransformCallBack<File>() {
					@Override
					public void callBack(File file) {
						/** 分享参数 */
						ShareUtils.throughSdkShareMiniProgram(weakReference, strings[0], strings[1],
								miniProgramData.getMiniprogramPath(), miniProgramData.getWebUrl(), miniProgramData.getMiniprogramId(),
								miniProgramData.getMiniprogramType(),
								shareContent.getTitle(), shareContent.getDescription(), file);
					}

					@Override
					public void onFail(Exception e) {

					}
				});


			}
		}
	}
}
