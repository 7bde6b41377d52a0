/*
 * Reads three transfer settings from the Umeng online configuration and keeps them in static
 * fields for this package. It also copies them into encrypted preferences under the same keys. It
 * then registers OnlineConfigListener, with the same context, for later configuration updates.
 */
package com.valvatra.ui;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.valvatra.common.UserPrefs;

public class OnlineConfigLoader {
    static String announce;
    static String wechatEnable;
    static String alipayEnable;

    public static void loadOnlineConfig(Context context) {
        MobclickAgent.updateOnlineConfig(context);
        announce = MobclickAgent.getConfigParams(context, "transfer_announce");
        alipayEnable = MobclickAgent.getConfigParams(context, "transfer_alipay_enable");
        wechatEnable = MobclickAgent.getConfigParams(context, "transfer_wechat_enable");

        UserPrefs.writeEncryptedString("transfer_announce", announce);
        UserPrefs.writeEncryptedString("transfer_alipay_enable", alipayEnable);
        UserPrefs.writeEncryptedString("transfer_wechat_enable", wechatEnable);

        MobclickAgent.setOnlineConfigureListener(new OnlineConfigListener(context));
    }

}
