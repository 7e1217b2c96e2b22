/*
 * A clickable FrameLayout stacks a centred TextView over a centred ProgressBar and swaps between
 * them. performClick hides the text and shows the spinner before the click listener runs, and
 * stopLoading swaps back. The public loading flag holds that state in between, so every path that
 * starts work must end in stopLoading, or later taps are dropped. The spinner's size follows the
 * text size, and its tint follows the text colour.
 */
package com.lorsanex.linkstarry.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Text button that shows a spinner instead of its text from the moment it is tapped until
 * stopLoading() is called. It reads android:text, android:textColor and android:textSize.
 */
public class LottieLoadingButton extends FrameLayout {

    /** Sorted by attribute id, as obtainStyledAttributes needs. */
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text};

    public final TextView contentText;
    public final ProgressBar progressBar;
    /**
     * True from a tap until stopLoading(); performClick reads it to drop taps in between.
     */
    public boolean loading;

    public LottieLoadingButton(Context context) {
        this(context, null);
    }

    public LottieLoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieLoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Makes the frame itself take taps and route them through performClick.
        setClickable(true);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Index 0 is textSize, following ATTRS order; without it the default is 16sp converted to
        // pixels.
        float textSize = a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        ColorStateList textColor = a.getColorStateList(1);
        CharSequence text = a.getText(2);
        a.recycle();

        contentText = new TextView(context);
        contentText.setGravity(Gravity.CENTER);
        // textSize is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a second
        // time.
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentText.setText(text);
        // Without android:textColor the TextView keeps its default colour, which the spinner tint
        // below still copies.
        if (textColor != null) {
            contentText.setTextColor(textColor);
        }
        addView(contentText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminateTintList(contentText.getTextColors());
        progressBar.setVisibility(GONE);
        // E.g. 16sp at density 2 and font scale 1 is 32 px, giving a 48 px square spinner.
        int size = Math.round(textSize * 1.5f);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    public boolean performClick() {
        // A tap while loading is ignored, so one request runs at a time. The loading state starts
        // before the listener runs, so a listener may end it at once with stopLoading().
        if (loading) {
            return true;
        }
        loading = true;
        contentText.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
        return super.performClick();
    }

    /** Shows the text again and takes taps. */
    public void stopLoading() {
        loading = false;
        progressBar.setVisibility(GONE);
        contentText.setVisibility(VISIBLE);
    }

    public void setContentText(String text) {
        contentText.setText(text);
    }

    /** Colours the text and the spinner. */
    public void setTextColor(int color) {
        contentText.setTextColor(color);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }
}
