/*
 * Hosts a swappable render view inside a FrameLayout and ties a media player, reached through
 * Player, to that view's surface. On construction it reads the render type attribute, creates a
 * Player and hands itself to it. setRenderView swaps the render child and reapplies the stored
 * aspect ratio, video size, sample aspect ratio and rotation. The surface callback then drives
 * playback: creation binds the holder or opens the video, a size change may start playback, and
 * destruction detaches the display. start, seekTo and release share mCurrentState and
 * mTargetState, and a seek made too early waits in mSeekWhenPrepared.
 */
package com.garverix.player.video

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.garverix.player.base.IMediaPlayer
import com.garverix.player.video.IRenderView.IRenderCallback
import com.garverix.player.video.IRenderView.ISurfaceHolder

/**
 * isInPlaybackState treats ERROR, IDLE and PREPARING as not ready, and the other states as ready.
 */
val STATE_ERROR = -1
val STATE_IDLE = 0
val STATE_PREPARING = 1
val STATE_PREPARED = 2
val STATE_PLAYING = 3
val STATE_PAUSED = 4
val STATE_PLAYBACK_COMPLETED = 5

/**
 * mCurrentAspectRatio starts from the first entry, AR_ASPECT_FIT_PARENT.
 */
private val s_allAspectRatio = intArrayOf(
    AR_ASPECT_FIT_PARENT,
    AR_ASPECT_FILL_PARENT,
    AR_ASPECT_WRAP_CONTENT,
    AR_16_9_FIT_PARENT,
    AR_4_3_FIT_PARENT
)

class VideoView : FrameLayout {
    private val TAG = "VideoView"
    // Video width, height and sample ratio reach a new render view only when both values of a pair
    // are above zero.
    internal var mVideoWidth = 0
    internal var mVideoHeight = 0
    internal var mVideoSarNum = 0
    internal var mVideoSarDen = 0
    private var mSurfaceWidth = 0
    private var mSurfaceHeight = 0
    private var mVideoRotationDegree = 0

    var mRenderView: IRenderView? = null
    internal var mSurfaceHolder: ISurfaceHolder? = null
    internal var mMediaPlayer: IMediaPlayer? = null
    var player: Player? = null

    // mCurrentState is what the player has reached, while mTargetState is what was asked for.
    // start sets the target even before the player is ready, so a later surface change can begin
    // playback.
    internal var mCurrentState = STATE_IDLE
    internal var mTargetState = STATE_IDLE

    private var mMediaController: IMediaController? = null

    // The default listener only marks the view PREPARED.
    var onPreparedListener: ((IMediaPlayer) -> Unit)? = { mp->
        mCurrentState = STATE_PREPARED
    }
        set(value) {
            // Any listener set here is wrapped so the state becomes PREPARED before the caller's
            // code runs. Setting null drops that state update as well.
            field = if (value != null) {
                val listener: (IMediaPlayer) -> Unit = { mp->
                    mCurrentState = STATE_PREPARED
                    value(mp)
                }
                listener
            } else {
                null
            }
        }
    var onCompletionListener: ((IMediaPlayer) -> Unit)? = null
    var onErrorListener: ((IMediaPlayer, Int, Int) -> Boolean)? = null
    var onInfoListener: ((IMediaPlayer, Int, Int) -> Boolean)? = null
    var onVideoSizeChangedListener: ((IMediaPlayer, Int, Int, Int, Int) -> Unit)? = null
    var onBufferingUpdateListener: ((IMediaPlayer, Int) -> Unit)? = null
    var onSeekCompleteListener: ((IMediaPlayer) -> Unit)? = null

    // Zero means no pending seek, so a pending seek to position 0 is not replayed.
    private var mSeekWhenPrepared // recording the seek position while preparing
            : Long = 0

    private var mSeekStartTime: Long = 0
    var mCurrentAspectRatio = s_allAspectRatio[0]
    // Read from the VideoView_render attribute, and RENDER_SURFACE_VIEW when the attribute is
    // absent.
    @RenderDef
    private var mCurrentRender = 0

    var mAppContext: Context? = null

    constructor(context: Context) : super(context) {
        initVideoView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initVideoView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initVideoView(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initVideoView(context, attrs)
    }

    private fun initVideoView(context: Context, attrs: AttributeSet?) {
        // The application context is kept so release can reach the audio service.
        mAppContext = context.applicationContext
        initAttrs(attrs)
        this.isFocusable = true
        this.isFocusableInTouchMode = true
        requestFocus()
        initRender()
    }


    fun initAttrs(attrs: AttributeSet?) {
        val a = getContext().obtainStyledAttributes(
            attrs,
            R.styleable.VideoView
        )
        mCurrentRender = a.getInt(R.styleable.VideoView_render, RENDER_SURFACE_VIEW)
        a.recycle()
    }

    // Each call builds a fresh IJK_PLAYER Player and registers this view with it.
    fun initRender() {
        Log.i("initRender","new Player ")
        this.player = Player(IJK_PLAYER)
        Log.i("initRender","Player==> $player")
        player?.setPlayerView(this)
        Log.i("initRender","videoView==> $this")
    }

    fun setRenderView(renderView: IRenderView?) {
        Log.i("setRenderView","$renderView")
        Log.i("setRenderView","clear old renderView ${mRenderView}")
        if (mRenderView != null) {
            // The display is detached first so the player is not left drawing into a surface that
            // is about to be removed.
            if (mMediaPlayer != null) mMediaPlayer!!.setDisplay(null)
            mRenderView?.removeRenderCallback(mSHCallback)
            if (mRenderView?.view != null) removeView(mRenderView!!.view) //在这里就remove掉了
            mRenderView = null
        }
        // Passing null only clears the current render view.
        if (renderView == null) return
        Log.i("setRenderView","set new renderView $renderView")
        mRenderView = renderView
        renderView.setAspectRatio(mCurrentAspectRatio)
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            renderView.setVideoSize(mVideoWidth, mVideoHeight)
        }
        if (mVideoSarNum > 0 && mVideoSarDen > 0) {
            renderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen)
        }
        Log.i("setRenderView","set value  videoWidth=$mVideoWidth,mVideoHeight=$mVideoHeight,mVideoSarNum=$mVideoSarNum,mVideoSarDen=$mVideoSarDen")
        renderView.view?.let {
            val lp = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
            it.layoutParams=lp
            addView(it)
        }
        Log.i("setRenderView","renderView added ${getChildAt(0)}")
        // The callback is registered after the child is added, so surface events for this view
        // reach mSHCallback.
        renderView.addRenderCallback(mSHCallback)
        renderView.setVideoRotation(mVideoRotationDegree)
    }

    fun setMediaController(controller: IMediaController) {
        if (mMediaController != null) {
            mMediaController!!.hide()
        }
        mMediaController = controller
        attachMediaController()
    }

    private fun attachMediaController() {
        // Does nothing while either the player or the controller is null.
        if (mMediaPlayer != null && mMediaController != null) {
            mMediaController!!.setMediaPlayer(player)
            // The controller anchors to the parent when the parent is a View, and to this view
            // otherwise.
            val anchorView = if (this.parent is View) this.parent as View else this
            mMediaController!!.setAnchorView(anchorView)
            mMediaController!!.setEnabled(isInPlaybackState)
        }
    }

    private val mSHCallback: IRenderCallback = object : IRenderCallback {
        override fun onSurfaceChanged(
            holder: ISurfaceHolder,
            format: Int,
            w: Int,
            h: Int
        ) {
            // Events from a render view that has since been replaced are ignored.
            if (holder.renderView != mRenderView) {
                Log.e(TAG, "onSurfaceChanged: unmatched render callback\n")
                return
            }
            mSurfaceWidth = w
            mSurfaceHeight = h
            val isValidState = mTargetState == STATE_PLAYING
            val hasValidSize = mRenderView?.let {
                // When the render view must wait for a resize, the surface has to match the video.
                // For example, a 1280x720 video on a 1080x608 surface does not start until a
                // change reports 1280x720.
                !it.shouldWaitForResize() || mVideoWidth == w && mVideoHeight == h
            } ?: false
            if (mMediaPlayer != null && isValidState && hasValidSize) {
                // A stored seek is applied before start. If the player is still not ready, seekTo
                // simply stores the position again.
                if (mSeekWhenPrepared != 0L) {
                    seekTo(mSeekWhenPrepared)
                }
                start()
            }
        }

        override fun onSurfaceCreated(
            holder: ISurfaceHolder,
            width: Int,
            height: Int
        ) {
            if (holder.renderView != mRenderView) {
                Log.e(TAG, "onSurfaceCreated: unmatched render callback\n")
                return
            }
            mSurfaceHolder = holder
            // An existing player is bound to the new surface. Otherwise the video is opened
            // through Player once it holds a URI, and its media player is adopted.
            if (mMediaPlayer != null) bindSurfaceHolder(mMediaPlayer, holder) else {
                player?.let {
                    //如果开始播放的地址还在并RenderView视图已经创建好了的话
                    if (it.mUri != null && mSurfaceHolder != null) {
                        it.openVideo()
                        mMediaPlayer = (it.mediaPlayer)
                    }
                }
            }
        }

        override fun onSurfaceDestroyed(holder: ISurfaceHolder) {
            if (holder.renderView != mRenderView) {
                Log.e(TAG, "onSurfaceDestroyed: unmatched render callback\n")
                return
            }

            // after we return from this we can't use the surface any more
            mSurfaceHolder = null
            // Only the display is detached. The player itself is not released, so a later surface
            // can be bound to it again.
            releaseWithoutStop()
        }
    }

    // For example, a non-null player in PAUSED or PLAYBACK_COMPLETED counts as ready, but one in
    // PREPARING does not.
    private val isInPlaybackState: Boolean
        get() = mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING

    fun start() {
        if (isInPlaybackState) {
            player?.start()
            mCurrentState = STATE_PLAYING
        }
        mTargetState = STATE_PLAYING
    }


    /**
     * 设置当前播放进度
     * @param msec
     */
    fun seekTo(msec: Long) {
        //如果视频初始化完毕
        if (isInPlaybackState) {
            // A seek made while ready clears any stored position, so onSurfaceChanged does not
            // repeat it.
            mSeekStartTime = System.currentTimeMillis()
            mMediaPlayer?.seekTo(msec)
            mSeekWhenPrepared = 0L
        } else {
            //否则将播放进度保存到mSeekWhenPrepared，等待初始化完毕后直接播放到该位置
            mSeekWhenPrepared = msec
        }
    }

    // A null holder clears the display, while a null player does nothing.
    fun bindSurfaceHolder(mp: IMediaPlayer?, holder: ISurfaceHolder?) {
        if (mp == null) return
        if (holder == null) {
            mp.setDisplay(null)
            return
        }
        holder.bindToMediaPlayer(mp)
    }

    fun release(cleartargetstate: Boolean) {
        // Nothing happens, and audio focus is not abandoned, when no player is held.
        if (mMediaPlayer != null) {
            mMediaPlayer?.reset()
            mMediaPlayer?.release()
            mMediaPlayer = null
            // Player's reference is cleared too, so neither object keeps the released instance.
            player?.mediaPlayer = null
            mCurrentState = STATE_IDLE
            // With false, the requested target state survives the release.
            if (cleartargetstate) {
                mTargetState = STATE_IDLE
            }
            mAppContext?.let {
                val am = it.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                am.abandonAudioFocus(null)
            }
        }
    }

    // Only unbinds the surface, leaving the player and both states unchanged.
    fun releaseWithoutStop() {
        if (mMediaPlayer != null) mMediaPlayer?.setDisplay(null)
    }

    companion object {
        /**
         * These values come from the render attribute read in initAttrs.
         */
        const val RENDER_NONE = 0
        const val RENDER_SURFACE_VIEW = 1
        const val RENDER_TEXTURE_VIEW = 2

        /**
         * RenderDef is kept only in source and has no effect at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class RenderDef
    }
}
