/*
 * Builds a bare progress dialog whose only content is a ProgressBar.
 */
package com.dradatro.topsdk.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

public final class TOPLoadingDialog {
    private TOPLoadingDialog() {
    }

    /**
     * A spinner; the caller shows and dismisses it.
     */
    public static Dialog initLoading(Activity activity, boolean cancelable) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        // With cancelable false, the back key cannot close it, so it stays up until the caller
        // dismisses it.
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
