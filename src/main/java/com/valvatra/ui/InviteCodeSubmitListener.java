/*
 * On click, reads the field's current text, trims it and passes it with the activity and dialog to
 * Api.addInviteCode, whose code decides what happens to the dialog.
 */
package com.valvatra.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.valvatra.api.Api;

class InviteCodeSubmitListener implements View.OnClickListener {
    private final Activity activity;
    private final EditText editText;
    private final Dialog dialog;
    
    InviteCodeSubmitListener(Activity activity, EditText editText, Dialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        Api.addInviteCode(activity, editText.getText().toString().trim(), dialog);
    }
}
