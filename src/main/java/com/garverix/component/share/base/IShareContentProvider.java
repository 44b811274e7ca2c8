/*
 * Supplies the title, description and media payload to be shared.
 */
package com.garverix.component.share.base;

import com.garverix.component.share.base.model.IMediaData;

public interface IShareContentProvider {
    String getTitle();

    String getDescription();

    IMediaData getMediaData();
}
