/*
 * Drives InstagramProvider, TwitterProvider and InstagramSession directly, inside a Host activity,
 * against one Loopback. setUp points the twitter4j endpoint properties at the Loopback base, so
 * twitter4j's OAuth and REST calls go there over plain HTTP; Instagram's HTTPS calls reach the
 * same server through Loopback's URL handler. Web logins are driven by taking the latest dialog's
 * WebView and feeding redirect URLs to its WebViewClient. Background HTTP work is awaited with
 * Host.waitFor, which alternates sleeps and looper idles. Tokens seeded in the "cache1"
 * (Instagram) and "cache" (Twitter) preferences make binding connect without a web login.
 */
package com.fenrorel.b4a.socialapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * InstagramSession and TwitterSession with their providers. api.instagram.com is answered by a
 * loopback server; twitter4j reaches the same server through its twitter4j.* endpoint settings.
 */
@RunWith(RobolectricTestRunner.class)
public class InstagramTwitterProviderTest {
    /**
     * A user with id 42 and screen_name "ann", which TwitterProvider exposes as the user's email.
     * SocialExampleTest reuses it.
     */
    static final String USER = "{\"id\":42,\"id_str\":\"42\",\"name\":\"Ann\",\"screen_name\":\"ann\",\"created_at\":\"Wed Aug 29 17:12:58 +0000 2012\"}";
    /**
     * Embeds USER; Tweet's result is checked for the text "hello".
     */
    static final String STATUS = "{\"id\":7,\"text\":\"hello\",\"created_at\":\"Wed Aug 29 17:12:58 +0000 2012\",\"user\":" + USER + "}";
    /**
     * A new server with its own port in each test; Loopback.answer overwrites an earlier answer
     * for the same path.
     */
    Loopback api;
    Host host;

    @Before
    public void setUp() throws Exception {
        api = new Loopback();
        // Each "key=path" entry is split on '=': "restBaseURL=/1.1/" sets twitter4j.restBaseURL to
        // base()+"/1.1/". The properties are rewritten in every setUp with the current port,
        // before Host.start and any binding.
        for (String p : new String[] { "restBaseURL=/1.1/", "oauth.requestTokenURL=/oauth/request_token",
                "oauth.accessTokenURL=/oauth/access_token", "oauth.authenticationURL=/oauth/authenticate",
                "oauth.authorizationURL=/oauth/authorize" })
            System.setProperty("twitter4j." + p.split("=")[0], api.base() + p.split("=")[1]);
        host = Host.start();
    }

    @After
    public void tearDown() {
        api.close();
    }

    /**
     * Uses instagram_webview when that id is positive and present in the latest dialog, and
     * twitter_webview otherwise. Only the latest dialog is searched, so a login dialog must just
     * have been opened.
     */
    static WebView webView() {
        Dialog d = ShadowDialog.getLatestDialog();
        return (WebView) d.findViewById(com.fenrorel.instagram.android.R.id.instagram_webview > 0
                && d.findViewById(com.fenrorel.instagram.android.R.id.instagram_webview) != null
                ? com.fenrorel.instagram.android.R.id.instagram_webview : com.fenrorel.twitter.android.R.id.twitter_webview);
    }

    /**
     * Imitates the browser redirect by calling shouldOverrideUrlLoading directly with the callback
     * URL.
     */
    static void followTo(String url) {
        WebView w = webView();
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
    }

    /**
     * The redirect URI given here is the prefix that followTo's URLs use.
     */
    InstagramProvider bindInstagram() {
        InstagramProvider p = new InstagramProvider();
        p.Initialize("cid", "csecret", "http://localhost/cb");
        new BaseProviderActivity().InitializeAndBind(host.activityBA, new BaseProvider[] { p }, "sa");
        return p;
    }

    @Test
    public void instagramLoginExchangesTheCodeAndConnects() throws Exception {
        api.answer("/oauth/access_token", 200, "{\"access_token\":\"IG1\",\"user\":{\"id\":\"9\",\"username\":\"ann\",\"full_name\":\"Ann\"}}");
        api.answer("/v1/users/self", 200, "{\"meta\":{\"code\":200},\"data\":{\"id\":\"9\",\"username\":\"ann\",\"full_name\":\"Ann\"}}");
        final InstagramProvider p = bindInstagram();
        assertFalse(p.getConnected());
        p.Login();
        // The redirect is URL-encoded and the scopes joined with '+'.
        assertEquals("https://api.instagram.com/oauth/authorize/?client_id=cid&redirect_uri=http%3A%2F%2Flocalhost%2Fcb&response_type=code&scope=basic+likes+comments+relationships",
                shadowOf(webView()).getLastLoadedUrl());
        followTo("http://localhost/cb?code=C1");
        // The code exchange runs off the main thread; waitFor polls up to 500 times at 10 ms,
        // about 5 s.
        Host.waitFor(p::getConnected);
        assertTrue(Host.events.contains("connected"));
        // With nothing stored, request 0 must be the code exchange with this exact form body.
        assertEquals("POST /oauth/access_token client_id=cid&client_secret=csecret&grant_type=authorization_code&redirect_uri=http%3A%2F%2Flocalhost%2Fcb&code=C1", api.requests.get(0));
        assertEquals("Ann", p.getUser().getName());

        // meta.code 400 inside an HTTP 200: Search's Message comes from meta.error_message.
        api.answer("/v1/users/search", 200, "{\"meta\":{\"code\":400,\"error_message\":\"bad query\"}}");
        assertEquals("bad query", p.Search("mira bell").Message);
        // The space in the query is encoded as '+'.
        assertTrue(api.requests.get(api.requests.size() - 1).endsWith("/v1/users/search?access_token=IG1&q=mira+bell"));
        // Cleared so the next assertion sees exactly these calls in order.
        api.requests.clear();
        p.GetFeed(3);
        p.GetRecentMedia(0, 2);
        // User id 0 selects self; 77 selects that user's path.
        p.GetRecentMedia(77, 2);
        // Upload must produce two POSTs, upload and then configure.
        p.Upload();
        assertEquals("[GET /v1/users/self/feed?access_token=IG1&count=3, GET /v1/users/self/media/recent?access_token=IG1&count=2, "
                + "GET /v1/users/77/media/recent?access_token=IG1&count=2, POST /v1/media/upload access_token=IG1&, "
                + "POST /v1/media/configure access_token=IG1&]", api.requests.toString());

        p.Logout();
        assertFalse(p.getConnected());
        assertTrue(Host.events.contains("disconnected"));
    }

    @Test
    public void instagramStoredTokenConnectsAndErrorsReachTheListener() throws Exception {
        // The stored "key" is the token; binding uses it at once, and the 500 answer must raise
        // failed.
        host.getSharedPreferences("cache1", 0).edit().putString("key", "IG2").commit();
        api.answer("/v1/users/self", 500, "{\"meta\":{\"code\":500,\"error_message\":\"down\"}}");
        InstagramProvider p = bindInstagram();
        assertTrue(Host.events.contains("failed"));
        api.answer("/v1/users/self", 200, "{\"meta\":{\"code\":200},\"data\":{\"id\":\"9\",\"username\":\"ann\"}}");
        p.Retry();
        // Request 0 was the failing bind call, so request 1 is Retry's.
        assertTrue(api.requests.get(1).startsWith("GET /v1/users/self?access_token=IG2"));
        assertTrue(Host.events.contains("connected"));
        assertEquals("ann", p.getUser().getName());

        // Holds the last listener callback, as a one-element array the anonymous class can write.
        final String[] seen = { "" };
        com.fenrorel.instagram.android.InstagramSession s = new com.fenrorel.instagram.android.InstagramSession("c", "s", "http://localhost/cb");
        com.fenrorel.instagram.android.InstagramSession.AuthorizationListener l = new com.fenrorel.instagram.android.InstagramSession.AuthorizationListener() {
            public void onSuccess(String accessToken, String userName, String fullName, String userId) {
                seen[0] = "success " + accessToken;
            }

            public void onAbort() {
                seen[0] = "abort";
            }

            public void onError(String error) {
                seen[0] = "error " + error;
            }
        };
        s.authorize(host, "basic", l);
        // An error redirect reaches onError with error_description, '+' decoded to spaces.
        followTo("http://localhost/cb?error=access_denied&error_description=The+user+denied");
        assertEquals("error The user denied", seen[0]);
        s.authorize(host, "basic", l);
        // The close button on the dialog must end in onAbort.
        ShadowDialog.getLatestDialog().findViewById(com.fenrorel.instagram.android.R.id.btnClose).performClick();
        assertEquals("abort", seen[0]);
        api.answer("/oauth/access_token", 200, "{\"access_token\":\"IG3\",\"user\":{\"id\":\"1\"}}");
        // Hands a result intent whose data carries the code; the exchange runs in the background
        // and is awaited below.
        s.authorizeCallback(4243, Activity.RESULT_OK, new Intent().setData(Uri.parse("http://localhost/cb?code=C3")));
        Host.waitFor(() -> seen[0].startsWith("success"));
        assertEquals("success IG3", seen[0]);
    }

    @Test
    public void instagramEmptyStoredTokenIsDisconnectedAndRetryWhileBusyFails() throws Exception {
        // With an empty stored token, binding must stay disconnected and send no request at all.
        host.getSharedPreferences("cache1", 0).edit().putString("key", new String("")).commit();
        assertFalse(bindInstagram().getConnected());
        assertTrue(api.requests.isEmpty());
        host.getSharedPreferences("cache1", 0).edit().putString("key", "IG4").commit();
        api.answer("/v1/users/self", 200, "{\"meta\":{\"code\":200},\"data\":{\"id\":\"9\",\"username\":\"ann\"}}");
        // A second bind with IG4 connects; GetFeed then runs with a Retry issued inside its first
        // busy event, and a failed event must follow.
        final InstagramProvider p = bindInstagram();
        Host.retryOnceWhileBusy(p);
        p.GetFeed(1);
        Host.onEvent = null;
        assertTrue(Host.events.contains("failed"));
    }

    TwitterProvider bindTwitter() {
        TwitterProvider p = new TwitterProvider();
        // Consumer key and secret used for the OAuth signatures.
        p.Initialize("ck", "cs");
        new BaseProviderActivity().InitializeAndBind(host.activityBA, new BaseProvider[] { p }, "sa");
        return p;
    }

    @Test
    public void twitterLoginGetsTheAccessTokenAndConnects() throws Exception {
        // twitter4j reads the OAuth token answers as form-encoded text, not JSON.
        api.answer("/oauth/request_token", 200, "oauth_token=RT&oauth_token_secret=RS&oauth_callback_confirmed=true");
        api.answer("/oauth/access_token", 200, "oauth_token=AT&oauth_token_secret=AS&user_id=42&screen_name=ann");
        api.answer("/1.1/account/verify_credentials.json", 200, USER);
        final TwitterProvider p = bindTwitter();
        assertFalse(p.getConnected());
        // The request token is fetched in the background, so the test waits until a dialog exists.
        // force_login=true in the URL comes from this argument.
        p.Login(true);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(api.base() + "/oauth/authenticate?oauth_token=RT&force_login=true", shadowOf(webView()).getLastLoadedUrl());
        // The callback carries the request token and verifier, which are then exchanged for AT and
        // AS.
        followTo("twitter-callback://authorize?oauth_token=RT&oauth_verifier=V1");
        Host.waitFor(p::getConnected);
        // The connected flag and the connected event are awaited separately.
        Host.waitFor(() -> Host.events.contains("connected"));
        assertEquals("Ann", p.getUser().getName());
        assertEquals("ann", p.getUser().getEmail());
        // Login stores the access token under "key" in the "cache" preferences.
        assertEquals("AT", host.getSharedPreferences("cache", 0).getString("key", ""));
        p.DeAuthorize();
        assertFalse(p.getConnected());
        assertTrue(Host.events.contains("disconnected"));
    }

    @Test
    public void twitterCallsWithStoredCredentials() throws Exception {
        // Seeds key, secret, user id and screen name, so binding verifies credentials without a
        // web login.
        host.getSharedPreferences("cache", 0).edit().putString("key", "AT").putString("secret", "AS").putLong("uid", 42)
                .putString("screen_name", "ann").commit();
        // The bind-time check gets 503 and must raise failed; the answer is then switched to 200
        // before Retry.
        api.answer("/1.1/account/verify_credentials.json", 503, "{\"errors\":[{\"message\":\"Over capacity\",\"code\":130}]}");
        api.answer("/1.1/statuses/user_timeline.json", 200, "[" + STATUS + "]");
        api.answer("/1.1/statuses/update.json", 200, STATUS);
        api.answer("/1.1/statuses/update_with_media.json", 200, STATUS);
        api.answer("/1.1/followers/list.json", 200, "{\"users\":[" + USER + "],\"next_cursor\":0,\"previous_cursor\":0}");
        api.answer("/1.1/friends/list.json", 200, "{\"users\":[" + USER + "],\"next_cursor\":0,\"previous_cursor\":0}");
        api.answer("/1.1/application/rate_limit_status.json", 200,
                "{\"resources\":{\"statuses\":{\"/statuses/home_timeline\":{\"limit\":15,\"remaining\":14,\"reset\":1403602426}}}}");
        final TwitterProvider p = bindTwitter();
        assertTrue(Host.events.contains("failed"));
        api.answer("/1.1/account/verify_credentials.json", 200, USER);
        p.Retry();
        assertTrue(Host.events.contains("connected"));
        assertEquals("Ann", p.getUser().getName());
        // Zero arguments must produce count=1&page=1 in the request.
        assertTrue(p.GetTimeline(42, 0, 0, 0).Success);
        assertTrue(api.requests.get(api.requests.size() - 1), api.requests.get(api.requests.size() - 1).contains("count=1&page=1"));
        // A since id beyond int range must pass through unchanged.
        p.GetTimeline(42, 5, 1, 1234567890123L);
        assertTrue(api.requests.get(api.requests.size() - 1).contains("since_id=1234567890123"));
        assertEquals("hello", p.Tweet("hello").Map.Get("text"));
        File f = new File(host.getFilesDir(), "m.png");
        Files.write(f.toPath(), "PNGDATA".getBytes());
        // The directory ends in "/" and is joined with the file name; the request body must
        // contain the file bytes.
        assertTrue(p.TweetMedia("pic", host.getFilesDir() + "/", "m.png").Success);
        assertTrue(api.requests.get(api.requests.size() - 1).contains("PNGDATA"));
        assertTrue(p.GetFollowers(42).Success);
        assertTrue(p.GetFriendsNext(42, 5).Success);
        // GetFriendsNext sends its second argument as the cursor.
        assertTrue(api.requests.get(api.requests.size() - 1).contains("cursor=5"));
        assertTrue(p.GetRateLimits().Success);

        // A 401 with code 89: Message starts with the status and the code and ends with Twitter's
        // message text.
        api.answer("/1.1/statuses/update.json", 401, "{\"errors\":[{\"message\":\"Invalid or expired token\",\"code\":89}]}");
        TwitterProvider.Result r = p.Tweet("again");
        assertFalse(r.Success);
        assertTrue(r.Message, r.Message.startsWith("TwitterException: 401 89"));
        assertTrue(r.Message.endsWith("Invalid or expired token"));

        // Retry while busy inside GetRateLimits: the call still succeeds, and failed is now
        // counted twice, once here and once from binding.
        Host.retryOnceWhileBusy(p);
        assertTrue(p.GetRateLimits().Success);
        Host.onEvent = null;
        assertEquals(2, java.util.Collections.frequency(Host.events, "failed"));
    }
}
