/*
 * Defines a media player contract. It covers playback control through prepareAsync, start, pause,
 * seekTo, stop, reset and release. A data source can be chosen from a Context and Uri with
 * optional headers, a file descriptor or a path. Output goes to a SurfaceHolder or a Surface.
 * Nullable callback properties report preparation, buffering percent, completion, seek completion,
 * video size, errors and info. Positions and durations are Long values.
 */
package com.garverix.player.base

import android.content.Context
import android.net.Uri
import android.view.Surface
import android.view.SurfaceHolder

import java.io.FileDescriptor
import java.io.IOException

interface IMediaPlayer {

    val audioSessionId: Int

    /** Gets the current position.
     * @return A positive integer representing the current position, in milliseconds.
     */
    val currentPosition: Long
    val dataSource: String?
    val duration: Long
    val isPlaying: Boolean
    var onPreparedListener: ((mp: IMediaPlayer) -> Unit)?
    var onBufferingUpdateListener: ((mp: IMediaPlayer, percent: Int) -> Unit)?
    var onCompletionListener: ((mp: IMediaPlayer) -> Unit)?
    var onSeekCompleteListener: ((mp: IMediaPlayer) -> Unit)?
    var onVideoSizeChangedListener: ((mp: IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) -> Unit)?
    var onErrorListener: ((mp: IMediaPlayer, what: Int, extra: Int) -> Boolean)?
    var onInfoListener: ((mp: IMediaPlayer, what: Int, extra: Int) -> Boolean)?
    val videoHeight: Int
    val videoSarDen: Int
    val videoSarNum: Int
    val videoWidth: Int
    var isLooping: Boolean

    fun pause()
    fun prepareAsync()
    fun release()
    fun reset()
    /**
     * Takes milliseconds, the same unit as currentPosition.
     */
    fun seekTo(msec: Long)
    fun setAudioStreamType(streamtype: Int)
    /**
     * Only this Context/Uri form without headers and the FileDescriptor form declare IOException
     * for Java callers; the headers and path forms do not.
     */
    @Throws(IOException::class)
    fun setDataSource(context: Context?, uri: Uri?)
    fun setDataSource(context: Context?, uri: Uri?, headers: Map<String, String>?)
    @Throws(IOException::class)
    fun setDataSource(fd: FileDescriptor?)
    fun setDataSource(path: String?)
    fun setDisplay(sh: SurfaceHolder?)
    fun setScreenOnWhilePlaying(screenOn: Boolean)
    fun setSurface(surface: Surface?)
    fun setVolume(leftVolume: Float, rightVolume: Float)
    fun start()
    fun stop()
}
