package com.garsator.services;

import com.yunxi.core.android.rpc.exception.RpcException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * Base of the web API's services: signs the request, POSTs it and hands the answer to a
 * BaseEntityJsonResponseHandler.
 */
public class BaseService {
    /** The API's address, as every service URL starts. */
    public static final String API_URL = "https://api.weather-service.example/";
    /** The system property that, when set, replaces API_URL (for example http://127.0.0.1:8080/). */
    public static final String API_URL_PROPERTY = "garsator.api.url";

    /**
     * The request body: the JSON text as "data" and the MD5 of that text as "sign", form-encoded.
     */
    protected String getSignValue(JSONObject json) throws Exception {
        String data = json.toString();
        return "data=" + URLEncoder.encode(data, "UTF-8") + "&sign=" + md5(data);
    }

    protected <T> T getDetail(String url, String body, BaseEntityJsonResponseHandler<T> handler) throws RpcException {
        String content;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            content = read(in);
            connection.disconnect();
            handler.parse(content);
        } catch (Exception e) {
            throw new RpcException("网络请求失败，请稍后重试", e);
        }
        if (!handler.isSuccess()) {
            throw new RpcException(handler.getMessage());
        }
        return handler.getRecord();
    }

    /** The URL with API_URL replaced by the API_URL_PROPERTY setting when that is set. */
    static String resolve(String url) {
        String base = System.getProperty(API_URL_PROPERTY);
        if (base != null && base.length() > 0 && url.startsWith(API_URL)) {
            return base + url.substring(API_URL.length());
        }
        return url;
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while (in != null && (n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        if (in != null) {
            in.close();
        }
        return bytes.toString("UTF-8");
    }
}
