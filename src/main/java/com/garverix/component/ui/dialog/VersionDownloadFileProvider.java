package com.garverix.component.ui.dialog;

import androidx.core.content.FileProvider;

/**
 * 下载文件的内容提供者
 */
public class VersionDownloadFileProvider extends FileProvider {

}
