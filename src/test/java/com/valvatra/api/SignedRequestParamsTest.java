/*
 * Checks request signing. SignedRequestParams builds a sorted, encoded query string and appends a
 * 32-digit uppercase MD5 signature. The backend accepts a request whose parameters match their
 * signature, refuses one that was changed after signing with code 1, and refuses an unknown user
 * with code 2.
 */
package com.valvatra.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.valvatra.AppTest;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** J21 signed requests. */
public class SignedRequestParamsTest extends AppTest {

    /**
     * Signs the URL from the current parameters and then, if lateName is set, sets that parameter
     * to "2", so the posted body differs from what was signed. The JSON reply is captured in the
     * success callback and awaited.
     */
    private static JSONObject post(SignedRequestParams params, String url, String lateName) {
        final JSONObject[] answer = new JSONObject[1];
        String signed = params.buildUrl(url);
        if (lateName != null) {
            params.put(lateName, "2");
        }
        new SignedHttpClient().post(signed, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                answer[0] = response;
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void serverAcceptsSignedRequestAndRefusesAlteredOne() throws Exception {
        signIn("DEMOUSERKEY");
        SignedRequestParams params = new SignedRequestParams();
        params.put("page", "1");
        String url = params.buildUrl("https://www.tasks.example/apiv1/task/listAll");
        assertTrue(url.contains("_app_version=1.0&"));
        assertTrue(url.matches(".*&sig=[0-9A-F]{32}$"));
        SignedRequestParams good = new SignedRequestParams();
        good.put("page", "2");
        assertEquals(0, post(good, "https://www.tasks.example/apiv1/task/listAll", null).getInt("code"));
        SignedRequestParams altered = new SignedRequestParams();
        altered.put("page", "1");
        // page was 1 when signed but is posted as 2, so the signature no longer matches and the
        // reply carries code 1.
        JSONObject refused = post(altered, "https://www.tasks.example/apiv1/task/listAll", "page");
        assertEquals(1, refused.getInt("code"));
        assertEquals("签名错误", refused.getString("message"));
    }

    @Test
    public void unknownUserIsRefused() throws Exception {
        signIn("NOSUCHKEY");
        JSONObject refused = post(new SignedRequestParams(), "https://www.api-host.example/apiv1/user/index", null);
        assertEquals(2, refused.getInt("code"));
    }

    @Test
    public void queryStringSortsEncodesAndTakesFirstValue() {
        List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("b", "2"),
                new BasicNameValuePair("_ts", "9"), new BasicNameValuePair("a", "x y&"), new BasicNameValuePair("B", "1"),
                new BasicNameValuePair("b", "3"));
        // Sorting is by character code, so "B" (66) comes before "_ts" (95), "a" (97) and "b".
        // Every pair ends with "&", a space becomes "+" and "&" becomes "%26", and both b entries
        // carry the first value, 2.
        assertEquals("B=1&_ts=9&a=x+y%26&b=2&b=2&", SignedRequestParams.buildQueryString(params));
        // The signature is the MD5 of that same query string without its final "&", with the salt
        // appended.
        assertEquals(SignedRequestParams.md5("B=1&_ts=9&a=x+y%26&b=2&b=2YOUR_SIGNATURE_SALT"),
                SignedRequestParams.computeSignature(params));
        // md5 returns uppercase hex, which matches the sig pattern checked in the first test.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", SignedRequestParams.md5("abc"));
    }
}
