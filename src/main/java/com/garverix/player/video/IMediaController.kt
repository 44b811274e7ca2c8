package com.garverix.player.video

import android.view.View
import android.widget.MediaController

/**
 * A playback control panel that VideoView attaches to its player.
 */
interface IMediaController {
    fun hide()
    fun setMediaPlayer(player: MediaController.MediaPlayerControl?)
    fun setAnchorView(view: View)
    fun setEnabled(enabled: Boolean)
}
