/*
 * Runs an OAuth authorization-code login. authorize shows a dialog whose WebView loads the
 * authorize URL, and the WebViewClient watches each navigation for one that starts with the
 * callback URL. That URL, or the data URI passed to authorizeCallback, goes to handleCallback.
 * With no code there, it reports an error at once; otherwise a background thread posts the code
 * and the client credentials to the token URL. The JSON reply is parsed on that thread, and the
 * listener is called back on the main thread through a Handler. authorize sets mListener and
 * mDialog for the later callbacks.
 */
package com.fenrorel.instagram.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Instagram's OAuth flow: shows the authorize page in a WebView dialog and, when the page is sent to
 * the callback URL with a code, exchanges the code for the access token.
 */
public class InstagramSession {
	public static final String AUTH_URL = "https://api.instagram.com/oauth/authorize/";
	public static final String TOKEN_URL = "https://api.instagram.com/oauth/access_token";
	/**
	 * Request code that authorizeCallback accepts; results carrying any other request code are
	 * ignored.
	 */
	public static final int REQUEST_CODE = 4243;

	private final String mClientId;
	private final String mClientSecret;
	private final String mCallbackUrl;
	/**
	 * Set by authorize; while it is still null, authorizeCallback returns without calling
	 * anything.
	 */
	private AuthorizationListener mListener;
	/**
	 * Dialog of the latest authorize call; both the close button and the callback redirect dismiss
	 * it.
	 */
	private Dialog mDialog;

	public interface AuthorizationListener {
		void onSuccess(String accessToken, String userName, String fullName, String userId);

		void onAbort();

		void onError(String error);
	}

	public InstagramSession(String clientId, String clientSecret, String callbackUrl) {
		mClientId = clientId;
		mClientSecret = clientSecret;
		mCallbackUrl = callbackUrl;
	}

	/**
	 * scope goes into the query as given, while the callback URL is URL-encoded.
	 */
	public void authorize(Activity activity, String scope, AuthorizationListener listener) {
		mListener = listener;
		mDialog = new Dialog(activity);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.instagram_layout);
		// One spinner is shown at each page start and hidden at each page finish, so it also
		// covers redirects that happen inside the WebView.
		final ProgressDialog spinner = new ProgressDialog(activity);
		spinner.setMessage(activity.getString(R.string.loading_loading));
		WebView web = (WebView) mDialog.findViewById(R.id.instagram_webview);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load any other URL itself; a callback URL is
				// handled here and is never loaded.
				if (!url.startsWith(mCallbackUrl))
					return false;
				mDialog.dismiss();
				handleCallback(Uri.parse(url));
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				spinner.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				spinner.dismiss();
			}
		});
		mDialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
				// Closing with the button reports onAbort, not onError.
				mListener.onAbort();
			}
		});
		web.loadUrl(AUTH_URL + "?client_id=" + mClientId + "&redirect_uri=" + encode(mCallbackUrl)
				+ "&response_type=code&scope=" + scope);
		mDialog.show();
	}

	/** The flow's end when it comes back through the activity: the data URI is the callback URL. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		// Results for other requests, or ones that arrive before any authorize call, are dropped.
		if (requestCode != REQUEST_CODE || mListener == null)
			return;
		// A cancelled result, or one without a data URI, counts as an abort.
		if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
			handleCallback(data.getData());
		else
			mListener.onAbort();
	}

	/**
	 * URLEncoder.encode with a named charset declares a checked exception; on any exception the
	 * string is returned unencoded.
	 */
	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private void handleCallback(Uri uri) {
		// With no code the redirect carries an error: error_description is preferred over error,
		// and onError gets null if both are absent.
		final String code = uri.getQueryParameter("code");
		if (code == null) {
			String error = uri.getQueryParameter("error_description");
			mListener.onError(error != null ? error : uri.getQueryParameter("error"));
			return;
		}
		// The listener is copied so the token reply goes to the listener that started this flow,
		// even if authorize runs again before the reply arrives.
		final AuthorizationListener listener = mListener;
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				try {
					// Network I/O stays off the main thread; redirect_uri is encoded the same way
					// as in the authorize request.
					HttpURLConnection c = (HttpURLConnection) new URL(TOKEN_URL).openConnection();
					c.setRequestMethod("POST");
					c.setDoOutput(true);
					OutputStream out = c.getOutputStream();
					out.write(("client_id=" + mClientId + "&client_secret=" + mClientSecret
							+ "&grant_type=authorization_code&redirect_uri=" + encode(mCallbackUrl) + "&code=" + code)
							.getBytes(StandardCharsets.UTF_8));
					out.close();
					// A status of 400 or above reads the error stream, so a JSON error body is
					// still parsed instead of getInputStream throwing.
					InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
					final JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
					main.post(new Runnable() {
						public void run() {
							// Success is decided by the presence of access_token, not by the HTTP
							// status; the user fields come from the nested user object.
							if (json.has("access_token")) {
								JSONObject user = json.optJSONObject("user");
								listener.onSuccess(json.optString("access_token"), user.optString("username"),
										user.optString("full_name"), user.optString("id"));
							} else
								listener.onError(json.optString("error_message"));
						}
					});
				} catch (final Exception e) {
					// Network or JSON failures, including a body that does not parse, reach
					// onError on the main thread; a null exception message becomes the text null.
					main.post(new Runnable() {
						public void run() {
							listener.onError(String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}).start();
	}
}
