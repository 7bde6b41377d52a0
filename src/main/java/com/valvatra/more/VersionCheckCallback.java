/*
 * Silent version check started from MoreActivity.onCreate. When no update exists the menu is left
 * unchanged. When one exists, row 5's value becomes "有新版本" plus the version name, for example
 * "有新版本2.1", and the list is redrawn so MoreAdapter colors that row red.
 */
package com.valvatra.more;

import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.UpdateManagerListener;

class VersionCheckCallback extends UpdateManagerListener {

	final MoreActivity activity;

    VersionCheckCallback(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoUpdateAvailable() {
    }

    @Override
    public void onUpdateAvailable(String result) {
        AppBean updateInfo = getAppBeanFromString(result);
        activity.menuItems.get(5).put("value", "有新版本" + updateInfo.getVersionName());
        activity.adapter.notifyDataSetChanged();
    }
}
