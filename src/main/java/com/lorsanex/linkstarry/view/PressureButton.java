/*
 * Draws a filled curved shape behind a button's text and animates that shape and the whole view on
 * touch. onSizeChanged stores the half sizes and calls refreshPoints, which fills the anchor and
 * control arrays that onDraw joins into four cubic Bézier segments around the view centre. The
 * shared scale field sets how far each control point sits from its anchor: at 0 the controls
 * coincide with the anchors and the edges are straight, and larger values pull the curves toward
 * the view's corners. A touch-down animates scale from maxScale down by scaleDelta while enlarging
 * the view by pressScale, and release or cancel reverses both.
 */
package com.lorsanex.linkstarry.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatButton;

import com.lorsanex.linkstarry.R;

public class PressureButton extends AppCompatButton {

    /**
     * Half sizes default to 200 until onSizeChanged runs; they serve both as the translation to
     * the centre and as anchor offsets.
     */
    public float halfHeight = 200;
    public float halfWidth = 200;
    /**
     * Resting shape scale; init also copies it into scale, so the shape first draws at this value.
     */
    public float maxScale = 1.0f;
    public float scale = 1.0f;

    public float scaledHalfHeight; // 半高缩放后
    public float scaledHalfWidth; // 半宽缩放后

    /**
     * Four (x, y) pairs relative to the view centre, in the order bottom, right, top, left.
     */
    public float[] anchorPoints = new float[8];
    /**
     * Two control (x, y) pairs per segment; segment i reads indices 4i to 4i+3.
     */
    public float[] controlPoints = new float[4 * 4];

    public Paint fillPaint;

    public Path path;

    /**
     * Fill colour; only the attribute branch of init sets it, so without attributes it keeps the
     * int default 0, which is transparent.
     */
    public int pressColor;

    public long duration = 300;//动画时长

    public float pressScale = 1.2f; //动画放大的倍数

    /**
     * How far scale drops while pressed; with defaults the shape goes from 1.0 to 0.7.
     */
    public float scaleDelta = 0.3f;

    /**
     * A new set is built on every touch-down, and the update listener checks this field to see
     * whether it is running.
     */
    public AnimatorSet pressAnimSet;

    public AnimatorSet releaseAnimSet;


    public PressureButton(Context context) {
        super(context);

        init(context, null);
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling on detach stops the animators from updating a view that is no longer
        // attached.
        if (pressAnimSet != null) {
            pressAnimSet.cancel();
        }
        if (releaseAnimSet != null) {
            releaseAnimSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    public PressureButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context,attrs);
    }

    public PressureButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public final void init(Context context, AttributeSet attrs){
        if (attrs !=null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.pressureview);
            pressColor = typedArray.getColor(R.styleable.pressureview_pressColor, Color.parseColor("#ee0000"));
            // The press and release animations start from maxScale.
            scale = maxScale = typedArray.getFloat(R.styleable.pressureview_maxScale, maxScale);
            duration = typedArray.getInt(R.styleable.pressureview_animDuration, (int)duration);
            pressScale = typedArray.getFloat(R.styleable.pressureview_pressScale, pressScale);
            // A pressScale of 1 or less would not enlarge the view, so it falls back to 1.2.
            if(pressScale <= 1)
                pressScale = 1.2f;

            scaleDelta = typedArray.getFloat(R.styleable.pressureview_maxScaleDelta, scaleDelta);
            // Keeping scaleDelta in (0, maxScale) keeps the pressed scale positive; for example,
            // maxScale 1 with delta 0.3 gives 0.7.
            if(scaleDelta <= 0 || scaleDelta >= maxScale)
                scaleDelta = 0.3f;

            typedArray.recycle();
        }

        // A transparent background leaves the drawn path as the only coloured area.
        setBackgroundColor(Color.TRANSPARENT);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(pressColor);

        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();

        // The stored points are relative to the centre, so the canvas origin moves there before
        // the path is built.
        canvas.translate(halfWidth, halfHeight);

        // 重置路径
        path.reset();
        // The path is rebuilt each frame from the arrays, so it always reflects the latest
        // refreshPoints call.
        path.moveTo(anchorPoints[0], anchorPoints[1]);

        path.cubicTo(controlPoints[0], controlPoints[1], controlPoints[2],
                controlPoints[3], anchorPoints[2], anchorPoints[3]);

        path.cubicTo(controlPoints[4], controlPoints[5], controlPoints[6],
                controlPoints[7], anchorPoints[4], anchorPoints[5]);

        path.cubicTo(controlPoints[8], controlPoints[9], controlPoints[10],
                controlPoints[11], anchorPoints[6], anchorPoints[7]);

        path.cubicTo(controlPoints[12], controlPoints[13], controlPoints[14],
                controlPoints[15], anchorPoints[0], anchorPoints[1]);

        canvas.drawPath(path, fillPaint);

        canvas.restore();

        // The superclass draws after the shape, so the button text appears on top of it.
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division drops odd pixels; for example, h = 301 gives halfHeight 150.
        halfHeight = h / 2;
        halfWidth = w / 2;

        refreshPoints();
    }

    /**
     * 初始化数据点
     */
    public final void refreshPoints() {
        // Example: w = 400, h = 200, scale 0.7 gives scaledHalfWidth 140 and scaledHalfHeight 70,
        // so the first segment runs from (0, 100) through controls (140, 100) and (200, 70) to
        // (200, 0).
        scaledHalfHeight = halfHeight * scale;
        scaledHalfWidth = halfWidth * scale;

        // 四个锚点
        float p0x = 0f;
        float p0y = halfHeight;

        float p1x = halfWidth;
        float p1y = 0f;

        float p2x = 0f;
        float p2y = -halfHeight;

        float p3x = -halfWidth;
        float p3y = 0f;

        anchorPoints[0] = p0x;
        anchorPoints[1] = p0y;

        anchorPoints[2] = p1x;
        anchorPoints[3] = p1y;

        anchorPoints[4] = p2x;
        anchorPoints[5] = p2y;

        anchorPoints[6] = p3x;
        anchorPoints[7] = p3y;

        // 8个控制点

        controlPoints[0] = p0x +  scaledHalfWidth;
        controlPoints[1] = p0y;

        controlPoints[2] = p1x;
        controlPoints[3] = p1y +  scaledHalfHeight;

        controlPoints[4] = p1x;
        controlPoints[5] = p1y - scaledHalfHeight;

        controlPoints[6] = p2x +  scaledHalfWidth;
        controlPoints[7] = p2y;

        controlPoints[8] = p2x - scaledHalfWidth;
        controlPoints[9] = p2y;

        controlPoints[10] = p3x;
        controlPoints[11] = p3y - scaledHalfHeight;

        controlPoints[12] = p3x;
        controlPoints[13] = p3y + scaledHalfHeight;

        controlPoints[14] = p0x - scaledHalfWidth;
        controlPoints[15] = p0y;
    }


    /**
     * 手指按下时，执行按下动画，缩放动画
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:{

                final ValueAnimator shapeAnim = ValueAnimator.ofFloat(0f,  1f);
                shapeAnim.setInterpolator(new OvershootInterpolator());
                shapeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // pressAnimSet is assigned before start(), so this check limits shape
                        // updates to the time that set is running.
                        if(pressAnimSet.isRunning()){
                            // getAnimatedFraction returns the interpolated fraction, so the
                            // overshoot briefly takes scale below maxScale - scaleDelta before it
                            // settles there.
                            scale = maxScale - scaleDelta * animation.getAnimatedFraction();
                            refreshPoints();
                            postInvalidate();
                        }

                    }
                });

                // These animate the view's own scaleX and scaleY properties about its pivot,
                // enlarging the text and the shape together.
                ValueAnimator scaleXAnim = ObjectAnimator.ofFloat(this,"scaleX",1,pressScale);
                ValueAnimator scaleYAnim = ObjectAnimator.ofFloat(this,"scaleY",1,pressScale);
                scaleXAnim.setInterpolator(new OvershootInterpolator());
                scaleYAnim.setInterpolator(new OvershootInterpolator());

                pressAnimSet = new AnimatorSet();
                pressAnimSet.playTogether(shapeAnim, scaleXAnim,scaleYAnim);
                pressAnimSet.setDuration(duration);
                pressAnimSet.start();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:{
                // scale is computed from the animated fraction rather than from this animator's
                // values.
                final ValueAnimator shapeAnim = ValueAnimator.ofFloat(0f,  1.5f, 1f);
                shapeAnim.setInterpolator(new OvershootInterpolator(4f));
                shapeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {


                        if(releaseAnimSet.isRunning()){
                            // Fraction 0 gives maxScale - scaleDelta and fraction 1 gives
                            // maxScale, so with defaults the shape goes 0.7 to 1.0, overshooting
                            // above that with tension 4.
                            scale = maxScale - scaleDelta + scaleDelta * animation.getAnimatedFraction();
                            refreshPoints();
                            postInvalidate();
                        } else {
                            Log.e("TAG","as1 not running");
                        }

                    }
                });
                ValueAnimator scaleXAnim = ObjectAnimator.ofFloat(this,"scaleX",pressScale,1f);
                ValueAnimator scaleYAnim = ObjectAnimator.ofFloat(this,"scaleY",pressScale,1f);
                scaleXAnim.setInterpolator(new OvershootInterpolator(5f));
                scaleYAnim.setInterpolator(new OvershootInterpolator(5f));

                releaseAnimSet = new AnimatorSet();
                releaseAnimSet.playTogether(shapeAnim, scaleXAnim, scaleYAnim);
                releaseAnimSet.setDuration(duration);
                releaseAnimSet.start();

                break;
            }
        }

        // Returning the superclass result keeps the normal button click and state handling.
        return super.onTouchEvent(event);
    }
}
