/*
 * A dialog with three buttons that share one click handler: set default, remove and cancel. The
 * handler always dismisses first, then calls the listener for the first two buttons, while cancel
 * only dismisses.
 */
package com.lorsanex.linkstarry.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorsanex.linkstarry.R;

/**
 * Actions on one payout account: make it the default, or remove it. Either choice closes the
 * dialog before its callback runs.
 */
public class PaymentActionDialog extends Dialog implements View.OnClickListener {

    /**
     * Public and not final, so it can be replaced after construction. It must be non-null whenever
     * set default or remove is tapped.
     */
    public PaymentActionListener listener;

    public PaymentActionDialog(Context context, PaymentActionListener listener) {
        // Uses the alert_dialog style resource in place of the default dialog theme.
        super(context, R.style.alert_dialog);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment_action);
        findViewById(R.id.set_default_button).setOnClickListener(this);
        findViewById(R.id.remove_button).setOnClickListener(this);
        findViewById(R.id.negative_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        if (id == R.id.set_default_button) {
            listener.onSetDefault();
        } else if (id == R.id.remove_button) {
            listener.onRemove();
        }
    }

    public interface PaymentActionListener {
        void onSetDefault();

        void onRemove();
    }
}
