package com.garverix.component.share.base.model;

/**
 * A web page to share: its address and an optional thumbnail.
 */
public class WebPageData implements IMediaData {
    private final String webUrl;
    private final ImageData imageData;

    public WebPageData(String webUrl, ImageData imageData) {
        this.webUrl = webUrl;
        this.imageData = imageData;
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.WEBPAGE;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * The thumbnail, or null when the page has none.
     */
    public ImageData getImageData() {
        return imageData;
    }
}
