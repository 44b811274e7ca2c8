/*
 * Receives one converted value through callBack, or the error through onFail.
 */
package com.garverix.component.share.base.imgtransform.base;

public interface ImageTransformCallBack<ImageSource> {
    void onFail(Exception e);

    void callBack(ImageSource imageSource);
}
