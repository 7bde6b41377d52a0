/*
 * A Gson TypeToken subclass that captures UserModel as a reflective Type and keeps a reference to
 * the handler that created it.
 */
package com.valvatra.show;

import com.google.gson.reflect.TypeToken;
import com.valvatra.model.UserModel;

class UserModelTypeToken extends TypeToken<UserModel> {
	final UserInfoResponseHandler responseHandler;

	UserModelTypeToken(UserInfoResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}
}
