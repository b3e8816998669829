// Stand-in for the VK SDK 1.x (a sign-in service, not rebuilt): calls an API method over HTTPS on
// api.vk.com with the user's token, off the main thread, and reports back on it; a captcha request
// (API error 14) also goes to the SDK's listener.
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class VKRequest {
    private final String methodName;
    private final VKParameters params;
    public boolean secure;
    public boolean useSystemLanguage;

    public enum VKProgressType {
        Download, Upload
    }

    public abstract static class VKRequestListener implements java.io.Serializable {
        private static final long serialVersionUID = 1L;

        public void onComplete(VKResponse response) {
        }

        public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        }

        public void onError(VKError error) {
        }

        public void onProgress(VKProgressType progressType, long bytesLoaded, long bytesTotal) {
        }
    }

    public VKRequest(String method, VKParameters params) {
        this.methodName = method;
        this.params = params;
    }

    String url() throws Exception {
        StringBuilder q = new StringBuilder((secure ? "https" : "http") + "://api.vk.com/method/" + methodName + "?v=5.21");
        for (Map.Entry<String, Object> e : params.entrySet())
            q.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        VKAccessToken t = VKSdk.getAccessToken();
        if (t != null)
            q.append("&access_token=").append(t.accessToken);
        if (useSystemLanguage)
            q.append("&lang=").append(Locale.getDefault().getLanguage());
        return q.toString();
    }

    /**
     * A single attempt with no progress reports: attemptFailed and onProgress are never called in
     * this stub, while the VK SDK calls them on retries and during loading.
     */
    public void executeWithListener(final VKRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                final VKResponse response = new VKResponse();
                VKError error = null;
                int apiCode = 0;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url()).openConnection();
                    InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
                    response.responseString = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    response.json = new JSONObject(response.responseString);
                    if (response.json.has("error")) {
                        JSONObject e = response.json.getJSONObject("error");
                        error = new VKError(VKError.VK_API_ERROR);
                        error.errorMessage = e.optString("error_msg");
                        apiCode = e.optInt("error_code");
                    }
                } catch (Exception e) {
                    error = new VKError(VKError.VK_API_ERROR);
                    error.errorMessage = String.valueOf(e.getMessage());
                }
                final VKError failure = error;
                final boolean captcha = apiCode == 14;
                main.post(new Runnable() {
                    public void run() {
                        // Here the request ends after a captcha error, which then also goes to
                        // onError; the VK SDK can instead repeat the request once the captcha is
                        // answered.
                        if (captcha)
                            VKSdk.listener.onCaptchaError(failure);
                        if (failure != null)
                            listener.onError(failure);
                        else
                            listener.onComplete(response);
                    }
                });
            }
        }).start();
    }
}
