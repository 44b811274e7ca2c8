package com.garverix.component.storage.impl

/** 是否已经初始化过Mmkv */
@Volatile
internal var sInit = false
