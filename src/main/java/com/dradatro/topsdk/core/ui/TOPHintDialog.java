/*
 * The dialog's texts are set through chained setters before it is shown, and onCreate binds them
 * to the layout. All three buttons share one click listener. That listener dismisses the dialog
 * first and then picks the callback by the clicked view's id.
 */
package com.dradatro.topsdk.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dradatro.topsdk.api.R;

/**
 * A title, a message, a negative and a positive button, and a close button; every button dismisses
 * the dialog and tells the listener.
 */
public class TOPHintDialog extends Dialog {
    /**
     * The setters only store values, which reach the views in onCreate when the dialog is first
     * shown, so setter calls after that have no visible effect.
     */
    private String title;
    private String message;
    private String negative;
    private String positive;
    private OnClickBottomListener listener;

    public TOPHintDialog(Activity activity) {
        super(activity);
    }

    public TOPHintDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TOPHintDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public TOPHintDialog setNegative(String negative) {
        this.negative = negative;
        return this;
    }

    public TOPHintDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public TOPHintDialog setOnClickBottomListener(OnClickBottomListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain top_hint_title, top_hint_message, top_hint_negative,
        // top_hint_positive and top_hint_close; if any is missing, the lookup returns null and
        // onCreate throws.
        setContentView(R.layout.top_hint_dialog);
        ((TextView) findViewById(R.id.top_hint_title)).setText(title);
        ((TextView) findViewById(R.id.top_hint_message)).setText(message);
        ((TextView) findViewById(R.id.top_hint_negative)).setText(negative);
        ((TextView) findViewById(R.id.top_hint_positive)).setText(positive);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog or finishes the activity does so once this one is gone.
                dismiss();
                // With no listener set, every button only dismisses the dialog.
                if (listener == null) {
                    return;
                }
                if (v.getId() == R.id.top_hint_positive) {
                    listener.onPositiveClick();
                } else if (v.getId() == R.id.top_hint_negative) {
                    listener.onNegativeClick();
                } else {
                    listener.onCloseClick();
                }
            }
        };
        findViewById(R.id.top_hint_negative).setOnClickListener(click);
        findViewById(R.id.top_hint_positive).setOnClickListener(click);
        findViewById(R.id.top_hint_close).setOnClickListener(click);
    }

    /**
     * Receives exactly one of the three callbacks per click, always after the dialog has been
     * dismissed.
     */
    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegativeClick();

        void onCloseClick();
    }
}
