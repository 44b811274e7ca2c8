/*
 * Painter whose drawn progress follows setValue against the setMax limit.
 */
package com.ixnolia.qjs.cleaner.view.ring;

/**
 * 绘制进度的画笔接口类
 * 通过设置value值来设置进度条的进度
 */
public interface ProgressPainter  extends Painter{
    void setValue(float value);
    void setMax(float max);
}
