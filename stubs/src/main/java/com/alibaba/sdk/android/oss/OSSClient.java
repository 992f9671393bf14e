// Plain stand-in for the Aliyun OSS Android SDK client, whose upload host these machines lack. An
// upload first asks the credential provider for a token (as the SDK does), then copies the file to
// <oss.upload.dir system property, or the app cache dir's "oss">/<bucket>/<object key>, and, when
// the request names a callbackUrl, posts the callbackBody (its ${...} variables filled in) there as
// OSS would; that reply is the result's server callback body.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OSSClient implements OSS {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private final File storeDir;
    private final OSSFederationCredentialProvider credentialProvider;
    private final ClientConfiguration configuration;

    /**
     * The endpoint is ignored here; the SDK sends every request to it.
     */
    public OSSClient(Context context, String endpoint, OSSFederationCredentialProvider credentialProvider,
            ClientConfiguration configuration) {
        String dir = System.getProperty("oss.upload.dir");
        this.storeDir = dir != null ? new File(dir) : new File(context.getCacheDir(), "oss");
        this.credentialProvider = credentialProvider;
        this.configuration = configuration;
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        return new OSSAsyncTask<>(executor.submit(() -> {
            try {
                // The returned token is thrown away, whereas the SDK signs each request with it;
                // only a ClientException it throws matters here.
                credentialProvider.getFederationToken();
                File source = new File(request.uploadFilePath);
                File target = new File(new File(storeDir, request.bucketName), request.objectKey);
                target.getParentFile().mkdirs();
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                if (request.progressCallback != null) {
                    // Reported once, after the whole copy; the SDK reports progress repeatedly as
                    // bytes are sent.
                    request.progressCallback.onProgress(request, target.length(), target.length());
                }
                String callbackUrl = request.callbackParam.get("callbackUrl");
                String body = callbackUrl == null ? null : postCallback(callbackUrl, fill(request, target));
                callback.onSuccess(request, new PutObjectResult(body));
            } catch (ClientException e) {
                callback.onFailure(request, e, null);
            } catch (ServiceException e) {
                callback.onFailure(request, null, e);
            } catch (Exception e) {
                callback.onFailure(request, new ClientException(e), null);
            }
        }));
    }

    private String fill(PutObjectRequest request, File stored) {
        String body = request.callbackParam.get("callbackBody");
        body = body.replace("${bucket}", request.bucketName)
                .replace("${object}", request.objectKey)
                .replace("${size}", String.valueOf(stored.length()));
        for (Map.Entry<String, String> var : request.callbackVars.entrySet()) {
            body = body.replace("${" + var.getKey() + "}", String.valueOf(var.getValue()));
        }
        return body.replaceAll("\\$\\{[^}]*}", "");
    }

    private String postCallback(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(configuration.connectionTimeout);
        connection.setReadTimeout(configuration.socketTimeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() >= 400) {
            throw new ServiceException("callback failed: HTTP " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, read);
            }
            return reply.toString("UTF-8");
        }
    }
}
