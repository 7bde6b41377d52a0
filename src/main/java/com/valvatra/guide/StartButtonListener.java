/*
 * Handles the start button on the last guide page: it writes "1" under first_use via UserPrefs,
 * passes an Intent for LoginActivity to openActivity, then finishes the guide.
 */
package com.valvatra.guide;

import android.content.Intent;
import android.view.View;

import com.valvatra.common.UserPrefs;
import com.valvatra.login.LoginActivity;

class StartButtonListener implements View.OnClickListener {
    final GuideAdapter adapter;

    StartButtonListener(final GuideAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        UserPrefs.writeEncryptedString("first_use", "1");
        final Intent intent = new Intent(this.adapter.activity, LoginActivity.class);
        this.adapter.activity.openActivity(intent);
        this.adapter.activity.finish();
    }

}
