package com.quavotia.guigui.component.utils.http;

import java.util.Map;

/**
 * @description: 网络请求工具类
 */
public class HttpUtils {

    /**
     * Form POST without headers; the casts select the four-argument overload.
     */
    public static void post(String url, Map<String, String> params, HttpCallback callback) {
        post( url, (Map<String, String>)params, (Map<String, String>)null, callback);
    }

    /**
     * 表单方式的Post请求
     *
     * @param url      请求地址
     * @param params   表单参数
     * @param headers  请求头
     * @param callback 请求回调
     */
    public static void post(String url, Map<String, String> params, Map<String, String> headers, HttpCallback callback) {
        // The request is built in the constructor, then sent asynchronously.
        new HttpRequest("POST",url,params,headers,callback).execute();
    }

}
