/*
 * Builds a T from a JSON object, a JSON array or raw text; isJsonData says whether JSON is
 * expected.
 */
package com.meta.android.mpg.cm.net;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Desc 响应数据解析器
 */
public interface ResponseParser<T> {

    boolean isJsonData();

    T parseObject(JSONObject jsonObject);

    T parseArray(JSONArray jsonArray);

    T parseText(String text);
}
