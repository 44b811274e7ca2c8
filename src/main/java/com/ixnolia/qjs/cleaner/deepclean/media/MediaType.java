package com.ixnolia.qjs.cleaner.deepclean.media;

/**
 * Item type codes; each scanner stamps its MediaFile entries with one of them.
 */
public interface MediaType {

    //媒体类型的标识：
    int ITEM_TYPE_CAMERA = 1;      //拍照
    int ITEM_TYPE_IMAGE = 2;       // 图片
    int ITEM_TYPE_VIDEO = 3;       // 视频
    int ITEM_TYPE_AUDIO = 4;       // 音频
    int ITEM_TYPE_FILES = 5;       // 文档
}
