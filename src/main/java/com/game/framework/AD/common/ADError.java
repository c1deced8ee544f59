/*
 * Packs an ad failure's unit id, code, message and format into a JSON object under keys that match
 * the field names.
 */
package com.game.framework.AD.common;

import org.json.JSONException;
import org.json.JSONObject;

public class ADError {
    public String unit_id;
    public String code;
    public String message;
    public String ad_format;
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A field left null is left out of the result, because put with a null value drops the
            // key.
            jsonObject.put("unit_id", unit_id);
            jsonObject.put("code", code);
            jsonObject.put("message", message);
            jsonObject.put("ad_format", ad_format);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
