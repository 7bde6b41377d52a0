package com.valvatra.more;

import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.UpdateManagerListener;
import com.valvatra.ui.DialogHelper;

/**
 * Version check started from the menu row. onNoUpdateAvailable shows an up-to-date alert;
 * onUpdateAvailable offers a download dialog naming the version.
 */
class UpdateDialogCallback extends UpdateManagerListener {

    final MoreItemClickListener itemListener;

    UpdateDialogCallback(MoreItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onNoUpdateAvailable() {
        DialogHelper.showAlertWithTitle(itemListener.activity, "版本更新", "已经是最新版本");
    }

    @Override
    public void onUpdateAvailable(String result) {
        AppBean updateInfo = getAppBeanFromString(result);
        DialogHelper.showDownloadDialog(itemListener.activity, "版本更新", "新版本" + updateInfo.getVersionName() + "，是否去下载？", new UpdateDownloadClickListener(this, updateInfo));
    }
}
