/*
 * Hides the given view whenever its dialog is dismissed, undoing DialogHelper showing that view
 * when the invite-code dialog opens.
 */
package com.valvatra.ui;

import android.content.DialogInterface;
import android.view.View;

class CodeDialogDismissListener implements DialogInterface.OnDismissListener {
    private final View view;
    
    CodeDialogDismissListener(View view) {
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        view.setVisibility(View.GONE);
    }
}
