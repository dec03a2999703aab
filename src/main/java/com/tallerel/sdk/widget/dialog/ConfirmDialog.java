/*
 * Builds its layout in code: a message above a row of two buttons that start blank. Callers give
 * each button its text and action through the set methods; until then a button has no text and a
 * tap does nothing.
 */
package com.tallerel.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A message with two buttons; a button dismisses the dialog, then calls its listener. */
public class ConfirmDialog extends Dialog {

    private final Button cancelButton, confirmButton;

    public ConfirmDialog(Context context, String msg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside taps do not close it; only the two buttons
        // do.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView message = new TextView(context);
        message.setText(msg);
        layout.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        confirmButton = new Button(context);
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        layout.addView(buttons);
        setContentView(layout);
    }

    /**
     * text and listener replace any earlier ones; listener must not be null, because it is called
     * on every tap.
     */
    public void setCancelClickListener(String text, View.OnClickListener listener) {
        bind(cancelButton, text, listener);
    }

    public void setConfirmClickListener(String text, View.OnClickListener listener) {
        bind(confirmButton, text, listener);
    }

    private void bind(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(v -> {
            // Dismissing first means the listener runs with the dialog already closed, and the
            // dialog stays closed even if the listener throws.
            dismiss();
            listener.onClick(v);
        });
    }
}
