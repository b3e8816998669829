/*
 * Runs a three-legged OAuth login with twitter4j and keeps a Twitter client for later API calls.
 * authorize builds a fresh client and fetches a request token on a background thread, then posts
 * to the main thread to show a WebView dialog at the authentication URL. When the WebView heads
 * for the callback URL, or authorizeCallback receives it, handleCallback reads oauth_verifier. It
 * trades the verifier, with the saved request token, for an access token on another thread. Every
 * listener call is posted through mMain, so it arrives on the main thread. The login client
 * mAuthTwitter is kept apart from mTwitter, which the constructor and setup build.
 */
package com.fenrorel.twitter.android;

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

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter's OAuth flow on twitter4j: gets a request token, shows the authentication page in a
 * WebView dialog and, when the page is sent to the callback with an oauth_verifier, gets the access
 * token.
 */
public class TwitterSession {
	/**
	 * Prefix that WebView navigations are compared with; it is also the callback sent with the
	 * request-token call.
	 */
	public static final String CALLBACK_URL = "twitter-callback://authorize";
	public static final int REQUEST_CODE = 4242;

	private final String mConsumerKey;
	private final String mConsumerSecret;
	/**
	 * Client returned by twitter(); setup replaces it with a new instance, so a reference obtained
	 * earlier keeps its old credentials.
	 */
	private Twitter mTwitter;
	/**
	 * Client of the current login; handleCallback must use this same instance together with
	 * mRequestToken.
	 */
	private Twitter mAuthTwitter;
	/**
	 * Written on the authorize worker thread and read later on the token-exchange thread.
	 */
	private RequestToken mRequestToken;
	private AuthorizationListener mListener;
	private Dialog mDialog;
	private final Handler mMain = new Handler(Looper.getMainLooper());

	public interface AuthorizationListener {
		void onSuccess(String accessToken, String accessSecret, long userId, String screenName);

		void onError(String errorMessage);

		void onAbort();
	}

	public TwitterSession(String consumerKey, String consumerSecret) {
		mConsumerKey = consumerKey;
		mConsumerSecret = consumerSecret;
		mTwitter = newTwitter();
	}

	/**
	 * Each client has JSON store enabled and only the consumer key and secret, so it holds no
	 * access token until one is set.
	 */
	private Twitter newTwitter() {
		return new TwitterFactory(new ConfigurationBuilder().setJSONStoreEnabled(true).setOAuthConsumerKey(mConsumerKey)
				.setOAuthConsumerSecret(mConsumerSecret).build()).getInstance();
	}

	public Twitter twitter() {
		return mTwitter;
	}

	/** Gives the client the user's access token. */
	public void setup(String accessToken, String accessTokenSecret) {
		mTwitter = newTwitter();
		mTwitter.setOAuthAccessToken(new AccessToken(accessToken, accessTokenSecret));
	}

	/**
	 * With forceLogin, force_login=true is appended with an ampersand, joining the query string of
	 * the authentication URL.
	 */
	public void authorize(final Activity activity, final boolean forceLogin, AuthorizationListener listener) {
		mListener = listener;
		// Each call starts from a new client, so no request token from an earlier attempt is
		// reused.
		mAuthTwitter = newTwitter();
		new Thread(new Runnable() {
			public void run() {
				try {
					mRequestToken = mAuthTwitter.getOAuthRequestToken(CALLBACK_URL);
					final String url = mRequestToken.getAuthenticationURL() + (forceLogin ? "&force_login=true" : "");
					mMain.post(new Runnable() {
						public void run() {
							showDialog(activity, url);
						}
					});
				} catch (final Exception e) {
					error(e);
				}
			}
		}).start();
	}

	/**
	 * Used by both background threads to report failures; a null message reaches onError as the
	 * text null.
	 */
	private void error(final Exception e) {
		mMain.post(new Runnable() {
			public void run() {
				mListener.onError(String.valueOf(e.getMessage()));
			}
		});
	}

	/**
	 * Runs on the main thread, posted there from authorize.
	 */
	private void showDialog(Activity activity, String url) {
		mDialog = new Dialog(activity);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.twitter_layout);
		final ProgressDialog spinner = new ProgressDialog(activity);
		spinner.setMessage(activity.getString(R.string.loading_loading));
		WebView web = (WebView) mDialog.findViewById(R.id.twitter_webview);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any URL outside the callback loads normally; the callback is handled here and
				// never loaded.
				if (!url.startsWith(CALLBACK_URL))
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
				// The close button reports an abort, not an error.
				mListener.onAbort();
			}
		});
		web.loadUrl(url);
		mDialog.show();
	}

	/** The flow's end when it comes back through the activity: the data URI is the callback URL. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		// Results for other requests, or ones that arrive before any authorize call, are dropped.
		if (requestCode != REQUEST_CODE || mListener == null)
			return;
		if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
			handleCallback(data.getData());
		else
			mListener.onAbort();
	}

	private void handleCallback(Uri uri) {
		final String verifier = uri.getQueryParameter("oauth_verifier");
		if (verifier == null) {
			// Without a verifier, the denied parameter tells a user refusal apart from a callback
			// that is otherwise malformed.
			mListener.onError(uri.getQueryParameter("denied") != null ? "Access denied" : "No verifier");
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					// Blocking network call made off the main thread, using the request token that
					// authorize saved.
					final AccessToken token = mAuthTwitter.getOAuthAccessToken(mRequestToken, verifier);
					mMain.post(new Runnable() {
						public void run() {
							// User id and screen name come with the access token reply, so no
							// extra request is needed.
							mListener.onSuccess(token.getToken(), token.getTokenSecret(), token.getUserId(),
									token.getScreenName());
						}
					});
				} catch (Exception e) {
					error(e);
				}
			}
		}).start();
	}
}
