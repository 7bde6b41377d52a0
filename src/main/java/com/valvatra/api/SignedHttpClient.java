package com.valvatra.api;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The client every request is made with; SignedRequestParams carries the signature.
 */
public class SignedHttpClient extends AsyncHttpClient {
}
