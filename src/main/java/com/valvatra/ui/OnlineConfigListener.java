/*
 * Runs when online parameters arrive and copies three of them into encrypted preferences.
 */
package com.valvatra.ui;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.valvatra.common.UserPrefs;

import org.json.JSONObject;

/**
 * 在线参数更新后保存提现公告和两个提现开关，与 OnlineConfigLoader.loadOnlineConfig 相同。
 */
class OnlineConfigListener implements MobclickAgent.OnlineConfigureListener {
    private final Context context;

    OnlineConfigListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDataReceived(JSONObject params) {
        // The params passed in are ignored; each value is read again through getConfigParams. A
        // null result is stored as blank, so later reads return "".
        UserPrefs.writeEncryptedString("transfer_announce", MobclickAgent.getConfigParams(context, "transfer_announce"));
        UserPrefs.writeEncryptedString("transfer_alipay_enable", MobclickAgent.getConfigParams(context, "transfer_alipay_enable"));
        UserPrefs.writeEncryptedString("transfer_wechat_enable", MobclickAgent.getConfigParams(context, "transfer_wechat_enable"));
    }
}
