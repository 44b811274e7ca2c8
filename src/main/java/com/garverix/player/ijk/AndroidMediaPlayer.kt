/*
 * Adapts the library's Android-backed player to the app's AbstractMediaPlayer and
 * InternalMediaPlayer contracts by forwarding every call and property to the single wrapped
 * instance in mAndroidMediaPlayer. The wrapper adds no checks, no state and no conversions. Call
 * order, threading and exceptions are therefore exactly those of the wrapped player. A typical
 * sequence is: set a data source, call prepareAsync, then start, pause or seek, then reset or
 * release.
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

class AndroidMediaPlayer : AbstractMediaPlayer(), InternalMediaPlayer<tv.danmaku.ijk.media.player.AndroidMediaPlayer> {

    /**
     * Declared var, so assigning a new instance redirects every later call and the
     * internalMediaPlayer getter; the previous instance is not released here.
     */
    var mAndroidMediaPlayer: tv.danmaku.ijk.media.player.AndroidMediaPlayer = tv.danmaku.ijk.media.player.AndroidMediaPlayer()

    /**
     * Returns the same object the wrappers use, so library-specific calls made on it act on the
     * same playback state but bypass this class.
     */
    override val internalMediaPlayer: tv.danmaku.ijk.media.player.AndroidMediaPlayer
        get() = mAndroidMediaPlayer

    @Throws(IOException::class)
    override fun setDataSource(context: Context?, uri: Uri?) {
        mAndroidMediaPlayer.setDataSource(context, uri)
    }

    override fun setDataSource(context: Context?, uri: Uri?, headers: Map<String, String>?) {
        mAndroidMediaPlayer.setDataSource(context, uri, headers)
    }

    @Throws(IOException::class)
    override fun setDataSource(fd: FileDescriptor?) {
        mAndroidMediaPlayer.setDataSource(fd)
    }

    override fun setDataSource(path: String?) {
        mAndroidMediaPlayer.setDataSource(path)
    }

    /**
     * If the wrapped player yields null, null is returned.
     */
    override val dataSource: String? get() {
        return mAndroidMediaPlayer.dataSource
    }

    /**
     * Returns before preparation finishes, so duration and video size read right after it come
     * from a player that is not yet prepared.
     */
    override fun prepareAsync() {
        mAndroidMediaPlayer.prepareAsync()
    }

    override fun start() {
        mAndroidMediaPlayer.start()
    }

    override fun stop() {
        mAndroidMediaPlayer.stop()
    }

    override fun pause() {
        mAndroidMediaPlayer.pause()
    }

    override fun setScreenOnWhilePlaying(screenOn: Boolean) {
        mAndroidMediaPlayer.setScreenOnWhilePlaying(screenOn)
    }

    override val videoWidth: Int get() {
        return mAndroidMediaPlayer.videoWidth
    }

    override val videoHeight: Int get() {
        return mAndroidMediaPlayer.videoHeight
    }

    override val isPlaying: Boolean get() {
        return mAndroidMediaPlayer.isPlaying
    }

    /**
     * The position is in milliseconds and is passed on unchanged.
     */
    override fun seekTo(msec: Long) {
        mAndroidMediaPlayer.seekTo(msec)
    }

    override val currentPosition: Long get() {
        return mAndroidMediaPlayer.currentPosition
    }

    override val duration: Long get() {
        return mAndroidMediaPlayer.duration
    }

    override fun release() {
        mAndroidMediaPlayer.release()
    }

    /**
     * Unlike release, this leaves the wrapped instance reusable, so a new data source can be set
     * on it.
     */
    override fun reset() {
        mAndroidMediaPlayer.reset()
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        mAndroidMediaPlayer.setVolume(leftVolume, rightVolume)
    }

    /**
     * Reads and writes go straight through with no cached copy, so the value always reflects the
     * wrapped player.
     */
    override var isLooping: Boolean get() {
        return mAndroidMediaPlayer.isLooping
    }

    set(looping) {
        mAndroidMediaPlayer.isLooping = looping
    }

    override fun setDisplay(sh: SurfaceHolder?) {
        mAndroidMediaPlayer.setDisplay(sh)
    }

    override fun setSurface(surface: Surface?) {
        mAndroidMediaPlayer.setSurface(surface)
    }

    override val audioSessionId: Int get() {
        return mAndroidMediaPlayer.audioSessionId
    }

    override fun setAudioStreamType(streamtype: Int) {
        mAndroidMediaPlayer.setAudioStreamType(streamtype)
    }

    /**
     * Numerator of the sample aspect ratio, read together with videoSarDen; for example, 1 and 1
     * means square pixels.
     */
    override val videoSarNum: Int get() {
        return mAndroidMediaPlayer.videoSarNum
    }

    override val videoSarDen: Int get() {
        return mAndroidMediaPlayer.videoSarDen
    }
}
