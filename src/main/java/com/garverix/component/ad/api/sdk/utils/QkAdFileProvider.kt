/*
 * An empty FileProvider subclass; all of its behaviour comes from FileProvider.
 */
package com.garverix.component.ad.api.sdk.utils

import androidx.core.content.FileProvider

class QkAdFileProvider : FileProvider() {
}
