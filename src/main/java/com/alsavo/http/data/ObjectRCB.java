/*
 * Turns a response body into a typed callback. onResponse parses the envelope and decodes data
 * into T, while DDHttp calls onError directly for transport failures. T is read from the
 * subclass's generic superclass, so this must be subclassed with a concrete type argument.
 */
package com.alsavo.http.data;

import com.alsavo.http.NetCode;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;

// Answer of the member API: {"code":0,"msg":"…","data":{…}}; code 0 gives T from data to onSuccess, else onFail.
public abstract class ObjectRCB<T> {
    private static final Gson gson = new Gson();
    /**
     * Re-serialised JSON of the data field from the last successful answer; null until a code 0
     * answer arrives.
     */
    private String resultData;

    private static class Answer {
        int code;
        String msg;
        JsonElement data;
    }

    protected abstract void onSuccess(T bean);

    protected abstract void onFail(int code, String msg);

    public abstract void onError(NetCode netCode);

    public String getResultData() {
        return resultData;
    }

    public void onResponse(String body) {
        Answer answer = gson.fromJson(body, Answer.class);
        if (answer.code != 0) {
            onFail(answer.code, answer.msg);
            return;
        }
        // Set before onSuccess runs, so the handler can already read getResultData.
        resultData = gson.toJson(answer.data);
        // Example: new ObjectRCB<DDUserBean>(){…} has generic superclass ObjectRCB<DDUserBean>, so
        // argument 0 is DDUserBean. A raw subclass has no ParameterizedType, and this cast would
        // throw.
        onSuccess(gson.<T>fromJson(answer.data, ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]));
    }
}
