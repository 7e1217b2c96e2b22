// Stand-in for the XUI library's bitmap helper (not served on any registry we reach): drawables and
// views to bitmaps.
package com.xuexiang.xui.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class l_2 {
    private l_2() {
    }

    /** The drawable as a bitmap (at least 1x1 px); null for a null drawable. */
    public static Bitmap m(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** A new bitmap, retried up to retryCount times after running out of memory; null if it fails or a size is not positive. */
    public static Bitmap g(int width, int height, Bitmap.Config config, int retryCount) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            if (retryCount > 0) {
                System.gc();
                return g(width, height, config, retryCount - 1);
            }
            return null;
        }
    }

    /** What the laid-out view shows, on white; null when the view has no size yet. */
    public static Bitmap b(View view) {
        Bitmap bitmap = g(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888, 1);
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
        }
        return bitmap;
    }
}
