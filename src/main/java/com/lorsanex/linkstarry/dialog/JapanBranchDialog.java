/*
 * Shows a one-button modal whose text sits on the confirm button, animating its content in on
 * start and out on every close. The constructor prepares three animations. onCreate inflates the
 * layout and finds the views, and onStart resets them and plays the enter animation.
 * animateDismiss runs the window fade and the exit animation together, and when the exit animation
 * ends the real cancel or dismiss runs through the superclass.
 */
package com.lorsanex.linkstarry.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import animation.AnimationLoader;

import com.lorsanex.linkstarry.R;

public class JapanBranchDialog extends Dialog implements View.OnClickListener {

    /**
     * Text for the confirm button, kept so onCreate can apply a value set before the button
     * exists.
     */
    public String message;
    public OnConfirmListener listener;

    public View contentView;
    public TextView confirmButton;

    public AnimationSet enterAnimation;
    public AnimationSet exitAnimation;
    public Animation dimAnimation;

    /**
     * Set by animateDismiss and read when the exit animation ends, to choose between cancelling
     * and dismissing; the latest call decides.
     */
    public boolean canceling;

    public JapanBranchDialog(Context context) {
        super(context, R.style.alert_dialog);

        // With both off, neither the framework's back handling nor an outside touch closes the
        // dialog; it closes from the button or the onKeyDown override.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The casts require both animation resources to be animation sets.
        enterAnimation = (AnimationSet) AnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        exitAnimation = (AnimationSet) AnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.setVisibility(View.GONE);
                // Posting runs the real close on a later turn of the message loop, after this
                // animation callback has returned.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (canceling) {
                            // Calls the Dialog versions, because this class's cancel and dismiss
                            // would start the exit animation again.
                            JapanBranchDialog.super.cancel();
                        } else {
                            JapanBranchDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        dimAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Drives window opacity from 1 to 0: at interpolatedTime 0.5 the window has alpha
                // 0.5, and after 120 ms it is transparent.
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
        // The fade is attached to the button only so it receives frames; both views are set in
        // onCreate, so this must run after the dialog is created.
        confirmButton.startAnimation(dimAnimation);  // fade window out
        contentView.startAnimation(exitAnimation);
    }

    public JapanBranchDialog setConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public JapanBranchDialog setMessage(String message) {
        this.message = message;
        // Before onCreate, the text is only stored here, and onCreate applies it.
        if (confirmButton != null && message != null) {
            confirmButton.setText(message);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.positive_button) {
            if (listener != null) {
                // Disabling the button stops repeat taps from calling the listener again; the
                // listener must close the dialog, and onStart enables the button again.
                confirmButton.setClickable(false);
                listener.onConfirm(this);
            } else {
                animateDismiss(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_japan_branch_number);
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        confirmButton = findViewById(R.id.positive_button);
        confirmButton.setOnClickListener(this);
        setMessage(message);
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
        // dismiss left: a transparent window, hidden content and a disabled confirm button.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1;
        getWindow().setAttributes(params);
        contentView.setVisibility(View.VISIBLE);
        confirmButton.setClickable(true);
        contentView.startAnimation(enterAnimation);
    }


    public interface OnConfirmListener {
        void onConfirm(JapanBranchDialog dialog);
    }

}
