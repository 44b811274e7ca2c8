package com.garverix.player.video

/**
 * 播放器的类型
 *  IJK_PLAYER : IJK播放器
 *  ANDROID_PLAYER: 安卓的播放器
 */
val ANDROID_PLAYER = 1

/**
 * Passed as playerType. createPlayer builds a new player only for 1 or 2.
 */
val IJK_PLAYER = 2
