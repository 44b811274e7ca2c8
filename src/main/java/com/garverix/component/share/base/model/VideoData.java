/*
 * Carries no data; it only reports VEDIO as its media type.
 */
package com.garverix.component.share.base.model;

public class VideoData implements IMediaData {
    @Override
    public MediaType getMediaType() {
        return MediaType.VEDIO;
    }
}
