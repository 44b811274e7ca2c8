/*
 * Defines the contract between a video render view and a player. The player pushes video geometry
 * into the view: size, sample aspect ratio, rotation and display aspect mode. The view reports its
 * surface lifecycle to registered IRenderCallback listeners, and each event carries an
 * ISurfaceHolder. That holder lets the listener bind a player to the surface or open a Surface
 * from it.
 */
package com.garverix.player.video

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View

import com.garverix.player.base.IMediaPlayer

interface IRenderView {
    /**
     * 显示宽高比
     */
    fun setAspectRatio(aspectRatio: Int)

    /**
     * 设置视频尺寸
     */
    fun setVideoSize(videoWidth: Int, videoHeight: Int)

    /**
     * 视频采样宽高比
     */
    fun setVideoSampleAspectRatio(videoSarNum: Int, videoSarDen: Int)

    /**
     * 旋转视频角度
     */
    fun setVideoRotation(degree: Int)

    /**
     * 是否需要等待resize
     */
    fun shouldWaitForResize(): Boolean

    /**
     * 添加监听
     */
    fun addRenderCallback(callback: IRenderCallback)

    /**
     * 删除监听
     */
    fun removeRenderCallback(callback: IRenderCallback)

    /**
     * 当前渲染的View
     */
    val view: View

    /**
     * Each event carries the holder, so a listener can bind a player when the surface appears and
     * stop using it once it is destroyed.
     */
    interface IRenderCallback {
        fun onSurfaceCreated(holder: ISurfaceHolder, width: Int, height: Int)

        /**
         * Surface尺寸变化
         */
        fun onSurfaceChanged(holder: ISurfaceHolder, format: Int, width: Int, height: Int)

        fun onSurfaceDestroyed(holder: ISurfaceHolder)
    }

    /**
     * Both surfaceHolder and surfaceTexture are nullable, so an implementation can back the holder
     * with either kind of surface.
     */
    interface ISurfaceHolder {

        /**
         * 绑定播放器
         */
        fun bindToMediaPlayer(mp: IMediaPlayer?)

        /**
         * 打开Surface
         */
        fun openSurface(): Surface?

        /**
         * 获取Render View
         */
        val renderView: IRenderView?

        /**
         * 获取Surface Holder
         */
        val surfaceHolder: SurfaceHolder?

        /**
         * 获取纹理Holder
         */
        val surfaceTexture: SurfaceTexture?
    }
}
