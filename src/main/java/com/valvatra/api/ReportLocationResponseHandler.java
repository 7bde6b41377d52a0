/*
 * Accepts the location-report reply and only passes success and finish on to the base handler.
 */
package com.valvatra.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class ReportLocationResponseHandler extends JsonHttpResponseHandler {

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

}
