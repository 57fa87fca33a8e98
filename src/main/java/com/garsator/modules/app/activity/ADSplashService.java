/*
 * Asks the weather API for the advertisement of one slot type and turns the JSON answer into an
 * AdTypeInfo through the nested handler.
 */
package com.garsator.modules.app.activity;

import com.garsator.model.AdTypeInfo;
import com.garsator.services.BaseEntityJsonResponseHandler;
import com.garsator.services.BaseService;

import org.json.JSONObject;

public class ADSplashService extends BaseService {
    /**
     * The advertisement of the given slot type; its record is null when the answer holds none.
     */
    public AdTypeInfo getAdTypeInfo(int type) throws Exception {
        JSONObject jsonObject = new JSONObject();
        // The type travels as a string, so 3 is sent as "3".
        jsonObject.put("type", String.valueOf(type));
        jsonObject.put("package", "com.king.weather");
        // getSignValue and getDetail come from BaseService; the handler below supplies the parse
        // step that builds the returned AdTypeInfo.
        return getDetail("https://api.weather-service.example/tianqi-getAdTypeInfo.html", getSignValue(jsonObject), new AdTypeInfoJsonResponseHandler());
    }

    public class AdTypeInfoJsonResponseHandler extends BaseEntityJsonResponseHandler<AdTypeInfo> {

        @Override
        protected AdTypeInfo parse(JSONObject json) throws Exception {
            AdTypeInfo adTypeInfo = new AdTypeInfo();
            // optJSONObject gives null for a missing or non-object "record", leaving the record
            // unset; inside it optInt and optString turn missing keys into 0 and an empty string.
            JSONObject recordJson = json.optJSONObject("record");
            if (recordJson != null) {
                AdTypeInfo.Record record = new AdTypeInfo.Record();
                record.setAdtype(recordJson.optInt("adtype"));
                record.setClickurl(recordJson.optString("clickurl"));
                record.setTitle(recordJson.optString("title"));
                adTypeInfo.setRecord(record);
            }
            return adTypeInfo;
        }
    }
}
