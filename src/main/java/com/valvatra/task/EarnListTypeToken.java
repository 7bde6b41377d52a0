/*
 * Gson TypeToken capturing List<UserTasKModel>, which EarnListResponseHandler uses to parse the
 * reply's list array into models.
 */
package com.valvatra.task;

import com.google.gson.reflect.TypeToken;
import com.valvatra.model.UserTasKModel;

import java.util.List;

class EarnListTypeToken extends TypeToken<List<UserTasKModel>>{
    final EarnListResponseHandler handler;

    EarnListTypeToken(EarnListResponseHandler listResponseHandler){
        handler = listResponseHandler;
    }
}
