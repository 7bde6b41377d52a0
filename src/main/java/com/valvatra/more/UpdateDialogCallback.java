package com.valvatra.more;

import com.valvatra.ui.DialogHelper;

/**
 * Version check started from the menu row. a() shows an up-to-date alert; a(String) offers a
 * download dialog naming the version.
 */
class UpdateDialogCallback extends com.pgyersdk.h.b {

    final MoreItemClickListener itemListener;

    UpdateDialogCallback(MoreItemClickListener onitemclicklistener) {
        itemListener = onitemclicklistener;
    }

    @Override
    public void a() {
        DialogHelper.showAlertWithTitle(itemListener.activity, "版本更新", "已经是最新版本");
    }

    @Override
    public void a(String s) {
        com.pgyersdk.f.a_2 updateInfo = c(s);
        DialogHelper.showDownloadDialog(itemListener.activity, "版本更新", "新版本" + updateInfo.a() + "，是否去下载？", new UpdateDownloadClickListener(this, updateInfo));
    }
}
