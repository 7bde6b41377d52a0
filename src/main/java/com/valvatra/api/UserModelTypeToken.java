/*
 * Gson type token that names UserModel as the parse target; the stored handler is kept but plays
 * no part in the type.
 */
package com.valvatra.api;

import com.google.gson.reflect.TypeToken;
import com.valvatra.model.UserModel;

class UserModelTypeToken extends TypeToken<UserModel> {
	final LoginResponseHandler handler;
	UserModelTypeToken(LoginResponseHandler handler){
		super();
		this.handler = handler;
	}
}
