/*
 * Turns a server reply into a success flag, a data value and an error object, all read once in the
 * constructor so the getters just return fixed fields. A null response gives a failed result with
 * no data and no error, while a body that is not JSON makes the constructor throw.
 */
package com.brasaria.net;

import com.quickjoy.lib.jkhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端的应答：{"result": true|false, "data": {...}, "error": {"message": ...}}
 *
 * @param <T> data 的类型
 */
public class ApiResult<T> {
    private final boolean result;
    private final T data;
    private final JSONObject error;

    /**
     * @param response 服务端的应答；为 null 时是没有 data 和 error 的失败结果
     */
    @SuppressWarnings("unchecked")
    public ApiResult(Response response) throws JSONException {
        if (response == null) {
            result = false;
            data = null;
            error = null;
            return;
        }
        // The body must hold a JSON object; otherwise the JSONObject constructor throws
        // JSONException to the caller.
        JSONObject json = new JSONObject(response.asString());
        // A missing result key reads as false.
        result = json.optBoolean("result");
        // A missing key and a JSON null both give null. Any other value is cast unchecked to T, so
        // a wrong T only fails where the caller uses getData().
        data = json.isNull("data") ? null : (T) json.get("data");
        // Null when error is absent or is not an object.
        error = json.optJSONObject("error");
    }

    public boolean getResult() {
        return result;
    }

    public T getData() {
        return data;
    }

    public JSONObject getError() {
        return error;
    }

    @Override
    public String toString() {
        return "ApiResult{result=" + result + ", data=" + data + ", error=" + error + "}";
    }
}
