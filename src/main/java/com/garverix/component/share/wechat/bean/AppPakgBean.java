/*
 * Plain data holder for a list of share-app entries. Each entry carries a download URL, an int
 * isDefault flag, a package name and a list of key beans, each holding a single id. The classes
 * have only getters and setters, with no validation.
 */
package com.garverix.component.share.wechat.bean;

import java.util.List;

public class AppPakgBean {

    /**
     * Null until setShareAppList is called; the getter returns this same list reference.
     */
    private List<ShareAppListBean> shareAppList;

    public List<ShareAppListBean> getShareAppList() {
        return shareAppList;
    }

    public void setShareAppList(List<ShareAppListBean> shareAppList) {
        this.shareAppList = shareAppList;
    }

    public static class ShareAppListBean {

        private String downLoadUrl;
        /**
         * isDefault starts at 0, and the other fields in this bean start as null.
         */
        private int isDefault;
        private String shareAppPackAge;
        private List<ShareAppKeyBean> shareAppKey;

        /**
         * Public no-argument constructors let these nested beans be built empty and then filled
         * through setters.
         */
        public ShareAppListBean() {
        }

        public String getDownLoadUrl() {
            return downLoadUrl;
        }

        public void setDownLoadUrl(String downLoadUrl) {
            this.downLoadUrl = downLoadUrl;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public String getShareAppPackAge() {
            return shareAppPackAge;
        }

        public void setShareAppPackAge(String shareAppPackAge) {
            this.shareAppPackAge = shareAppPackAge;
        }

        public List<ShareAppKeyBean> getShareAppKey() {
            return shareAppKey;
        }

        public void setShareAppKey(List<ShareAppKeyBean> shareAppKey) {
            this.shareAppKey = shareAppKey;
        }

        public static class ShareAppKeyBean {

            private String id;

            public ShareAppKeyBean() {
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
