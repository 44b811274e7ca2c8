/*
 * Plain mutable holder for a mini-program share. The no-argument constructor sets nothing, callers
 * fill the fields through setters, and getMediaType always reports MINI_PROGRAM. Nothing checks
 * that fields were set before use.
 */
package com.garverix.component.share.base.model;

public class MiniProgramData implements IMediaData {
    private String webUrl;
    /**
     * Defaults to 0 until set; the string fields default to null. Getters return the stored values
     * unchecked.
     */
    private int miniprogramType;
    private String miniprogramId;
    private String miniprogramPath;
    private String imageUrl;

    public MiniProgramData() {
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.MINI_PROGRAM;
    }


    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getMiniprogramType() {
        return miniprogramType;
    }

    public void setMiniprogramType(int miniprogramType) {
        this.miniprogramType = miniprogramType;
    }

    public String getMiniprogramId() {
        return miniprogramId;
    }

    public void setMiniprogramId(String miniprogramId) {
        this.miniprogramId = miniprogramId;
    }

    public String getMiniprogramPath() {
        return miniprogramPath;
    }

    public void setMiniprogramPath(String miniprogramPath) {
        this.miniprogramPath = miniprogramPath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
