/*
 * Holds the seven IMediaPlayer callback properties as plain nullable fields, so concrete players
 * only implement playback. resetListeners sets all of them to null, and subclasses may override
 * it.
 */
package com.garverix.player.base

/**
 * 表示 [IMediaPlayer] 的抽象实现。
 */
abstract class AbstractMediaPlayer : IMediaPlayer {
    override var onPreparedListener: ((IMediaPlayer) -> Unit)? = null
    override var onBufferingUpdateListener: ((IMediaPlayer, Int) -> Unit)? = null
    override var onCompletionListener: ((IMediaPlayer) -> Unit)? = null
    override var onSeekCompleteListener: ((IMediaPlayer) -> Unit)? = null
    override var onVideoSizeChangedListener: ((IMediaPlayer, Int, Int, Int, Int) -> Unit)? = null
    override var onErrorListener: ((IMediaPlayer, Int, Int) -> Boolean)? = null
    override var onInfoListener: ((IMediaPlayer, Int, Int) -> Boolean)? = null
    /**
     * Clearing the fields drops the player's references to the listener lambdas, so anything they
     * capture is no longer held through the player.
     */
    open fun resetListeners() {
        onPreparedListener = null
        onBufferingUpdateListener = null
        onCompletionListener = null
        onSeekCompleteListener = null
        onVideoSizeChangedListener = null
        onErrorListener = null
        onInfoListener = null
    }
}
