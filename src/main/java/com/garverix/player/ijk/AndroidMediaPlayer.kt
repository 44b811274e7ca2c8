package com.garverix.player.ijk

import android.content.Context
import android.net.Uri
import android.view.Surface
import android.view.SurfaceHolder

import com.garverix.player.base.AbstractMediaPlayer
import com.garverix.player.base.InternalMediaPlayer

import java.io.FileDescriptor
import java.io.IOException

/**
 * Adapter over the ijk AndroidMediaPlayer. It keeps no state of its own, so every call is
 * forwarded unchanged to mAndroidMediaPlayer.
 */
class AndroidMediaPlayer : AbstractMediaPlayer(), InternalMediaPlayer<tv.danmaku.ijk.media.player.AndroidMediaPlayer> {

    /**
     * internalMediaPlayer reads this var on every access, so assigning a new instance redirects
     * all later calls to it.
     */
    var mAndroidMediaPlayer: tv.danmaku.ijk.media.player.AndroidMediaPlayer = tv.danmaku.ijk.media.player.AndroidMediaPlayer()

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
     * If the wrapped player yields null, the non-null return type makes this throw instead of
     * returning null.
     */
    override fun getDataSource(): String {
        return mAndroidMediaPlayer.dataSource
    }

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

    override fun getVideoWidth(): Int {
        return mAndroidMediaPlayer.videoWidth
    }

    override fun getVideoHeight(): Int {
        return mAndroidMediaPlayer.videoHeight
    }

    override fun isPlaying(): Boolean {
        return mAndroidMediaPlayer.isPlaying
    }

    override fun seekTo(msec: Long) {
        mAndroidMediaPlayer.seekTo(msec)
    }

    override fun getCurrentPosition(): Long {
        return mAndroidMediaPlayer.currentPosition
    }

    override fun getDuration(): Long {
        return mAndroidMediaPlayer.duration
    }

    /**
     * The same wrapped instance stays in place after release, so later calls reach the released
     * player.
     */
    override fun release() {
        mAndroidMediaPlayer.release()
    }

    override fun reset() {
        mAndroidMediaPlayer.reset()
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        mAndroidMediaPlayer.setVolume(leftVolume, rightVolume)
    }

    override fun isLooping(): Boolean {
        return mAndroidMediaPlayer.isLooping
    }

    override fun setLooping(looping: Boolean) {
        mAndroidMediaPlayer.isLooping = looping
    }

    override fun setDisplay(sh: SurfaceHolder?) {
        mAndroidMediaPlayer.setDisplay(sh)
    }

    override fun setSurface(surface: Surface?) {
        mAndroidMediaPlayer.setSurface(surface)
    }

    override fun getAudioSessionId(): Int {
        return mAndroidMediaPlayer.audioSessionId
    }

    override fun setAudioStreamType(streamtype: Int) {
        mAndroidMediaPlayer.setAudioStreamType(streamtype)
    }

    /**
     * Sample aspect ratio numerator and denominator, for example 720 wide with 4/3 displays 960
     * wide.
     */
    override fun getVideoSarNum(): Int {
        return mAndroidMediaPlayer.videoSarNum
    }

    override fun getVideoSarDen(): Int {
        return mAndroidMediaPlayer.videoSarDen
    }
}
