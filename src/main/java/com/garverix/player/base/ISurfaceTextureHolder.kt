/*
 * Exposes a nullable SurfaceTexture slot and an optional callback that receives a non-null
 * texture.
 */
package com.garverix.player.base

import android.graphics.SurfaceTexture

interface ISurfaceTextureHolder {
    var surfaceTexture: SurfaceTexture?
    var surfaceTextureHost: ((surfaceTexture: SurfaceTexture) -> Unit)?
}
