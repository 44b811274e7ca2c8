/*
 * Defines the kind of shared content each data model reports through getMediaType, using MediaType
 * constants whose toString gives a one-digit code.
 */
package com.garverix.component.share.base.model;

public interface IMediaData {
    //==================================
    //===========代表分享类型枚举
    //==================================
    enum MediaType {
        /**
         * The toString codes run from "0" for IMAGE to "7" for MINI_PROGRAM and match ordinal();
         * for example TEXT gives "3" and ordinal 3. name() and valueOf still use the constant
         * names, so valueOf("3") throws rather than returning TEXT.
         */
        IMAGE{
            @Override
            public String toString() {
                return "0";
            }
        },
        VEDIO{
            @Override
            public String toString() {
                return "1";
            }
        },
        MUSIC{
            @Override
            public String toString() {
                return "2";
            }
        },
        TEXT{
            @Override
            public String toString() {
                return "3";
            }
        },
        TEXT_IMAGE{
            @Override
            public String toString() {
                return "4";
            }
        },
        WEBPAGE{
            @Override
            public String toString() {
                return "5";
            }
        },
        SDK_WX_SESSION_TEXT{
            @Override
            public String toString() {
                return "6";
            }
        },
        MINI_PROGRAM{
            @Override
            public String toString() {
                return "7";
            }
        };
    }

    /**
     * 获取分享数据类型
     *
     * @return MediaType
     */
    IMediaData.MediaType getMediaType();
}
