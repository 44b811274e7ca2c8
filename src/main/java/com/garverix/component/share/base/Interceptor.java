/*
 * Single policy hook handed to share handlers alongside the content.
 */
package com.garverix.component.share.base;

public interface Interceptor {
    /**
     * 是否允许下载未分享的图片
     *
     * @return allow
     */
    boolean allowDownloadImage();
}
