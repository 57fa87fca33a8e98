/*
 * Calls the version, advertisement and weather services against the test server that ApiTest
 * provides through server, and asserts on the values MainActivity reads. It also checks how
 * BaseService rewrites API URLs from a system property, how it signs request bodies, and how
 * failures reach callers as RpcException messages.
 */
package com.garsator.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.garsator.ApiTest;
import com.garsator.AppTestSupport;
import com.garsator.model.AdTypeInfo;
import com.garsator.model.VersionInfo;
import com.garsator.modules.app.activity.ADSplashService;
import com.garsator.modules.user.service.VersionService;
import com.garsator.modules.weather.model.HistoryWeather;
import com.garsator.modules.weather.model.WeatherInfo;
import com.garsator.modules.weather.service.WeatherService;
import com.yunxi.core.android.rpc.exception.RpcException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiServicesTest extends ApiTest {
    /**
     * Passes only if call throws RpcException, and then compares that exception's message with
     * message.
     */
    private static void assertFails(String message, ThrowingRunnable call) {
        assertEquals(message, assertThrows(RpcException.class, call).getMessage());
    }

    @Test
    public void servicesAnswerAsMainActivityReadsThem() throws Exception {
        VersionInfo version = new VersionService().getNewVersionInfo();
        assertEquals(22, version.getVersionCode());
        assertFalse(version.isForce());
        assertEquals("新版本2.2：城市管理更顺手，天气更准确。", version.getUpgradePoint());

        AdTypeInfo.Record top = new ADSplashService().getAdTypeInfo(4).getRecord();
        assertEquals(2, top.getAdtype());
        // Click URLs come back as absolute addresses under the test server's base URL.
        assertEquals(server.baseUrl() + "ad/4.html", top.getClickurl());
        assertEquals("冬季出行指南", top.getTitle());
        assertEquals(server.baseUrl() + "ad/5.html", new ADSplashService().getAdTypeInfo(5).getRecord().getClickurl());
        // Ad type 3 yields an empty click URL.
        assertEquals("", new ADSplashService().getAdTypeInfo(3).getRecord().getClickurl());

        List<WeatherInfo> weather = new WeatherService().queryWeather("101210101");
        assertEquals(server.baseUrl() + "bg/101210101.png", weather.get(0).getBgImgUrl());
        List<HistoryWeather.HistoryBean> days = weather.get(0).getDayWeatherList();
        assertEquals(7, days.size());
        // The first day is checked as one string: the week, elements 0 and 2 of the day list, and
        // element 2 of the night list, joined by spaces.
        assertEquals("星期四 晴 13 4", days.get(0).getWeek() + " " + days.get(0).getInfo().getDay().get(0) + " "
                + days.get(0).getInfo().getDay().get(2) + " " + days.get(0).getInfo().getNight().get(2));
        // An unknown city code surfaces as an RpcException carrying the server's own failure
        // message.
        assertFails("没有该城市的天气：101140101", () -> new WeatherService().queryWeather("101140101"));
    }

    @Test
    public void settingPointsTheServicesAndTheSignatureMustMatch() throws Exception {
        String versionUrl = BaseService.API_URL + "tianqi-getNewVersion.html";
        // A URL under BaseService.API_URL is rewritten onto the address held in the
        // API_URL_PROPERTY setting, while a URL on any other host comes back unchanged.
        assertEquals(server.baseUrl() + "tianqi-getNewVersion.html", BaseService.resolve(versionUrl));
        assertEquals("http://other.example/a.html", BaseService.resolve("http://other.example/a.html"));

        BaseService service = new BaseService();
        String body = service.getSignValue(new JSONObject().put("code", "101210101"));
        // The signed body ends in "&sign=" followed by the MD5 of the JSON data.
        assertEquals("&sign=" + BaseService.md5("{\"code\":\"101210101\"}"), body.substring(body.indexOf('&')));
        // Changing the city code in the body without re-signing makes the MD5 no longer match, so
        // the request is refused with the signature error.
        assertFails("签名错误", () -> service.getDetail(BaseService.API_URL + "tianqi-queryWeather.html",
                body.replace("101210101", "101010100"), new WeatherService().new WeatherInfoJsonResponseHandler()));

        System.clearProperty(BaseService.API_URL_PROPERTY);
        // With the property cleared, resolve leaves API URLs as they are.
        assertEquals(versionUrl, BaseService.resolve(versionUrl));
        // Port 1 on loopback is expected to refuse the connection, which the service reports as
        // its generic network failure message.
        System.setProperty(BaseService.API_URL_PROPERTY, "http://127.0.0.1:1/");
        try {
            assertFails("网络请求失败，请稍后重试", () -> new VersionService().getNewVersionInfo());
        } finally {
            // The property is process-wide, so it is put back to the test server even if the
            // assertion fails.
            System.setProperty(BaseService.API_URL_PROPERTY, server.baseUrl());
        }
    }
}
