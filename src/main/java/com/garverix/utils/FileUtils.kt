/*
 * Extension helpers that create, delete, read, write and describe files, taking either a File or a
 * path string. The path-string versions wrap the string in a File and call the File versions.
 * newFile calls newDir so that missing parent folders exist before the file is created.
 */
@file:JvmName("FileUtils")

package com.garverix.utils

import java.io.File
import java.nio.charset.Charset
import java.util.Locale

/** 格式化文件大小 */
fun File.formatSize(): String {
  val size = this.length()
  return when {
    size < 0L -> {
      "shouldn't be less than zero!"
    }
    size < 1024 -> {
      String.format(Locale.getDefault(), "%.3fB", size.toDouble())
    }
    // Each threshold is a power of 1024, so 1536 bytes prints as 1.500KB; the decimal separator
    // follows the default locale.
    size < 1048576 -> {
      String.format(Locale.getDefault(), "%.3fKB", size.toDouble() / 1024)
    }
    size < 1073741824 -> {
      String.format(Locale.getDefault(), "%.3fMB", size.toDouble() / 1048576)
    }
    else -> {
      String.format(Locale.getDefault(), "%.3fGB", size.toDouble() / 1073741824)
    }
  }
}

/** 创建文件 */
fun String.newFile() = File(this).newFile()

/** 创建文件夹 */
fun String.newDir() = File(this).newDir()

/** 删除文件或文件夹 */
fun String.deleteFile() = File(this).deleteRecursively()

/** 写入数据, 覆盖原有内容 */
fun String.writeToFile(filePath: String) {
  File(filePath).writeText(this)
}

/** 将数据追加到文件末尾 */
fun String.appendToFile(filePath: String) {
  File(filePath).appendText(this)
}

/** 写入数据, 覆盖原有内容 */
fun String.writeToFile(file: File) {
  file.writeText(this)
}

/** 将数据追加到文件末尾 */
fun String.appendToFile(file: File) {
  file.appendText(this)
}

/** 创建文件 */
fun File.newFile(): Boolean {
  if (this.exists()) {
    return true
  }
  // A bare name such as "a.txt" has no parent, so this returns false without creating anything.
  parentFile?.let {
    // && short-circuits, so createNewFile runs only once the parent folder exists.
    return it.newDir() && createNewFile()
  } ?: run {
    return false
  }
}

/** 创建文件夹 */
fun File.newDir(): Boolean {
  return if (this.exists()) {
    true
  } else {
    // mkdirs also creates missing ancestor folders.
    mkdirs()
  }
}

/** 获得 [File] 内部文本字符串 */
fun File.text(charset: Charset = Charsets.UTF_8) = readText(charset)

/** 按行读取 [File] 中的文本 */
fun File.lines(
  charset: Charset = Charsets.UTF_8
) = readLines(charset)
