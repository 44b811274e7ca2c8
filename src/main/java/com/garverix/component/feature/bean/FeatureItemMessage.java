/*
 * Bean for the message entry: a message count and URL read from JSON, plus a settingMessage flag
 * with no SerializedName. The two-argument constructor leaves messageUrl null. equals and hashCode
 * compare all three fields, so a change in count, URL or flag makes the diff rebind the row.
 */
package com.garverix.component.feature.bean;

import com.google.gson.annotations.SerializedName;

public class FeatureItemMessage {
    public boolean settingMessage;
    @SerializedName("messageCount")
    public String messageCount;
    @SerializedName("messageUrl")
    public String messageUrl;

    public FeatureItemMessage() {
    }

    public FeatureItemMessage(String messageCount, boolean settingMessage) {
        this.settingMessage = settingMessage;
        this.messageCount = messageCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FeatureItemMessage that = (FeatureItemMessage) o;

        if (settingMessage != that.settingMessage) return false;
        if (messageCount != null ? !messageCount.equals(that.messageCount) : that.messageCount != null)
            return false;
        return messageUrl != null ? messageUrl.equals(that.messageUrl) : that.messageUrl == null;
    }

    @Override
    public int hashCode() {
        int result = messageCount != null ? messageCount.hashCode() : 0;
        result = 31 * result + (messageUrl != null ? messageUrl.hashCode() : 0);
        // Example: null count, null URL and flag true give 31 * (31 * 0 + 0) + 1 = 1.
        result = 31 * result + (settingMessage ? 1 : 0);
        return result;
    }
}
