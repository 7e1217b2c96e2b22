/*
 * Freehand drawing surface: a touch down starts a path, moves extend it with smoothed curves, and
 * lifting the finger paints the path onto an offscreen bitmap that onDraw shows beneath any stroke
 * in progress. The bitmap and its canvas are created in onSizeChanged, so touches and clear rely
 * on layout having happened first. Every stroke point widens a bounding box, padded by the stroke
 * width, that getResizeBitmap uses to crop the finished drawing; clear resets both the bitmap and
 * that box.
 */
package com.lorsanex.linkstarry.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class DrawView extends View {


    public Context context;
    public Bitmap bitmap;
    public Canvas bitmapCanvas;
    public final Paint paint = new Paint();
    public final Path path = new Path();
    public TouchStateListener touchListener;
    public float lastX;
    public float lastY;
    public int strokeWidth = 10;
    public int paintColor = Color.BLACK;
    public Bitmap tempBitmap;
    public int canvasColor = Color.WHITE;


    /**
     * Becomes true only when a stroke is lifted; getBitmap returns null until then, and clear and
     * onSizeChanged set it false again.
     */
    public boolean drawn = false;

    // 用于存储绘画内容的最小和最大坐标值
    public float minX = -1, minY = -1, maxX = -1, maxY = -1;

    public DrawView(Context context) {
        super(context);
        initPaint(context);
    }

    //更新最大最小坐标轴值
    public void updateBounds(float x, float y) {

        // On each axis, a coordinate outside the canvas is ignored.
        int canvasWidth = bitmapCanvas.getWidth();
        int canvasHeight = bitmapCanvas.getHeight();

        // -1 marks an unset bound, so the first point on an axis always sets it. Each bound is
        // padded by strokeWidth and clamped to the canvas: with strokeWidth 10 and canvas width
        // 500, x = 5 gives minX 0 and maxX 15, and x = 495 gives maxX 500.
        if (x >= 0 && x <= canvasWidth) {
            if (x - strokeWidth < this.minX || minX == -1) {
                minX = x - strokeWidth;
                if (minX < 0) minX = 0;
            }
            if (x + strokeWidth > this.maxX || this.maxX == -1) {
                this.maxX = x + strokeWidth;
                if (this.maxX > canvasWidth) this.maxX = canvasWidth;
            }
        }
        if (y >= 0 && y <= canvasHeight) {
            if (y - strokeWidth < this.minY || minY == -1) {
                minY = y - strokeWidth;
                if (minY < 0) minY = 0;
            }
            if (y + strokeWidth > this.maxY || this.maxY == -1) {
                this.maxY = y + strokeWidth;
                if (this.maxY > canvasHeight) this.maxY = canvasHeight;
            }
        }
    }

    /**
     * Does nothing before the first layout, when there is no bitmap canvas. Otherwise it erases
     * the bitmap to transparent with CLEAR mode, reapplies the current colour and width to the
     * paint, and forgets the bounds.
     */
    public void clear() {
        if (bitmapCanvas == null) return;
        drawn = false;
        minX = minY = maxX = maxY = -1;
        paint.setColor(paintColor);
        paint.setStrokeWidth(strokeWidth);
        bitmapCanvas.drawColor(Color.parseColor("#00000000"),
                PorterDuff.Mode.CLEAR);
        invalidate();
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public DrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public final void initPaint(Context context) {
        this.context = context;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(paintColor);
        paint.setStrokeWidth(strokeWidth);
    }

    public final void startStroke(MotionEvent event) {
        path.reset();
        float x = event.getX();
        float y = event.getY();
        lastX = x;
        lastY = y;
        path.moveTo(x, y);
        updateBounds(x, y);
    }

    public final void continueStroke(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Moves under 3 pixels on both axes are skipped and leave lastX and lastY in place. The
        // previous point becomes the control point and the midpoint becomes the curve's end, so
        // the path bends smoothly through the touches: going from (0,0) to (10,4) adds a curve
        // ending at (5,2).
        if (dx >= 3 || dy >= 3) {
            float midX = (x + lastX) / 2;
            float midY = (y + lastY) / 2;
            path.quadTo(lastX, lastY, midX, midY);
            lastX = x;
            lastY = y;
        }
        updateBounds(lastX, lastY); // 更新绘画内容的最小和最大坐标值
    }

    /**
     * Returns the backing bitmap itself, not the drawing cache built here, so later strokes and
     * clear draw into the returned object as well.
     */
    public Bitmap getBitmap() {
        if (!drawn) return null;
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        setDrawingCacheEnabled(false);
        destroyDrawingCache();
        return bitmap;
    }

    /**
     * 获取绘画内容的位图
     *
     * @return 绘画内容的位图
     */
    public Bitmap getResizeBitmap() {
        Bitmap bitmap = getBitmap();
        // Null while nothing has been drawn. Otherwise the result is cropped to the box gathered
        // by updateBounds, with each bound truncated to an int: minX 0, maxX 15, minY 20, maxY 60
        // give a 15 by 40 region starting at (0, 20).
        if (bitmap == null) return null;
        Log.e("TAG", String.format("minX= %s\tminY= %s\tmaxX= %s\tmaxY= %s\t", minX, minY
        , maxX,maxY));

        // 创建裁剪后的新位图
        return  Bitmap.createBitmap(bitmap, (int) minX, (int) minY, (int) maxX - (int) minX, (int) maxY - (int) minY);
    }

    /**
     * Committed strokes are painted first and the in-progress path over them; the path uses the
     * current paint, so a colour or width change mid-stroke restyles it before it is committed.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.drawPath(path, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change replaces the bitmap with an empty one at the new size, dropping
        // everything drawn before.
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        bitmapCanvas = new Canvas(bitmap);
        drawn = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The listener hears true at the start of every event and, for moves, false right after.
        if (touchListener != null) {
            touchListener.onTouchStateChanged(true);
        }

        // The raw action is compared, so pointer-down and pointer-up events from extra fingers
        // match no case and only cause a redraw.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startStroke(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchListener != null) {
                    touchListener.onTouchStateChanged(false);
                }
                continueStroke(event);
                break;
            case MotionEvent.ACTION_UP:
                drawn = true;
                // The path is committed to the bitmap and then reset, so onDraw does not paint it
                // twice; the extra point leaves a dot where a tap lifted without moving.
                bitmapCanvas.drawPath(path, paint);
                path.reset();
                bitmapCanvas.drawPoint(event.getX(), event.getY(), paint);
                updateBounds(event.getX(), event.getY()); // 更新绘画内容的最小和最大坐标值
                break;
        }
        invalidate();
        // Consuming every event is what lets the view receive the move and up events that follow a
        // down.
        return true;
    }

    /**
     * 设置背景图
     */
    public void setBackgroundImage(int resId) {
        super.setBackgroundResource(resId);
    }

    public void setCanvasColor(int color) {
        this.canvasColor = color;
    }

    public void setPaintColor(int color) {
        paintColor = color;
        paint.setColor(paintColor);
    }

    /**
     * Also changes the padding that updateBounds adds around later points.
     */
    public void setPaintWidth(int width) {
        strokeWidth = width;
        paint.setStrokeWidth(strokeWidth);
    }

    public void setTouch(TouchStateListener listener) {
        touchListener = listener;
    }

    /**
     * isTouching is true whenever a touch event arrives and false once a move is being handled.
     */
    public interface TouchStateListener {
        void onTouchStateChanged(boolean isTouching);
    }

}
