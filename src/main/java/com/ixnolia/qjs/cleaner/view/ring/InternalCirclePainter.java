package com.ixnolia.qjs.cleaner.view.ring;

/**
 * 内层圆盘的绘制类
 *
 */
public interface InternalCirclePainter extends Painter {
}
