/*
 * Request parameters that sign themselves. The constructor adds the saved user key; buildUrl
 * gathers every put parameter plus five device and time fields, signs them with an MD5 of a
 * sorted, URL-encoded query string followed by a fixed salt, and returns the URL carrying the
 * common fields and that signature. Call buildUrl once per instance after all puts, because
 * allParams is never cleared and a second call would sign stale values.
 */
package com.valvatra.api;

import android.os.Build;

import com.loopj.android.http.RequestParams;
import com.valvatra.QCApplication;
import com.valvatra.common.UserPrefs;
import com.valvatra.ui.AppUtil;
import com.valvatra.ui.LogUtil;
import com.valvatra.ui.StringUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SignedRequestParams extends RequestParams {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	//添加基本参数
    List<NameValuePair> commonParams = new ArrayList<NameValuePair>();
    //请求参数信息
    List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
    //全部参数
    List<NameValuePair> allParams = new ArrayList<NameValuePair>();
    /**
     * Holds the signature from the most recent buildUrl call.
     */
    String sig = "";

    public SignedRequestParams() {
        super();
        // A blank or null key adds no uKey field at all.
        if(!StringUtils.isNullOrBlank(UserPrefs.loadUser().getU_key())){
        	this.put("uKey", UserPrefs.loadUser().getU_key());
        }
    }

    private String signParams(List<NameValuePair> params){
        // Clears and rebuilds the common fields, so the timestamp signed here is the same one
        // buildUrl later writes into the query string.
        addCommonParams();
        for (int i = 0; i < params.size(); i++) {
            requestParams.add(new BasicNameValuePair(params.get(i).getName(), params.get(i).getValue()));
        }
        // At this point allParams holds the put parameters added by buildUrl, so it ends up with
        // those plus the common fields.
        allParams.addAll(commonParams);
        return computeSignature(allParams);
    }

    private void addCommonParams(){
        requestParams.clear();
        commonParams.clear();
        commonParams.add(new BasicNameValuePair("_os_version", Build.VERSION.RELEASE+""));//操作系统版本号
        commonParams.add(new BasicNameValuePair("_client_version",  1+""));
        commonParams.add(new BasicNameValuePair("_app_version", AppUtil.getVersionName(QCApplication.appContext)));//应用的版本名称
        commonParams.add(new BasicNameValuePair("_device_type", Build.MODEL));
        // Millisecond timestamp, different on each call, which keeps every signature distinct.
        commonParams.add(new BasicNameValuePair("_ts", System.currentTimeMillis()+""));
    }

    public String buildUrl(String url){
        this.addCommonParams();
        // Snapshot of the put parameters; later puts are not signed.
        allParams.addAll(this.getParamsList());

        sig = this.signParams(allParams);

        String signedUrl = url;
        signedUrl += "?";
        // The query string ends in '&', so appending "sig=" yields, for example,
        // "…&_ts=123&sig=9F…".
        signedUrl += this.buildQueryString(commonParams);
        signedUrl+="sig=";
        signedUrl+=sig;

        LogUtil.d("url", signedUrl);

        return signedUrl;
    }

    public static String computeSignature(List<NameValuePair> params) {
        String unsignedQueryStr = buildQueryString(params);
        // Drops the trailing '&' before salting; an empty list would make this substring throw,
        // but buildUrl always supplies five common fields.
        unsignedQueryStr = unsignedQueryStr.substring(0,unsignedQueryStr.length()-1);
        LogUtil.d("sig", unsignedQueryStr);
        // The salt follows the last value directly with no separator.
        unsignedQueryStr += "YOUR_SIGNATURE_SALT";
        return md5(unsignedQueryStr);
    }

    /**
     * Names are sorted in String natural order, where uppercase letters come before '_' and '_'
     * comes before lowercase. Each name gets the value of its first matching pair, so [b=2, a=1]
     * becomes "a=1&b=2&" and a repeated name repeats its first value.
     */
    public static String buildQueryString(List<NameValuePair> params) {
        String queryString = "";
        //获取参数名
        String[] paramNames = new String[params.size()];
        for (int i = 0; i < params.size(); i++) {
            paramNames[i] = params.get(i).getName();
        }
        //排序
        Arrays.sort(paramNames);
        //拼接参数名称和参数数值
        for (int i = 0; i < paramNames.length; i++) {
            queryString += paramNames[i];
            for (NameValuePair nameValuePair : params) {
                if (nameValuePair.getName().equals(paramNames[i])) {
                    queryString += "=";
                    // The one-argument encode uses the platform default charset and turns spaces
                    // into '+'.
                    queryString += URLEncoder.encode(nameValuePair.getValue());
                    queryString += "&";
                    break;
                }
            }
        }
        return queryString;
    }

    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the signed bytes depend on it.
            md.update(string.getBytes());
            hash = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If MD5 is unavailable the signature becomes an empty string.
            return "";
        }
        return toHex(hash);
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking before the shift keeps a negative byte from sign-extending, so 0xAB yields
            // 'A' then 'B'; an MD5 digest gives 32 uppercase hex characters.
            hex.append(HEX_DIGITS[(bytes[i] & 0xF0) >>> 4]);
            hex.append(HEX_DIGITS[bytes[i] & 0x0F]);
        }
        return hex.toString();
    }
}
