/*
 * Wraps one backend media player, chosen by a type number, behind IPlayer and
 * MediaController.MediaPlayerControl, and binds it to a VideoView. Most control and query calls
 * forward to mediaPlayer and fall back to 0, false or no action while it is null. setPlayerView
 * attaches a view and installs a texture render view. setVideoURI stores the URI and headers, then
 * openVideo builds a new backend, wires the view's callbacks to it, sets the data source, binds
 * the surface, starts async preparation and hands the same player to the view. The view should be
 * set before the URI, because openVideo does its wiring only while mVideoView is non-null.
 */
package com.garverix.player.video

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.widget.MediaController

import com.garverix.player.base.IMediaPlayer
import com.garverix.player.base.IPlayer
import com.garverix.player.base.InternalMediaPlayer
import com.garverix.player.ijk.AndroidMediaPlayer
import com.garverix.player.ijk.IjkMediaPlayer

import java.util.Locale

/**
 * playerType is fixed for the object's life, and every openVideo call passes it to createPlayer to
 * pick the backend.
 */
class Player (val playerType: Int):IPlayer, MediaController.MediaPlayerControl {
    /**
     * openVideo replaces this through createPlayer, and it stays null until the first such call.
     */
    var mediaPlayer :IMediaPlayer? = null



    init {
        Log.i("Player","new Player")
    }

    /**
     * Wall-clock milliseconds, recorded just before prepareAsync in openVideo.
     */
    private var mPrepareStartTime: Long = 0

    /**
     * Sent with the URI to setDataSource only on the API 14+ branch of openVideo; the pre-14
     * branch drops them.
     */
    private var mHeaders: MutableMap<String, String>? = null

    /**
     * When true on API 23+ with a file or scheme-less URI, openVideo sets no data source at all.
     */
    private var mUsingMediaDataSource = false
    var mUri: Uri? = null
    private var mVideoView: VideoView? = null
    private val TAG: String = "VideoView"
    /**
     * openVideo resets this to 0, but buffering reports are stored in percent instead.
     */
    private var mCurrentBufferPercentage = 0
    /**
     * Latest buffering percent from the backend, and getBufferPercentage returns it. createPlayer
     * installs a listener that writes it, and openVideo later swaps in one that writes it and
     * forwards to the view.
     */
    var percent =  0
    val mCanPause = true
    val mCanSeekBack = true
    val mCanSeekForward = true

    /**
     * Always 0, whatever the backend.
     */
    override fun getAudioSessionId(): Int {
        return 0
    }

    /**
     * Passing the same view again returns early, so its render view is not rebuilt. A different
     * view first goes through clear(), which stops the current player and drops the old view.
     */
    fun setPlayerView(videoView: VideoView) {
        Log.i("setPlayerView","setPlayerView")
        if(mVideoView == videoView) {
            return
        }
        if(mVideoView != null) {
            clear()
        }
        Log.i("setPlayerView","setPlayerView")
        mVideoView = videoView
        Log.i("setPlayerView","setRender")
        setRender(2)
    }

    /**
     * Render type 0 removes the render view, 1 uses a surface view and 2 a texture view. Nothing
     * is created without a view context.
     */
    private fun setRender(render: Int) {
        Log.i("setRender","create renderView")
        when(render) {
            0 -> mVideoView?.setRenderView(null)
            1 -> {
                val renderView = mVideoView?.context?.let { SurfaceRenderView(it) }
                mVideoView?.setRenderView(renderView)
            }
            2 -> {
                mVideoView?.context?.let {
                    val renderView = TextureRenderView(it)
                    // the binding lambda is only built here, not run
                    mediaPlayer?.let { mp ->
                        {
                            renderView.setVideoSize(getVideoWidth(), getVideoHeight())
                            renderView.surfaceHolder.bindToMediaPlayer(mediaPlayer)
                            renderView.setVideoSampleAspectRatio(mp.videoSarNum, mp.videoSarDen)
                        }
                    }
                    // Installed even when mediaPlayer is still null, which happens if this runs
                    // before openVideo.
                    mVideoView?.setRenderView(renderView)
                }
            }
            else -> {
                String.format(Locale.getDefault(), "invalid render %d\n", render).let { Log.e(TAG, it) }
            }
        }
    }

    /**
     * Stops but does not release the player. With the view gone, openVideo skips its wiring until
     * setPlayerView is called again.
     */
    fun clear() {
        mediaPlayer?.let{
            it.stop()
        }
        mVideoView = null
    }

    fun openVideo() {

        // This returns early only when there is no URI and a view is set.
        if(mUri == null && mVideoView != null) {
            return
        }
        // Runs on the view before createPlayer, so the view's release comes ahead of building the
        // new backend.
        mVideoView?.release(false)
        Log.i("openVideo","create Player")
        // Runs even with no view, and in that case the new player gets no listeners, data source
        // or prepare call.
        createPlayer(playerType)
        Log.i("openVideo","created Player")
        mVideoView?.run {
            // Audio focus for the music stream is requested with no focus-change listener.
            val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            this@Player.mediaPlayer?.let { it ->
                Log.i("openVideo","bind Listener")
                it.onPreparedListener = onPreparedListener
                it.onInfoListener = onInfoListener
                it.onCompletionListener = onCompletionListener
                // Replaces the listener from createPlayer, so percent stays current and the view's
                // own listener still fires.
                it.onBufferingUpdateListener = { mp, bufferPercent ->
                    this@Player.percent = bufferPercent
                    onBufferingUpdateListener?.invoke(mp, bufferPercent)
                }
                it.onSeekCompleteListener = onSeekCompleteListener
                it.onErrorListener = onErrorListener
                // The render view is resized and layout requested only when both sizes are
                // nonzero. For example, 1920x1080 resizes it, while a 0x0 report only updates the
                // fields and forwards.
                it.onVideoSizeChangedListener = { mp, width, height, sarNum, sarDen ->
                    mVideoWidth = mp.videoWidth
                    mVideoHeight = mp.videoHeight
                    mVideoSarNum = mp.videoSarNum
                    mVideoSarDen = mp.videoSarDen
                    if(mVideoWidth != 0 && mVideoHeight!=0) {
                        mRenderView?.let {
                            it.setVideoSize(mVideoWidth,mVideoHeight)
                            it.setVideoSampleAspectRatio(mVideoSarNum,mVideoSarDen)
                        }
                        requestLayout()
                    }
                    onVideoSizeChangedListener?.invoke(mp,width,height,sarNum,sarDen)
                }
                this@Player.mCurrentBufferPercentage = 0
                Log.i("openVideo","setDataSource")
                // Cannot be null here: run executes only with a non-null view, and the early
                // return already catches a null URI whenever a view is set.
                val scheme = this@Player.mUri!!.scheme
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && this@Player.mUsingMediaDataSource
                    && (TextUtils.isEmpty(scheme) || scheme.equals("file", true))) {
                    // local media data source: no data source is set here
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                    // Headers go along with the context and URI only on this branch.
                    it.setDataSource(context,this@Player.mUri,this@Player.mHeaders)
                }else {
                    it.setDataSource(this@Player.mUri.toString())
                }
                // The surface is bound before prepareAsync, so preparation starts with the output
                // already attached.
                bindSurfaceHolder(it,mSurfaceHolder)
                it.setAudioStreamType(AudioManager.STREAM_MUSIC)
                it.setScreenOnWhilePlaying(true)
                this@Player.mPrepareStartTime = System.currentTimeMillis()
                Log.i("openVideo","do prepare")
                it.prepareAsync()
                // we don't set the target state here either, but preserve the
                // target state that was there before.
                mCurrentState = STATE_PREPARING
                // The view keeps the same instance this class delegates to.
                mMediaPlayer = it
            }
        }
    }

    /**
     * Type 1 builds an AndroidMediaPlayer, and type 2 builds an IjkMediaPlayer passed through
     * initIjkPlayer. Any other value leaves mediaPlayer as it was before the call.
     */
    private fun createPlayer(playerType:Int) {
        if(playerType == ANDROID_PLAYER) {
            mediaPlayer = AndroidMediaPlayer()
        }else if(playerType == IJK_PLAYER) {
            val ijkPlayer = IjkMediaPlayer()
            initIjkPlayer(ijkPlayer)
            mediaPlayer = ijkPlayer
        }
        // The cast assumes the backend is an InternalMediaPlayer over the ijk IMediaPlayer type.
        mediaPlayer =  mediaPlayer?.let { TextureMediaPlayer(it as InternalMediaPlayer<tv.danmaku.ijk.media.player.IMediaPlayer>) }
        // This is the fallback buffering listener, and openVideo overrides it when a view is
        // attached.
        mediaPlayer?.onBufferingUpdateListener = { _, bufferPercent ->
            percent = bufferPercent
        }
    }

    /**
     * Parses the string and opens it with no headers.
     */
    fun setVideoURI(url:String) {
        val uri = Uri.parse(url)
        setVideoURI(uri,null)
    }

    /**
     * Layout and invalidate run after openVideo, so the view redraws with the new player's render
     * setup.
     */
    fun setVideoURI(uri: Uri, headers: MutableMap<String, String>?) {
        mUri = uri
        mHeaders = headers
        openVideo()
        mVideoView?.requestLayout()
        mVideoView?.invalidate()
    }

    override fun setDataSource(path: String?) {
        mediaPlayer?.setDataSource(path)
    }

    /**
     * Returns an empty string, never null, when there is no player or no data source.
     */
    override fun getDataSource(): String? {
        var dataSource = mediaPlayer?.dataSource
        if(dataSource != null) {
            return dataSource
        }
        return ""
    }

    override fun prepareAsync() {
        mediaPlayer?.prepareAsync()
    }

    override fun start() {
        mediaPlayer?.start()
    }

    override fun canPause(): Boolean {
        return mCanPause
    }

    override fun stop() {
        mediaPlayer?.stop()
    }

    override fun pause() {
        mediaPlayer?.pause()
    }

    override fun getBufferPercentage(): Int {
        return percent
    }

    /**
     * Widens the controller's Int position to the backend's Long form.
     */
    override fun seekTo(pos: Int) {
        mediaPlayer?.seekTo(pos.toLong())
    }

    override fun getVideoWidth(): Int {
        return mediaPlayer?.videoWidth ?: 0
    }

    override fun getVideoHeight(): Int {
        return mediaPlayer?.videoHeight ?: 0
    }

    override fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying ?: false
    }

    override fun canSeekForward(): Boolean {
        return mCanSeekForward
    }

    override fun seekTo(msec: Long) {
        mediaPlayer?.seekTo(msec)
    }

    /**
     * The Long position is truncated to Int, so values above 2147483647 ms wrap around.
     */
    override fun getCurrentPosition(): Int {
        return mediaPlayer?.currentPosition?.toInt() ?: 0
    }

    override fun canSeekBackward(): Boolean {
        return mCanSeekBack
    }

    /**
     * Truncated to Int the same way as getCurrentPosition.
     */
    override fun getDuration(): Int {
        return mediaPlayer?.duration?.toInt() ?: 0
    }

    /**
     * The backend is released but the reference is kept, so later calls still reach it.
     */
    override fun release() {
        mediaPlayer?.release()
    }

    override fun reset() {
        mediaPlayer?.reset()
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        mediaPlayer?.setVolume(leftVolume,rightVolume)
    }

    override fun setLooping(looping: Boolean) {
        mediaPlayer?.isLooping = looping
    }

    override fun isLooping(): Boolean {
        return mediaPlayer?.isLooping ?: false
    }

    companion object {
        /**
         * Throws on null and otherwise returns the same instance it was given.
         */
        fun initIjkPlayer(player:IjkMediaPlayer?):IjkMediaPlayer {
            player ?: throw NullPointerException("player can not null")
            // 只创建了设置选项的 lambda, 并未执行
            player.internalMediaPlayer?.let { internalMediaPlayer ->
                {
                    // 选项类别: 4 播放器, 1 格式, 2 解码器
                    // 0 关闭硬解码, 使用软解码
                    internalMediaPlayer.setOption(4, "mediacodec", 0)

                    // 0 代表不使用 opensl es 音频 1 代表使用
                    internalMediaPlayer.setOption(4, "opensles", 0)

                    internalMediaPlayer.setOption(4, "overlay-format", 842225234)

                    internalMediaPlayer.setOption(4, "framedrop", 1)

                    internalMediaPlayer.setOption(4, "start-on-prepared", 0)

                    internalMediaPlayer.setOption(1, "http-detect-range-support", 0)


                    internalMediaPlayer.setOption(2, "skip_loop_filter", 48)
                    internalMediaPlayer.setOption(4, "max-buffer-size", 1048576)
                    internalMediaPlayer.setOption(4,"enable-accurate-seek",1)
                }
            }
            return player
        }
    }
}
