/*
 * Gives typed access to a player implementation's underlying engine object.
 */
package com.garverix.player.base

interface InternalMediaPlayer<T> {

    /**
     * 底层中的内部实现类，
     * 不同的内核播放器有可能会需要结合其独立的功能使用，
     * 则可先强转该类，然后再使用其独立的功能。
     */
    val internalMediaPlayer: T
}
