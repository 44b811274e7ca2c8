/*
 * Common contract for ring painters: take the view size, draw onto the canvas, expose a color.
 */
package com.ixnolia.qjs.cleaner.view.ring;

import android.graphics.Canvas;

/**
 * 绘制类的接口
 */
public interface Painter {
    void onSizeChanged(int viewWidth,int viewHeight);
    void draw(Canvas canvas);//绘制逻辑
    int getColor();
    void setColor(int color);
}
