/*
 * Shows the video through a SurfaceView and reports each surface event to every registered
 * IRenderCallback. Each callback receives renderHolder, which lets the player be bound to this
 * view's SurfaceHolder. Size and aspect settings are stored in a VideoMeasure, and each setter
 * calls requestLayout, so they take effect when onMeasure next asks VideoMeasure for the size.
 */
package com.garverix.player.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import com.garverix.player.base.IMediaPlayer
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Draws the video on a SurfaceView, sized to the video's shape within the space it is given. A
 * surface cannot be rotated, so the rotation is not applied.
 */
class SurfaceRenderView(context: Context) : SurfaceView(context), IRenderView, SurfaceHolder.Callback {
    /**
     * A copy-on-write set ignores a duplicate callback. It also lets a callback add or remove
     * callbacks while surface events are being dispatched.
     */
    private val callbacks = CopyOnWriteArraySet<IRenderView.IRenderCallback>()
    private val measure = VideoMeasure()

    private val renderHolder: IRenderView.ISurfaceHolder = object : IRenderView.ISurfaceHolder {
        override fun bindToMediaPlayer(mp: IMediaPlayer?) {
            mp?.setDisplay(holder)
        }

        override fun openSurface(): Surface? = holder.surface

        override val renderView: IRenderView get() = this@SurfaceRenderView
        override val surfaceHolder: SurfaceHolder? get() = holder
        override val surfaceTexture: SurfaceTexture? get() = null
    }

    init {
        holder.addCallback(this)
    }

    override val view: View get() = this

    override fun setAspectRatio(aspectRatio: Int) {
        measure.aspectRatio = aspectRatio
        requestLayout()
    }

    override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        measure.width = videoWidth
        measure.height = videoHeight
        // Also fixes the surface buffer at the video's pixel size, so frames are scaled to
        // whatever size onMeasure gives the view.
        holder.setFixedSize(videoWidth, videoHeight)
        requestLayout()
    }

    override fun setVideoSampleAspectRatio(videoSarNum: Int, videoSarDen: Int) {
        measure.sarNum = videoSarNum
        measure.sarDen = videoSarDen
        requestLayout()
    }

    override fun setVideoRotation(degree: Int) {
    }

    override fun shouldWaitForResize(): Boolean = true

    override fun addRenderCallback(callback: IRenderView.IRenderCallback) {
        callbacks.add(callback)
    }

    override fun removeRenderCallback(callback: IRenderView.IRenderCallback) {
        callbacks.remove(callback)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measure.measure(widthMeasureSpec, heightMeasureSpec) { w, h -> setMeasuredDimension(w, h) }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // The SurfaceHolder callback supplies no size at creation, so 0, 0 is reported here; the
        // real size follows in surfaceChanged.
        callbacks.forEach { it.onSurfaceCreated(renderHolder, 0, 0) }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        callbacks.forEach { it.onSurfaceChanged(renderHolder, format, width, height) }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        callbacks.forEach { it.onSurfaceDestroyed(renderHolder) }
    }
}
