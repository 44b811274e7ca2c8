/*
 * Shows the video through a TextureView and turns its SurfaceTexture events into the same
 * IRenderCallback calls that SurfaceRenderView makes. Unlike that view, it applies rotation by
 * rotating itself and swapping the measure specs. The file also holds VideoMeasure, which both
 * render views use to turn the video's size, sample aspect ratio and aspect mode into a measured
 * size.
 */
package com.garverix.player.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import android.view.View
import com.garverix.player.base.IMediaPlayer
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Draws the video on a TextureView, sized to the video's shape within the space it is given.
 */
class TextureRenderView(context: Context) : TextureView(context), IRenderView, TextureView.SurfaceTextureListener {
    private val callbacks = CopyOnWriteArraySet<IRenderView.IRenderCallback>()
    private val measure = VideoMeasure()

    val surfaceHolder: IRenderView.ISurfaceHolder = object : IRenderView.ISurfaceHolder {
        override fun bindToMediaPlayer(mp: IMediaPlayer?) {
            openSurface()?.let { mp?.setSurface(it) }
        }

        // Builds a new Surface over the current texture on each call. Before the texture is
        // available it returns null, and bindToMediaPlayer then does nothing.
        override fun openSurface(): Surface? = this@TextureRenderView.surfaceTexture?.let { Surface(it) }

        override val renderView: IRenderView get() = this@TextureRenderView
        override val surfaceHolder: SurfaceHolder? get() = null
        override val surfaceTexture: SurfaceTexture? get() = this@TextureRenderView.surfaceTexture
    }

    init {
        surfaceTextureListener = this
    }

    override val view: View get() = this

    override fun setAspectRatio(aspectRatio: Int) {
        measure.aspectRatio = aspectRatio
        requestLayout()
    }

    override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        measure.width = videoWidth
        measure.height = videoHeight
        requestLayout()
    }

    override fun setVideoSampleAspectRatio(videoSarNum: Int, videoSarDen: Int) {
        measure.sarNum = videoSarNum
        measure.sarDen = videoSarDen
        requestLayout()
    }

    override fun setVideoRotation(degree: Int) {
        rotation = degree.toFloat()
        requestLayout()
    }

    override fun shouldWaitForResize(): Boolean = false

    override fun addRenderCallback(callback: IRenderView.IRenderCallback) {
        callbacks.add(callback)
    }

    override fun removeRenderCallback(callback: IRenderView.IRenderCallback) {
        callbacks.remove(callback)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // At 90 or 270 degrees the view is turned a quarter, so the width and height specs are
        // swapped before measuring. At -90 the remainder is also nonzero, so the specs are swapped
        // there too.
        val rotated = rotation.toInt() % 180 != 0
        measure.measure(if (rotated) heightMeasureSpec else widthMeasureSpec, if (rotated) widthMeasureSpec else heightMeasureSpec) { w, h -> setMeasuredDimension(w, h) }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        callbacks.forEach {
            // The texture arrives already sized, so each callback gets a created call and then, at
            // once, a changed call with the same size.
            it.onSurfaceCreated(surfaceHolder, width, height)
            it.onSurfaceChanged(surfaceHolder, 0, width, height)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        callbacks.forEach { it.onSurfaceChanged(surfaceHolder, 0, width, height) }
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        callbacks.forEach { it.onSurfaceDestroyed(surfaceHolder) }
        // Returning true tells the TextureView that it may release the SurfaceTexture itself once
        // the callbacks have run.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }
}

/**
 * The video's size, sample aspect ratio and aspect mode (AR_*), and the view size they give.
 */
internal class VideoMeasure {
    var width = 0
    var height = 0
    var sarNum = 0
    var sarDen = 0
    var aspectRatio = AR_ASPECT_FIT_PARENT

    /**
     * The whole space for AR_MATCH_PARENT or while the size is unknown; else the video's shape
     * (16:9 or 4:3 when asked), covering the space for AR_ASPECT_FILL_PARENT and inside it otherwise.
     */
    fun measure(widthSpec: Int, heightSpec: Int, set: (Int, Int) -> Unit) {
        val w = View.getDefaultSize(width, widthSpec)
        val h = View.getDefaultSize(height, heightSpec)
        if (width <= 0 || height <= 0 || aspectRatio == AR_MATCH_PARENT) {
            set(w, h)
            return
        }
        val ratio = when (aspectRatio) {
            AR_16_9_FIT_PARENT -> 16f / 9
            AR_4_3_FIT_PARENT -> 4f / 3
            else -> width * (if (sarNum > 0 && sarDen > 0) sarNum.toFloat() / sarDen else 1f) / height
        }
        // Example with AR_ASPECT_FIT_PARENT: a 1920x1080 video has a ratio of about 1.78. In a
        // 1080x1920 space, 1080/1.78 = 607, which is not above 1920, so the width is kept and the
        // result is 1080x607. With AR_ASPECT_FILL_PARENT the test flips, the height is kept
        // instead, and the result is 3413x1920.
        if ((w / ratio > h) != (aspectRatio == AR_ASPECT_FILL_PARENT)) set((h * ratio).toInt(), h) else set(w, (w / ratio).toInt())
    }
}
