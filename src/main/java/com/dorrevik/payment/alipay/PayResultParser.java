/*
 * Reads a status code from the string returned by the pay service, splitting it on ";" and then
 * "&" into JSON through PayResultUtils to reach the sign fields.
 */
package com.dorrevik.payment.alipay;

import org.json.JSONObject;

public final class PayResultParser {
    public static final int STATUS_FAILED = 0;
    public static final int STATUS_PENDING = 2;
    public static final int STATUS_SUCCESS = 1;
    String result;
    
    public PayResultParser(String result) {
        super();
        this.result = result;
    }
    
    public final int verifyResult() {
        // Status starts at STATUS_PENDING and only the catch changes it, so any result that parses
        // far enough returns 2, and any parse failure returns 0.
        int status = 2;
        try {
            String strRet = PayResultUtils.splitToJson(this.result, ";").getString("result");
            // Drops the first and last characters, so a value of {x&y} becomes x&y; an empty value
            // makes substring throw, which yields status 0.
            String strRetPath = strRet.substring(1, strRet.length() - 1);
            JSONObject objContent = PayResultUtils.splitToJson(strRetPath, "&");
            String type = objContent.getString("sign_type");
            type = type.replace("\"", "");
            String sign = objContent.getString("sign");
            sign = sign.replace("\"", "");
            // The sign type is read but no signature check changes the status
            type.equalsIgnoreCase("RSA");
        }
        catch(Exception e) {
            status = 0;
            e.printStackTrace();
        }
        
        return status;
    }
}
