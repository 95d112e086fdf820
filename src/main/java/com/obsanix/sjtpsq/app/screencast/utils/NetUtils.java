/*
 * Keeps one OkHttpClient behind a lazily created singleton, so all requests share its connection
 * pool and threads. getDataAsynFromNet queues a GET and reports through MyNetCall.
 * postDataSynToNet sends the params as a form body and blocks until the answer arrives.
 */
package com.obsanix.sjtpsq.app.screencast.utils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One OkHttp client for the app: an asynchronous GET answered through MyNetCall, and a form POST
 * that waits for its response.
 */
public class NetUtils {
    private static NetUtils netUtils;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized NetUtils getInstance() {
        if (netUtils == null) {
            netUtils = new NetUtils();
        }
        return netUtils;
    }

    public interface MyNetCall {
        void success(Call call, Response response) throws IOException;

        void failed(Call call, IOException e);
    }

    /** An answer other than 2xx counts as a failure. */
    public void getDataAsynFromNet(String url, final MyNetCall myNetCall) {
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once. Both callbacks then run on an OkHttp background thread, so
        // MyNetCall must not touch views directly.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                myNetCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    myNetCall.success(call, response);
                } else {
                    // A 404, for example, reaches failed as an IOException with the message HTTP
                    // 404.
                    myNetCall.failed(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    /** Returns null when the request could not be made. */
    public Response postDataSynToNet(Map<String, String> params, String url) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        try {
            // execute blocks the calling thread, so this must run off the main thread. The
            // returned Response may still be non-2xx, and the caller is responsible for closing
            // it.
            return client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
