/*
 * Declares the aspect mode codes as top-level val values in a class named IRenderViewKt, which
 * Java reaches through static getters.
 */
@file:JvmName("IRenderViewKt")

package com.garverix.player.video

/**
 * 画面比例模式
 */
val AR_ASPECT_FIT_PARENT = 0
val AR_ASPECT_FILL_PARENT = 1
val AR_ASPECT_WRAP_CONTENT = 2
val AR_MATCH_PARENT = 3
val AR_16_9_FIT_PARENT = 4
val AR_4_3_FIT_PARENT = 5
