/*
 * Holds read-only parameters for an ad request, built through the nested Builder. The setters fill
 * builder fields and return the builder so calls can be chained. build then copies every field
 * into a new AdParam. The companion object holds the integer ad type codes.
 */
package com.garverix.component.ad.api.sdk.core.app

/**
 * 广告数据请求参数
 */
class AdParam private constructor(builder: Builder) {
    companion object {
        /** banner */
        @JvmStatic
        val TYPE_BANNER = 1
        /** 插播广告 */
        @JvmStatic
        val TYPE_INTERACTION_AD = 2
        /** 开屏 */
        @JvmStatic
        val TYPE_SPLASH = 3
        /** 开屏贴片广告 */
        @JvmStatic
        val TYPE_CACHED_SPLASH = 4
        /** 信息流 */
        @JvmStatic
        val TYPE_FEED = 5
        /** 激励视频广告 */
        @JvmStatic
        val TYPE_REWARD_VIDEO = 7
        /** 全屏视频广告 */
        @JvmStatic
        val TYPE_FULL_SCREEN_VIDEO = 8
        /** 可返回的时间广告 */
        @JvmStatic
        val TYPE_DRAW_FEED = 9
    }

    /**
     * 图片接收宽
     */
    val imgWidth: Int?

    /**
     * 图片接收高
     */
    val imgHeight: Int?

    /**
     * express接收宽
     */
    val expressWidth: Int?

    /**
     * express接收高
     */
    val expressHeight: Int?

    /**
     * 广告位ID
     */
    val codeId: String?

    /**
     * 广告请求数量
     */
    val adCount: Int?

    /**
     * 用户ID
     */
    val userId: String?


    init {
        // Values are copied once at build time, so later changes to the builder do not affect this
        // object.
        this.imgWidth = builder.imgWidth
        this.imgHeight = builder.imgHeight
        this.expressWidth = builder.expressWidth
        this.expressHeight = builder.expressHeight
        this.codeId = builder.codeId
        this.adCount = builder.adCount
        this.userId = builder.userId

    }

    /**
     * 建造者
     */
    class Builder {
        /**
         * 图片接收宽
         */
        internal var imgWidth: Int? = 0
        /**
         * 图片接收高
         */
        internal var imgHeight: Int? = 0
        /**
         * express接收宽
         */
        internal var expressWidth: Int? = 0
        /**
         * express接收高
         */
        internal var expressHeight: Int? = 0
        /**
         * 广告位ID
         */
        internal var codeId: String? = ""
        /** 广告请求数量 */
        internal var adCount: Int? = 1

        /**
         * Defaults to empty, like codeId. The sizes default to 0 and adCount to 1, so build works
         * even when no setter is called.
         */
        internal var userId: String? = ""

        /**
         * Width and height are always set together; there is no setter for only one of them.
         */
        fun setImageAcceptedSize(width: Int, height: Int): Builder {
            this.imgWidth = width
            this.imgHeight = height
            return this
        }

        fun setCodeId(codeId: String?): Builder {
            this.codeId = codeId
            return this
        }

        /**
         * 请求广告数量
         * @param adCount
         * @return
         */
        fun setAdCount(adCount: Int): Builder {
            // The count is stored as given, with no range check, so 0 or a negative value passes
            // through.
            this.adCount = adCount
            return this
        }

        fun setExpressViewAcceptedSize(width: Int, height: Int): Builder {
            this.expressWidth = width
            this.expressHeight = height
            return this
        }

        fun setUserId(userId: String?): Builder {
            this.userId = userId
            return this
        }

        /**
         * Each call makes a new AdParam from the builder's current state, so one builder can
         * produce several requests.
         */
        fun build(): AdParam {
            return AdParam(this)
        }
    }
}
