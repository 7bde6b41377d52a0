/*
 * Gson TypeToken subclass whose getType() yields UserModel for parsing profile responses.
 */
package com.valvatra;

import com.google.gson.reflect.TypeToken;
import com.valvatra.model.UserModel;

class UserInfoTypeToken extends TypeToken<UserModel> {
    final UserInfoResponseHandler handler;

    UserInfoTypeToken(final UserInfoResponseHandler userInfoResponseHandler) {

        handler = userInfoResponseHandler;
    }
}
