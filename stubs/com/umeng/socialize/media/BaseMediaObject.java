// Stand-in for Umeng U-Share's media base class (com.umeng.socialize, not served): holds a shared item's title and description.
package com.umeng.socialize.media;

public class BaseMediaObject {
    protected String title;
    protected String description;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
