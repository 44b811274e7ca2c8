// Stand-in for Umeng U-Share's share content (com.umeng.socialize, not served): text, subject and media.
package com.umeng.socialize;

import com.umeng.socialize.media.BaseMediaObject;

public class ShareContent {
    public String mText;
    public String subject;
    public BaseMediaObject mMedia;
}
