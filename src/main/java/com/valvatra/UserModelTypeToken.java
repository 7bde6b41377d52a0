/*
 * Gson TypeToken subclass capturing UserModel, holding a reference to its HomeActivity.
 */
package com.valvatra;

import com.google.gson.reflect.TypeToken;
import com.valvatra.model.UserModel;

class UserModelTypeToken extends TypeToken<UserModel> {
    final HomeActivity homeActivity;

    UserModelTypeToken(HomeActivity homeActivity) {

        this.homeActivity = homeActivity;
    }
}
