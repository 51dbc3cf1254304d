/*
 * Parses key=value text into a JSONObject, splitting each item on its first '=' so values may
 * contain more of them.
 */
package com.dorrevik.payment.alipay;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayResultUtils {

    /**
     * 将 key=value 分隔的文本转为 JSONObject (值中可以含有 '=')
     */
    public static JSONObject splitToJson(String text, String separator) {
        JSONObject json = new JSONObject();
        // String.split treats separator as a regular expression, so characters such as | or . must
        // be escaped by the caller.
        for(String item : text.split(separator)) {
            int index = item.indexOf('=');
            // Items with no '=' or an empty key are skipped: with "&", "a=1&b=x=y&=z&c" yields a=1
            // and b=x=y. A repeated key keeps its last value.
            if(index <= 0) {
                continue;
            }
            try {
                json.put(item.substring(0, index), item.substring(index + 1));
            }
            catch(JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
