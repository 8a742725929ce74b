/*
 * Shows only a spinning progress bar, centred and sized to its content, as the dialog's whole
 * view; the dialog's own look comes from the theme id passed in.
 */
package com.melvevia.roundpay.usefull;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Full-screen progress dialog shown while a request runs.
 */
public class CustomLoader extends Dialog {

    public CustomLoader(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProgressBar progressBar = new ProgressBar(getContext());
        // The progress bar is the content view itself, so no layout file is needed, and
        // WRAP_CONTENT with CENTER keeps it small in the middle.
        setContentView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
