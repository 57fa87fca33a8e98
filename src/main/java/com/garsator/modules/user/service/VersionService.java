/*
 * Asks a remote endpoint for the newest app version. getNewVersionInfo builds a JSON request with
 * a type and a package name, signs it through getSignValue and passes it, with a
 * VersionInfoJsonResponseHandler, to getDetail. The handler's string parse logs the raw body,
 * flags success and hands the parsed object to parseRecord. Its JSON-object parse copies the
 * fields into a VersionInfo.
 */
package com.garsator.modules.user.service;

import com.garsator.model.VersionInfo;
import com.garsator.services.BaseEntityJsonResponseHandler;
import com.garsator.services.BaseService;
import com.yunxi.core.android.lang.SystemException;
import com.yunxi.core.android.log.LogUtils;

import org.json.JSONObject;

public class VersionService extends BaseService {
    public VersionInfo getNewVersionInfo() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "1");
        jsonObject.put("package", "com.king.weather");
        return getDetail("https://api.weather-service.example/tianqi-getNewVersion.html", getSignValue(jsonObject), new VersionInfoJsonResponseHandler());
    }

    public class VersionInfoJsonResponseHandler extends BaseEntityJsonResponseHandler<VersionInfo> {

        @Override
        public void parse(String content) {
            LogUtils.e("TAG",content);
            try {
                setSuccess(true);

                JSONObject jsonObject = new JSONObject(content);
                this.parseRecord(jsonObject);
            } catch (Exception e) {
                // Every failure leaves as a SystemException: an existing one is rethrown
                // unchanged, and anything else, such as a JSONException for malformed content, is
                // wrapped. Since this method declares no checked exceptions, SystemException must
                // be unchecked.
                if (e instanceof SystemException) {
                    throw (SystemException)e;
                } else {
                    throw new SystemException(e);
                }
            }
        }

        @Override
        protected VersionInfo parse(JSONObject json) throws Exception {
            // The opt getters never throw on missing keys: an absent version_code gives 0, absent
            // strings give empty text, and an absent is_force gives false.
            VersionInfo versionInfo = new VersionInfo();
            versionInfo.setVersionCode(json.optInt("version_code"));
            versionInfo.setVersionName(json.optString("version_name"));
            versionInfo.setApkUrl(json.optString("apk_url"));
            versionInfo.setForce(json.optBoolean("is_force"));
            versionInfo.setUpgradePoint(json.optString("upgrade_point"));
            return versionInfo;
        }
    }
}
