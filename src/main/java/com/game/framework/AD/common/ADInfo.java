/*
 * Plain holder for an ad's unit id, network, revenue and format. toJson writes them under the same
 * keys ADBase uses, and null fields are left out because org.json drops null values.
 */
package com.game.framework.AD.common;

import org.json.JSONException;
import org.json.JSONObject;

public class ADInfo  {
    public String unit_id;
    public String network_name;
    public String revenue;
    public String ad_format;
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("unit_id", unit_id);
            jsonObject.put("network_name", network_name);
            jsonObject.put("revenue", revenue);
            jsonObject.put("ad_format", ad_format);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
