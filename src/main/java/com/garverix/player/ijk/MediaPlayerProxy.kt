/*
 * Adapts a player from the ijkplayer library to the app's IMediaPlayer interface. It wraps the
 * given player in ijkplayer's own MediaPlayerProxy and forwards each data-source, playback, volume
 * and query call straight to that wrapper. Listener properties are the only state held here. Each
 * listener setter stores the function and registers a callback on the wrapper that reads the
 * property when the event fires and passes this proxy, so callers receive the app-level type
 * rather than the ijkplayer one. The usual sequence is to set a data source, call prepareAsync,
 * then call start once the prepared listener fires.
 */
package com.garverix.player.ijk

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder

import com.garverix.player.base.AbstractMediaPlayer
import com.garverix.player.base.InternalMediaPlayer

import java.io.FileDescriptor

/**
 * The constructor parameter is nullable, but a null value is rejected in init, so the argument
 * must be non-null.
 */
open class MediaPlayerProxy(mediaPlayer: InternalMediaPlayer<out tv.danmaku.ijk.media.player.IMediaPlayer>?): AbstractMediaPlayer(), com.garverix.player.base.IMediaPlayer {
    /**
     * Set exactly once in init, before any member can touch it. Every forwarding method and
     * listener setter depends on it.
     */
    lateinit var mIjkIMediaPlayer: tv.danmaku.ijk.media.player.MediaPlayerProxy
    init {
        // Fails at construction instead of leaving the lateinit field unset, which would otherwise
        // surface later as an UninitializedPropertyAccessException on the first forwarded call.
        if (mediaPlayer == null) throw NullPointerException("mediaPlayer can not null")
        mIjkIMediaPlayer = tv.danmaku.ijk.media.player.MediaPlayerProxy(mediaPlayer.internalMediaPlayer)
    }

    override var onPreparedListener: ((player: com.garverix.player.base.IMediaPlayer) -> Unit)? = null
        get() {
            return field
        }
        set(value) {
            field = value
            // Each assignment, including assigning null, registers a new wrapper lambda on the
            // ijkplayer side. Because the lambda reads onPreparedListener at event time, setting
            // null leaves a callback that fires but does nothing. The same pattern holds for every
            // listener below.
            mIjkIMediaPlayer.setOnPreparedListener {
                onPreparedListener?.invoke(this@MediaPlayerProxy)
            }
        }

    override var onCompletionListener: ((player: com.garverix.player.base.IMediaPlayer) -> Unit)? = null
        get() {
            return field
        }
        set(value) {
            field = value
            mIjkIMediaPlayer.setOnCompletionListener {
                onCompletionListener?.invoke(this@MediaPlayerProxy)
            }
        }

    override var onBufferingUpdateListener: ((player: com.garverix.player.base.IMediaPlayer, percent: Int) -> Unit)? = null
        get() {
            return field
        }
        set(value) {
            field = value
            // The ijkplayer player argument is ignored and this proxy is passed instead. The
            // percent value is forwarded unchanged.
            mIjkIMediaPlayer.setOnBufferingUpdateListener { player, percent ->
                onBufferingUpdateListener?.invoke(this@MediaPlayerProxy, percent)
            }
        }

    override var onSeekCompleteListener: ((player: com.garverix.player.base.IMediaPlayer) -> Unit)? = null
        get() {
            return field
        }
        set(value) {
            field = value
            mIjkIMediaPlayer.setOnSeekCompleteListener {
                onSeekCompleteListener?.invoke(this@MediaPlayerProxy)
            }
        }

    override var onVideoSizeChangedListener: ((player: com.garverix.player.base.IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) -> Unit)? = null
        get() {
            return field
        }
        set(value) {
            field = value
            // All four size values are forwarded as reported. The sample aspect ratio is
            // sarNum/sarDen, so for example 1/1 means square pixels.
            mIjkIMediaPlayer.setOnVideoSizeChangedListener { player, width, height, sarNum, sarDen ->
                onVideoSizeChangedListener?.invoke(this@MediaPlayerProxy, width, height, sarNum, sarDen)
            }
        }

    override var onErrorListener: ((player: com.garverix.player.base.IMediaPlayer, event: Int, extra: Int) -> Boolean)? = null
        get() {
            return field
        }
        set(value) {
            field = value
            // The Boolean result tells ijkplayer whether the error was handled. With no listener
            // set, the elvis operator yields false, so the error is reported as unhandled.
            mIjkIMediaPlayer.setOnErrorListener { player, event, extra ->
                onErrorListener?.invoke(this@MediaPlayerProxy, event, extra)?:false
            }
        }

    override var onInfoListener: ((player: com.garverix.player.base.IMediaPlayer, event: Int, extra: Int) -> Boolean)? = null
        get() {
            return field
        }
        set(value) {
            field = value
            // Info events follow the same rule: false is returned when no listener is set.
            mIjkIMediaPlayer.setOnInfoListener { player, event, extra ->
                onInfoListener?.invoke(this@MediaPlayerProxy, event, extra)?:false
            }
        }

    override fun setDisplay(sh: SurfaceHolder?) {
        mIjkIMediaPlayer.setDisplay(sh)
    }

    override fun setDataSource(context: Context?, uri: Uri?) {
        mIjkIMediaPlayer.setDataSource(context, uri)
    }

    override fun setDataSource(context: Context?, uri: Uri?, headers: Map<String, String>?) {
        mIjkIMediaPlayer.setDataSource(context, uri, headers)
    }

    override fun setDataSource(fd: FileDescriptor?) {
        mIjkIMediaPlayer.setDataSource(fd)
    }

    override fun setDataSource(path: String?) {
        mIjkIMediaPlayer.setDataSource(path)
    }

    override val dataSource: String?
        get() = mIjkIMediaPlayer.dataSource

    /**
     * Logs under the tag "run" before forwarding. Preparation is asynchronous, so readiness is
     * signalled later through onPreparedListener.
     */
    override fun prepareAsync() {
        Log.i("run","prepare")
        mIjkIMediaPlayer.prepareAsync()
    }

    override fun start() {
        Log.i("run","start")
        mIjkIMediaPlayer.start()
    }

    override fun stop() {
        mIjkIMediaPlayer.stop()
    }

    override fun pause() {
        mIjkIMediaPlayer.pause()
    }

    override fun setScreenOnWhilePlaying(screenOn: Boolean) {
        mIjkIMediaPlayer.setScreenOnWhilePlaying(screenOn)
    }

    override val videoWidth: Int
        get() = mIjkIMediaPlayer.videoWidth
    override val videoHeight: Int
        get() = mIjkIMediaPlayer.videoHeight
    override val isPlaying: Boolean
        get() = mIjkIMediaPlayer.isPlaying

    override fun seekTo(msec: Long) {
        mIjkIMediaPlayer.seekTo(msec)
    }

    override val currentPosition: Long
        get() = mIjkIMediaPlayer.currentPosition

    override val duration: Long
        get() = mIjkIMediaPlayer.duration

    /**
     * After release, the wrapper still stays referenced by this proxy. Further forwarded calls go
     * to whatever state ijkplayer leaves behind.
     */
    override fun release() {
        mIjkIMediaPlayer.release()
    }

    override fun reset() {
        mIjkIMediaPlayer.reset()
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        mIjkIMediaPlayer.setVolume(leftVolume, rightVolume)
    }

    override val audioSessionId: Int
        get() = mIjkIMediaPlayer.audioSessionId

    override fun setAudioStreamType(streamtype: Int) {
        mIjkIMediaPlayer.setAudioStreamType(streamtype)
    }

    override val videoSarNum: Int
        get() = mIjkIMediaPlayer.videoSarNum

    override val videoSarDen: Int
        get() = mIjkIMediaPlayer.videoSarDen

    /**
     * No backing field is used: the getter reads from the wrapper and the setter writes to it, so
     * the value always reflects the wrapped player's state.
     */
    override var isLooping: Boolean
        get() = mIjkIMediaPlayer.isLooping
        set(looping) {
        mIjkIMediaPlayer.setLooping(looping)
    }

    override fun setSurface(surface: Surface?) {
        mIjkIMediaPlayer.setSurface(surface)
    }
}
