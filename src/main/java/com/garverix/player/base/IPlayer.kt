package com.garverix.player.base

/**
 * The controls of a player that MediaController.MediaPlayerControl lacks: source, preparation,
 * stop, seeking by a Long position, video size, release, reset, volume and looping.
 */
interface IPlayer {
    fun setDataSource(path: String?)
    fun getDataSource(): String?
    fun prepareAsync()
    fun stop()
    fun seekTo(msec: Long)
    fun getVideoWidth(): Int
    fun getVideoHeight(): Int
    fun release()
    fun reset()
    fun setVolume(leftVolume: Float, rightVolume: Float)
    fun setLooping(looping: Boolean)
    fun isLooping(): Boolean
}
