package com.garverix.player.video

import com.garverix.player.base.InternalMediaPlayer
import com.garverix.player.ijk.MediaPlayerProxy
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * The player that VideoView drives: a proxy over the engine's player, which the render view binds
 * to its surface.
 */
class TextureMediaPlayer(mediaPlayer: InternalMediaPlayer<IMediaPlayer>) : MediaPlayerProxy(mediaPlayer)
