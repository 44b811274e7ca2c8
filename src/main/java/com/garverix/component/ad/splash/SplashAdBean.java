package com.garverix.component.ad.splash;

import com.garverix.component.ad.bean.AdBean;

/**
 * @description: 闪屏广告
 */
public class SplashAdBean extends AdBean {
}
