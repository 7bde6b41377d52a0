package com.valvatra.more;

import java.util.Map;

/**
 * Writes a newer-version notice into the version row of MoreActivity.
 */
class VersionCheckCallback extends com.pgyersdk.h.b {

	final MoreActivity activity;

    VersionCheckCallback(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(String s) {
        com.pgyersdk.f.a_2 updateInfo = c(s);
        ((Map)activity.menuItems.get(5)).put("value", "有新版本" + updateInfo.a());
        activity.adapter.notifyDataSetChanged();
    }
}
