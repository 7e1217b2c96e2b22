/*
 * Shows a two-button alert with an optional title and message, animating its content in on start
 * and out on every close. The constructor loads the enter and exit animations and builds a window
 * fade. onCreate inflates the layout, finds the views and replays every stored setting through the
 * setters; onStart resets the views and animates them in. Each setter stores its value in a field
 * and updates the view only when it exists, so configuration may come before or after the dialog
 * is created. When the exit animation ends, the real cancel or dismiss runs through the
 * superclass.
 */
package com.lorsanex.linkstarry.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import animation.AnimationLoader;

import com.lorsanex.linkstarry.R;

public class MainAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * A null listener makes its button close the dialog itself: the negative button by cancelling,
     * the positive one by dismissing.
     */
    public OnButtonClickListener positiveListener, negativeListener;
    public AnimationSet enterAnimation;
    public AnimationSet exitAnimation;
    public Animation dimAnimation;
    public String title, message, messageHighlight, positiveText, negativeText;
    /**
     * Zero means the default color; any other value is used as a color resource ID.
     */
    public int positiveColor = 0, negativeColor = 0;
    /**
     * negativeVisible starts true, so the negative button shows unless hidden; the other two
     * record the last setter call.
     */
    public boolean negativeVisible = true, titleVisible, messageVisible;

    public Context context;
    
    public int gravity = Gravity.CENTER;
    
    public TextView titleView, messageView, negativeButton, positiveButton;

    /**
     * Set by animateDismiss and read when the exit animation ends; decides cancel versus dismiss.
     */
    public boolean canceling;

    public View contentView;

    public MainAlertDialog(Context context) {
        super(context, R.style.alert_dialog);

        this.context = context; 

        // Outside touches and the framework's back handling do not cancel; closing goes through
        // the buttons or onKeyDown.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Both casts require the animation resources to be animation sets.
        enterAnimation = (AnimationSet) AnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        exitAnimation = (AnimationSet) AnimationLoader.loadAnimation(getContext(), R.anim.modal_out);

        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.setVisibility(View.GONE);
                // Deferred so the close happens after this animation callback returns rather than
                // inside it.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (canceling) {
                            // The Dialog versions are needed here, since this class's cancel and
                            // dismiss would restart the exit animation.
                            MainAlertDialog.super.cancel();
                        } else {
                            MainAlertDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        dimAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Window alpha falls linearly over 120 ms: interpolatedTime 0.25 gives alpha 0.75,
                // and 1 gives a fully transparent window.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(params);
            }
        };
        dimAnimation.setDuration(120);
    }

    @Override
    public void cancel() {
        animateDismiss(true);
    }

    @Override
    public void dismiss() {
        animateDismiss(false);
    }

    public final void animateDismiss(boolean canceling) {
        this.canceling = canceling;
        // The fade borrows the positive button to receive animation frames; both views come from
        // onCreate, so this must run after the dialog is created.
        positiveButton.startAnimation(dimAnimation);  // fade window out
        contentView.startAnimation(exitAnimation);
    }

    public MainAlertDialog setNegativeListener(OnButtonClickListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    public MainAlertDialog setNegativeVisible(boolean negativeVisible) {

        this.negativeVisible = negativeVisible;

        if (negativeButton != null) {
            if (negativeVisible) {
                negativeButton.setVisibility(View.VISIBLE);
            } else {
                negativeButton.setVisibility(View.GONE);
            }
        }

        return this;
    }

    public MainAlertDialog setNegativeText(String text) {
        negativeText = text;
        if (negativeButton != null && text != null) {
            negativeButton.setText(text);
        }
        return this;
    }

    public MainAlertDialog setNegativeColor(int color) {

        negativeColor = color;

        if (negativeButton != null) {
            // A non-zero value is resolved as a color resource ID; 0 picks the grey default.
            if (negativeColor != 0) {
                negativeButton.setTextColor(context.getResources().getColor(negativeColor));
            } else {
                negativeButton.setTextColor(context.getResources().getColor(R.color.text_normal_grey));
            }
        }
        return this;
    }

    public MainAlertDialog setPositiveListener(OnButtonClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public MainAlertDialog setPositiveText(String positiveText) {

        this.positiveText = positiveText;

        if (positiveButton != null && positiveText != null) {
            positiveButton.setText(positiveText);
        }

        return this;
    }

    public MainAlertDialog setPositiveColor(int color) {

        positiveColor = color;

        if (positiveButton != null) {
            // Same rule as the negative button, but the default is red.
            if (positiveColor != 0) {
                positiveButton.setTextColor(context.getResources().getColor(positiveColor));
            } else {
                positiveButton.setTextColor(context.getResources().getColor(R.color.text_normal_red));
            }
        }
        return this;
    }

    public MainAlertDialog setMessageWithHighlight(String msg, String highlightMsg) {

        this.message = msg;
        this.messageHighlight = highlightMsg;

        // Needs the view and both strings; with a null highlight nothing changes, so the plain
        // text from setMessage stays.
        if (messageView != null && msg != null && highlightMsg != null) {
            SpannableString spannableMessage = new SpannableString(msg);
            // Only the first occurrence is bold: for the message "Dial 1234 now" and the highlight
            // "1234", start is 5 and the span covers 5 to 9.
            int start = msg.indexOf(highlightMsg);

            Typeface font = ResourcesCompat.getFont(context, R.font.poppins_bold);
            
            // TypefaceSpan(Typeface) needs API 28; skip when the highlight is not in the message
            if (start >= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                spannableMessage.setSpan(
                        new TypefaceSpan(font),
                        start,
                        start + highlightMsg.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }

            // An empty message hides the view, while a highlight with no match still sets the
            // unstyled text.
            if (msg.isEmpty()) {
                setMessageVisible(false);
            } else {
                setMessageVisible(true);
                messageView.setText(spannableMessage);
            }

        }

        return this;
    }

    public MainAlertDialog setMessage(String message) {

        this.message = message;

        if (messageView != null && message != null) {
            // An empty message hides the view; a null one leaves the view untouched.
            if (message.isEmpty()) {
                setMessageVisible(false);
            } else {
                setMessageVisible(true);
                messageView.setText(this.message);
            }
        }

        return this;
    }

    public MainAlertDialog setGravity(int gravity) {

        this.gravity = gravity;

        if (messageView != null) {
            messageView.setGravity(gravity);
        }

        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.negative_button) {
            if (negativeListener != null) {
                negativeListener.onClick(this);
            } else {
                // Without a listener the negative button cancels, so cancel listeners run, while
                // the positive button below only dismisses.
                animateDismiss(true);
            }
        } else if (id == R.id.positive_button) {
            if (positiveListener != null) {
                // Disabled so repeat taps cannot fire the listener twice; the listener must close
                // the dialog, and onStart enables the button again.
                positiveButton.setClickable(false);
                positiveListener.onClick(this);
            } else {
                animateDismiss(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_main_alert);

        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        titleView = findViewById(R.id.title_view);
        messageView = findViewById(R.id.content_text);
        negativeButton = findViewById(R.id.negative_button);
        positiveButton = findViewById(R.id.positive_button);

        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);

        // Order matters: setMessage shows the plain text first, then setMessageWithHighlight
        // replaces it with the styled version when a highlight is set.
        setTitleText(title);
        setMessage(message);
        setMessageWithHighlight(message, messageHighlight);
        // Called even when no color was set, so the buttons get their default red and grey.
        setPositiveColor(positiveColor);
        setNegativeColor(negativeColor);
        setPositiveText(positiveText);
        setNegativeText(negativeText);
        setNegativeVisible(negativeVisible);
        setGravity(gravity);

    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes at once through the Dialog dismiss, skipping the exit animation despite
            // setCancelable(false).
            super.dismiss();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        // The enter animation plays every time the dialog starts, after undoing what an animated
        // dismiss left: a transparent window, hidden content and a disabled positive button.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1;
        getWindow().setAttributes(params);
        contentView.setVisibility(View.VISIBLE);
        positiveButton.setClickable(true);
        contentView.startAnimation(enterAnimation);
    }

    public MainAlertDialog setTitleText(String title) {
        this.title = title;
        if (titleView != null) {
            if (title != null) {
                // A non-null title also makes the view visible; null hides the view but leaves
                // titleVisible unchanged.
                setTitleVisible(true);
                titleView.setText(this.title);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public MainAlertDialog setMessageVisible(boolean visible) {

        this.messageVisible = visible;

        if (messageView != null) {
            // GONE rather than INVISIBLE, so a hidden message takes no layout space.
            messageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        return this;
    }

    public MainAlertDialog setTitleVisible(boolean visible) {

        this.titleVisible = visible;

        if (titleView != null) {
            titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        return this;
    }

    public interface OnButtonClickListener {
        void onClick(MainAlertDialog dialog);
    }


}
