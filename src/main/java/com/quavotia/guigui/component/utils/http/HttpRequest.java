/*
 * Builds one request in the constructor from a method, url, params, headers and optional file or
 * JSON body sources, then sends it in execute. execute hands the request to ApiClient's client and
 * passes the outcome to an HttpCallback. Any file source takes priority over the method: a
 * multipart or single-file body is attached and the method switch is skipped. Otherwise GET puts
 * params in the url, and POST, PUT and DELETE put them in a form body, or in a JSON body when
 * jsonBody is non-empty. Uploads of one file report progress through ProgressRequestBody onto the
 * main thread.
 */
package com.quavotia.guigui.component.utils.http;

import android.net.Uri;
import android.text.TextUtils;

import com.quavotia.guigui.network.ApiClient;

import f.b0;
import f.c0;
import f.g0;
import f.h0;
import f.i0;
import f.j;
import f.k;
import f.w;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * @description: 拼接url，请求回调
 */

class HttpRequest {
    /**
     * Set once by buildRequest at the end of the constructor; execute only reads it.
     */
    private g0 request;
    private g0.a requestBuilder;
    private String method;
    private String url;
    private String jsonBody;
    private File file;
    private List<File> files;
    private String fileKey;
    private Map<String, File> fileMap;
    private String mediaType;
    private Map<String, String> params;
    private Map<String, String> headers;
    private HttpCallback callback;

    /**
     * Passes null for jsonBody and every file field, so buildRequest always takes the method
     * switch for requests made here.
     */
    HttpRequest(String method, String url, Map<String, String> params, Map<String, String> headers,
                HttpCallback callback) {
        this(method, url, null, null, null, null, null, null, params, headers,
                callback);
    }

    /**
     * 请求参数默认是Form表单
     */
    private void buildRequest() {
        requestBuilder = new g0.a();

        // When any file source is set, appendQuery never runs, so params are never added to the
        // url and go only into multipart parts.
        if (file != null || files != null || fileMap != null) {
            attachBody();
        } else {
            // The match is case-sensitive against four literals, so "get" or "PATCH" gets neither
            // a body nor a query. A null method throws NullPointerException from the string
            // switch.
            switch (method) {
                case "GET":
                    appendQuery();
                    break;
                case "POST":
                    requestBuilder.b(buildBody());
                    break;
                case "PUT":
                    requestBuilder.c(buildBody());
                    break;
                case "DELETE":
                    requestBuilder.a(buildBody());
                    break;
            }
        }
        // Runs after the switch, so url already carries any query string that appendQuery added.
        requestBuilder.b(url);
        if (headers != null) {
            addHeaders();
        }
        request = requestBuilder.a();
    }

    /**
     * 构建Form消息体
     */
    private h0 buildBody() {
        // A non-empty jsonBody wins and params are ignored for the body.
        if (!TextUtils.isEmpty(jsonBody)) {
            return h0.create(b0.b("application/json; charset=utf-8")
                    , jsonBody);
        }
        // Params are added in map iteration order; null params give a builder with no entries.
        w.a builder = new w.a();
        if (params != null) {
            for (String key : params.keySet()) {
                builder.a(key, params.get(key));
            }
        }
        return builder.a();
    }

    /**
     * Priority is file, then files, then fileMap. A single file goes to addFileMap when params
     * exist, with fileKey as the part name, and to addSingleFile otherwise.
     */
    private void attachBody() {
        if (file != null) {
            if (params == null) {
                addSingleFile();
            } else {
                addFileMap();
            }
        } else if (files != null) {
            addFileList();
        } else if (fileMap != null) {
            addMultipartFiles();
        }
    }


    /**
     * GET请求是将参数拼接到URL上
     */
    private void appendQuery() {
        // {a=1, b=2} turns url into url?a=1&b=2 in map iteration order, and the trailing '&' is
        // cut. Keys and values are URL-encoded. An empty map adds '?' and cuts it again,
        // leaving url unchanged.
        if (params != null) {
            url += "?";
            for (String key : params.keySet()) {
                url += Uri.encode(key) + "=" + Uri.encode(params.get(key)) + "&";
            }
            url = url.substring(0, url.length() - 1);
        }
    }

    /**
     * 添加请求头
     */
    private void addHeaders() {
        if (headers != null) {
            for (String key : headers.keySet()) {
                requestBuilder.a(key, headers.get(key));
            }
        }
    }


    /**
     * 上传单个文件
     */
    private void addSingleFile() {
        // A missing file attaches nothing and raises no error.
        if (file != null && file.exists()) {
            h0 fileBody = h0.create(b0.b(mediaType), file);
            // Only addSingleFile and addFileMap wrap their body in ProgressRequestBody, so list
            // and map uploads never call onProgress.
            requestBuilder.b(new ProgressRequestBody(fileBody, callback));
        }

    }

    /**
     * 添加文件和参数，上传单个文件
     */
    private void addFileMap() {
        if (params != null && file != null) {
            c0.a builder = new c0.a();
            builder.a(c0.f_4);
            for (String key : params.keySet()) {
                builder.a(key, params.get(key));
            }
            // The file part comes after all params and uses fileKey as its name and the file's own
            // name as the filename.
            builder.a(fileKey, file.getName(),
                    h0.create(b0.b(mediaType), file));
            requestBuilder.b(new ProgressRequestBody(builder.a(), callback));
        }
    }

    /**
     * 添加文件和参数，上传一组文件
     */
    private void addFileList() {
        if (files != null) {
            c0.a builder = new c0.a();
            builder.a(c0.f_4);
            if (params != null) {
                for (String key : params.keySet()) {
                    builder.a(key, params.get(key));
                }
            }
            // Every file shares the part name fileKey, in list order; the loop variable hides the
            // file field.
            for (File file : files) {
                builder.a(fileKey, file.getName(),
                        h0.create(b0.b(mediaType), file));
            }
            requestBuilder.b(builder.a());
        }
    }


    /**
     * 添加文件和参数，上传文件组
     */
    private void addMultipartFiles() {
        if (fileMap != null) {
            c0.a builder = new c0.a();
            builder.a(c0.f_4);
            if (params != null) {
                for (String key : params.keySet()) {
                    builder.a(key, params.get(key));
                }
            }
            // Each map key becomes the part name, and that File's getName becomes the filename.
            for (String key : fileMap.keySet()) {
                builder.a(key, fileMap.get(key).getName(),
                        h0.create(b0.b(mediaType), fileMap.get(key)));
            }
            requestBuilder.b(builder.a());
        }
    }

    /**
     * All inputs are stored before buildRequest reads them, so this assignment order must precede
     * the call. Changing fields later has no effect on the built request.
     */
    private HttpRequest(String method, String url, String jsonBody, File file, List<File> files,
                        String fileKey, Map<String, File> fileMap,
                        String mediaType, Map<String, String> params, Map<String, String> headers,
                        HttpCallback callback) {
        this.method = method;
        this.url = url;
        this.jsonBody = jsonBody;
        this.file = file;
        this.files = files;
        this.fileKey = fileKey;
        this.fileMap = fileMap;
        this.mediaType = mediaType;
        this.params = params;
        this.headers = headers;
        this.callback = callback;
        buildRequest();
    }

    /**
     * 异步执行网络请求
     */
    void execute() {
        // With a null callback, both outcomes are dropped silently.
        ApiClient.INSTANCE.getClient().a(request).a(new k() {
            @Override
            public void onFailure(j call, IOException e) {
                if (callback != null) {
                    callback.handleFailure(call, e);
                }
            }

            @Override
            public void onResponse(j call, i0 response) {
                if (callback != null) {
                    callback.handleResponse(call, response);
                }
            }
        });
    }

    /**
     * Delegates length and type to the wrapped body and only adds byte counting on the write path.
     */
    private static class ProgressRequestBody extends h0 {

        private final h0 _requestBody;
        private BufferedSink bufferedSink;
        private HttpCallback callback;

        ProgressRequestBody(final h0 requestBody, HttpCallback callback) {
            this._requestBody = requestBody;
            this.callback = callback;
        }

        @Override
        public long contentLength() throws IOException {
            return this._requestBody.contentLength();
        }

        @Override
        public b0 contentType() {
            return this._requestBody.contentType();
        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
            // The wrapped sink is made on the first writeTo and kept; later writeTo calls reuse it
            // and ignore the sink passed in.
            if (this.bufferedSink == null) {
                //包装sink以回调进度
                this.bufferedSink = Okio.buffer(wrapSink(bufferedSink));
            }
            //写入
            this._requestBody.writeTo(this.bufferedSink);
            //必须调用flush，否则最后一部分数据可能不会被写入
            this.bufferedSink.flush();
        }

        /**
         * 写入，回调进度接口
         */
        private Sink wrapSink(BufferedSink sink) {
            // The counters live in this anonymous sink, so they start at zero each time wrapSink
            // runs.
            return new ForwardingSink(sink) {
                //当前写入字节数
                long bytesWritten = 0L;
                //总字节长度
                long totalLength = 0L;

                @Override
                public void write(Buffer buffer, long byteCount) throws IOException {
                    // Bytes are forwarded before they are counted, so progress is reported only
                    // after a write succeeds.
                    super.write(buffer, byteCount);
                    // totalLength is taken lazily from contentLength() on the first write.
                    if (totalLength == 0) {
                        //获得contentLength()的方法，供下面计算进度
                        totalLength = contentLength();
                    }
                    //增加当前写入的字节数
                    bytesWritten += byteCount;
                    // With a total of 4096 and writes of 1024, progress goes 0.25, 0.5, 0.75, 1.0.
                    // Each value is captured before posting, so later writes do not change it.
                    final float progress = bytesWritten * 1.0f / totalLength;
                    //回调上传接口
                    HttpCallback.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(progress, totalLength);
                        }
                    });

                }
            };
        }
    }
}
