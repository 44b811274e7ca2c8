/*
 * Adapts the library's native ijkplayer to the app's AbstractMediaPlayer and InternalMediaPlayer
 * contracts. Apart from the companion helpers, each member forwards unchanged to the wrapped
 * instance in mIjkPlayer. Constructing this class also triggers native setup: the init block loads
 * the native libraries and starts profiling for libijkplayer.so. The companion exposes the
 * library's static native controls, so callers can set the log level or end profiling without
 * naming the library class.
 */
package com.garverix.player.ijk

import android.content.Context
import android.net.Uri
import android.view.Surface
import android.view.SurfaceHolder

import com.garverix.player.base.AbstractMediaPlayer
import com.garverix.player.base.InternalMediaPlayer

import java.io.FileDescriptor
import java.io.IOException

import tv.danmaku.ijk.media.player.IjkLibLoader

public class IjkMediaPlayer : AbstractMediaPlayer(), InternalMediaPlayer<tv.danmaku.ijk.media.player.IjkMediaPlayer> {

    /**
     * Property initializers run in declaration order, so this instance is built before the init
     * block below runs.
     */
    var mIjkPlayer: tv.danmaku.ijk.media.player.IjkMediaPlayer = tv.danmaku.ijk.media.player.IjkMediaPlayer()

    init {
        // Runs on every construction; the library's loadLibrariesOnce is meant to skip loading
        // after the first time, and a null loader selects the library's default one.
        IjkMediaPlayer.loadLibrariesOnce(null)
        // Resolves to the companion helper below, which passes the library file name to the native
        // profiler unchanged.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so")
    }


    /**
     * Exposes the same native player the wrappers use; calls made directly on it change the same
     * playback state.
     */
    override val internalMediaPlayer: tv.danmaku.ijk.media.player.IjkMediaPlayer
        get() = mIjkPlayer;

    @Throws(IOException::class)
    override fun setDataSource(context: Context?, uri: Uri?) {
        mIjkPlayer.setDataSource(context, uri)
    }

    override fun setDataSource(context: Context?, uri: Uri?, headers: Map<String, String>?) {
        mIjkPlayer.setDataSource(context, uri, headers)
    }

    @Throws(IOException::class)
    override fun setDataSource(fd: FileDescriptor?) {
        mIjkPlayer.setDataSource(fd)
    }

    override fun setDataSource(path: String?) {
        mIjkPlayer.setDataSource(path)
    }

    override val dataSource: String? get() {
        return mIjkPlayer.dataSource
    }

    /**
     * Returns before the native player is prepared, so size and duration read immediately
     * afterwards are not yet meaningful.
     */
    override fun prepareAsync() {
        mIjkPlayer.prepareAsync()
    }

    override fun start() {
        mIjkPlayer.start()
    }

    override fun stop() {
        mIjkPlayer.stop()
    }

    override fun pause() {
        mIjkPlayer.pause()
    }

    override fun setScreenOnWhilePlaying(screenOn: Boolean) {
        mIjkPlayer.setScreenOnWhilePlaying(screenOn)
    }

    override val videoWidth: Int get() {
        return mIjkPlayer.videoWidth
    }

    override val videoHeight: Int get() {
        return mIjkPlayer.videoHeight
    }

    override val isPlaying: Boolean get() {
        return mIjkPlayer.isPlaying
    }

    override fun seekTo(msec: Long) {
        mIjkPlayer.seekTo(msec)
    }

    override val currentPosition: Long get() {
        return mIjkPlayer.currentPosition
    }

    override val duration: Long get() {
        return mIjkPlayer.duration
    }

    override fun release() {
        mIjkPlayer.release()
    }

    override fun reset() {
        mIjkPlayer.reset()
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        mIjkPlayer.setVolume(leftVolume, rightVolume)
    }

    /**
     * No copy is cached here; every read queries the native player.
     */
    override var isLooping: Boolean get() {
        return mIjkPlayer.isLooping
    }

    set(looping) {
        mIjkPlayer.isLooping = looping
    }

    override fun setDisplay(sh: SurfaceHolder?) {
        mIjkPlayer.setDisplay(sh)
    }

    override fun setSurface(surface: Surface?) {
        mIjkPlayer.setSurface(surface)
    }

    override val audioSessionId: Int get() {
        return mIjkPlayer.audioSessionId
    }

    override fun setAudioStreamType(streamtype: Int) {
        mIjkPlayer.setAudioStreamType(streamtype)
    }

    override val videoSarNum: Int get() {
        return mIjkPlayer.videoSarNum
    }

    override val videoSarDen: Int get() {
        return mIjkPlayer.videoSarDen
    }

    /**
     * Static pass-throughs to the library class. Because they share its names, the unqualified
     * calls in init resolve here rather than to the library.
     */
    companion object {
        fun native_profileBegin(libName: String) {
            tv.danmaku.ijk.media.player.IjkMediaPlayer.native_profileBegin(libName)
        }

        fun native_profileEnd() {
            tv.danmaku.ijk.media.player.IjkMediaPlayer.native_profileEnd()
        }

        /**
         * The level is handed to the native side unchanged and applies process-wide, not per
         * player.
         */
        fun native_setLogLevel(level: Int) {
            tv.danmaku.ijk.media.player.IjkMediaPlayer.native_setLogLevel(level)
        }

        fun loadLibrariesOnce(loader: IjkLibLoader?) {
            tv.danmaku.ijk.media.player.IjkMediaPlayer.loadLibrariesOnce(loader)
        }
    }
}
