/*
 * Captures the generic List<WithDrawalModel> type so Gson can turn the response's JSON array into
 * withdrawal records.
 */
package com.valvatra.task;

import com.google.gson.reflect.TypeToken;
import com.valvatra.model.WithDrawalModel;

import java.util.List;

class WithdrawalListTypeToken extends TypeToken<List<WithDrawalModel>> {
    final WithdrawalListHandler handler;

    WithdrawalListTypeToken(WithdrawalListHandler handler) {
        this.handler = handler;
    }
}
