/*
 * Gson TypeToken subclass capturing List<UserTasKModel>, so the parsed earnings list keeps its
 * element type.
 */
package com.valvatra;

import com.google.gson.reflect.TypeToken;
import com.valvatra.model.UserTasKModel;

import java.util.List;

class UserTaskListTypeToken extends TypeToken<List<UserTasKModel>> {
    final LatestEarnResponseHandler handler;

    UserTaskListTypeToken(final LatestEarnResponseHandler latestEarnResponseHandler) {

        handler = latestEarnResponseHandler;
    }
}
