/*
 * Parses a JSON answer envelope into a success flag, a message and, on success only, a record that
 * the subclass builds in parse(JSONObject). Callers run parse(String) first and then read
 * isSuccess, getMessage and getRecord. Any exception during parsing, including one from the
 * subclass, comes out as a SystemException.
 */
package com.garsator.services;

import com.yunxi.core.android.lang.SystemException;

import org.json.JSONObject;

/**
 * Reads the API's answer envelope, {"success": true|false, "message": "...", "data": {...}}, and
 * on success turns its data object into the record through parse(JSONObject).
 */
public abstract class BaseEntityJsonResponseHandler<T> {
    private boolean success;
    private String message;
    private T record;

    public void parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            setSuccess(json.optBoolean("success"));
            message = json.optString("message", null);
            if (success) {
                JSONObject data = json.optJSONObject("data");
                // A successful answer with no data object still reaches parseRecord, with an empty
                // JSONObject, so subclasses never receive null.
                parseRecord(data == null ? new JSONObject() : data);
            }
        } catch (Exception e) {
            if (e instanceof SystemException) {
                throw (SystemException) e;
            }
            throw new SystemException(e);
        }
    }

    protected void parseRecord(JSONObject data) throws Exception {
        record = parse(data);
    }

    protected abstract T parse(JSONObject json) throws Exception;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public T getRecord() {
        return record;
    }
}
