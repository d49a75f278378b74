/*
 * A SurfaceView set up for see-through drawing: each constructor requests a translucent surface
 * format, and onDraw wipes the canvas to full transparency.
 */
package com.dralanix.esubao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

public class MySurfaceView extends SurfaceView {

    public MySurfaceView(Context context) {
        super(context);
        initView();
    }

    public MySurfaceView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MySurfaceView(Context context,@Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Asks for a surface with an alpha channel; without it, cleared pixels would show as opaque
     * instead of letting the content behind the view through.
     */
    private void initView() {
        //获取对应SurfaceHolder对象
        SurfaceHolder surfaceHolder = getHolder();
        //设置透明模式
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // CLEAR mode ignores the color and sets every pixel, alpha included, to zero.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }
}
