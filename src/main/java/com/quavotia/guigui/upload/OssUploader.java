/*
 * Uploads one local file to Alibaba Cloud OSS and turns the server callback reply into a URL. A
 * lazily created singleton holds one client, built on first upload with a credential provider that
 * fetches a temporary token from the app's API. Each object key is derived from the path and user
 * id under temp/, and OSS is asked to post file details, the user token and the app version to the
 * app's callback endpoint. Results and errors reach the caller on the main thread.
 */
package com.quavotia.guigui.upload;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.quavotia.guigui.App;
import com.quavotia.guigui.component.utils.Md5Utils;
import com.quavotia.guigui.component.utils.crypto.AesUtils;
import com.quavotia.guigui.cache.UserSession;
import com.quavotia.guigui.logging.Logger;
import com.quavotia.guigui.network.ApiService;
import com.quavotia.guigui.model.entity.OssAuthBean;
import com.quavotia.guigui.utils.AppInfo;
import com.quavotia.guigui.utils.TaskRunner;

import d.a.a.e_2;
import d.a.a.h;
import d.a.a.i.d_2;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

public class OssUploader {

    private static OssUploader instance;

    private OSS oss;

    public static OssUploader getInstance() {
        if (instance == null) {
            instance = new OssUploader();
        }
        return instance;
    }

    public void initClient() {
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() throws ClientException {
                try {
                    Response<com.quavotia.guigui.network.model.Response<OssAuthBean>> response =
                            ApiService.getInstance()
                                    .getService()
                                    .authAndroid()
                                    .execute();
                    if (response.body() == null) {
                        throw new ClientException("鉴权失败");
                    }
                    if (response.body().isOk()) {
                        OssAuthBean body = response.body().getData();
                        // The access key is used as received, while the secret key and security
                        // token are decrypted first.
                        return new OSSFederationToken(
                                body.getAccessKey(),
                                AesUtils.decrypt(body.getSecretKey()),
                                AesUtils.decrypt(body.getSecurityToken()),
                                body.getExpiration());
                    } else {
                        throw new RuntimeException(response.body().getInfo());
                    }
                } catch (Exception e) {
                    throw new ClientException(e);
                }
            }
        };

        ClientConfiguration conf = new ClientConfiguration();
        // Sets fifteen-second connect and socket timeouts and up to three retries for a failed
        // request.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(3);
        conf.setMaxErrorRetry(3);
        conf.setMaxConcurrentRequest(4);

        oss = new OSSClient(
                App.context,
                "https://image.uploads.example",
                credentialProvider,
                conf);

    }

    public OSSAsyncTask<PutObjectResult> upload(@NonNull String imagePath, @NonNull UploadCallback callback) {
        // The first upload builds the client.
        if (oss == null) {
            initClient();
        }

        PutObjectRequest put = buildRequest(imagePath);
        // Progress is only logged.
        put.setProgressCallback((request, currentSize, totalSize) -> {
            Logger.info("uploadToOSS %s,%s :%s", currentSize, totalSize, imagePath);
        });
        return oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.info("uploadToOSS success %s", result.getServerCallbackReturnBody());
                // info2 comes from the callback reply body; a null value or a not-ok reply is
                // reported below as an error.
                com.quavotia.guigui.network.model.Response<e_2> info2 = d.a.a.a.a(result.getServerCallbackReturnBody(),
                        new h<com.quavotia.guigui.network.model.Response<e_2>>() {
                        }, new d_2[0]);
                TaskRunner.runOnMain(() -> {
                    if (info2 != null && info2.isOk()) {
                        // On an ok reply the URL joins the fixed http host, a slash and f("name")
                        // of the data, and is passed on as a one-element array.
                        String url = "http://image.uploads.example" + "/" + info2.getData().f("name");
                        callback.onSuccess(new String[]{url});
                    } else {
                        String info = info2 != null ? info2.getInfo() : null;
                        // A failed reply with an empty info message falls back to a generic
                        // failure text.
                        if (TextUtils.isEmpty(info)) {
                            info = "上传失败：上传结果为空";
                        }
                        callback.onError2(info);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Logger.info("uploadToOSS onFailure");
                TaskRunner.runOnMain(() -> {
                    // When both are set, a service error takes priority over a client error; each
                    // one is logged and its message is prefixed.
                    if (serviceException != null) {
                        serviceException.printStackTrace();
                        callback.onError2("上传到服务器错误:" + serviceException.getMessage());
                    } else if (clientException != null) {
                        clientException.printStackTrace();
                        callback.onError2("上传错误：" + clientException.getMessage());
                    } else {
                        callback.onError2("上传错误");
                    }
                });
            }
        });
    }

    /**
     * 构建文件上传请求对象
     */
    @NotNull
    public PutObjectRequest buildRequest(String imagePath) {
        // The key is temp/ followed by an Md5Utils digest of the path joined with the user id, so
        // the same user and path always map to the same object.
        String objectKey = String.format("temp/%s", Md5Utils.digestMd5(imagePath + UserSession.getUid2(), 32));
        PutObjectRequest request = new PutObjectRequest("YOUR_OSS_BUCKET", objectKey, imagePath);
        Map<String, String> map = new HashMap<>(2);
        // OSS posts this body to the endpoint after the upload; OSS fills the ${...} placeholders,
        // and the x: ones come from the callback vars set below.
        map.put("callbackUrl", ApiService.getInstance().getBaseUrl() + "/aliyun/callback");
        map.put("callbackBody", "bucket=${bucket}&filename=${object}&size=${size}&mimeType=${mimeType}" +
                "&height=${imageInfo.height}&width=${imageInfo.width}&type=${imageInfo.format}&version=${x:version}&token=${x:token}&md5=${etag}");
        request.setCallbackParam(map);
        Map<String, String> map2 = new HashMap<>(2);
        // These keys must match the ${x:token} and ${x:version} placeholders in callbackBody.
        map2.put("x:token", UserSession.getToken());
        map2.put("x:version", AppInfo.getAppVersionName(App.context));
        request.setCallbackVars(map2);

        return request;
    }
}
