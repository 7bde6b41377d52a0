/*
 * Supplies Gson with the UserModel type through a TypeToken subclass that keeps its creating
 * handler.
 */
package com.valvatra.withdrawal;

import com.google.gson.reflect.TypeToken;
import com.valvatra.model.UserModel;

class UserModelTypeToken extends TypeToken<UserModel> {
	final UserInfoHandler handler;

	UserModelTypeToken(UserInfoHandler handler) {
		this.handler = handler;
	}
}
