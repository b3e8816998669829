/*
 * Drives FacebookProvider and FacebookLoginButton under Robolectric. Each test gets a Host
 * activity, a fresh provider and a Loopback that answers Graph paths. It then checks the event
 * names recorded in Host.events, the request lines in graph.requests and the login intents the
 * provider starts for result. setUp clears the static active Session so one test's session does
 * not carry into the next. A test connects in one of two ways: it caches a token in the
 * com.facebook.session preferences before binding, which needs no login screen, or it answers the
 * login intent with a result after Login.
 */
package com.fenrorel.b4a.socialapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.widget.TextView;

import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import com.facebook.Session;
import com.facebook.widget.LoginButton;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The Facebook provider as an app calls it; graph.facebook.com is answered by a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class FacebookProviderTest {
    /**
     * Body served for /v2.0/me; its name and id are what getUser is expected to return.
     */
    static final String ME = "{\"id\":\"7\",\"name\":\"Ann Lee\",\"email\":\"ann@example.org\"}";
    Loopback graph;
    Host host;
    FacebookProvider fb;

    @Before
    public void setUp() throws Exception {
        // Session keeps its active session statically, so it is reset before each test.
        Session.setActiveSession(null);
        // /v2.0/me is answered in every test because connecting with a token fetches the user.
        graph = new Loopback().answer("/v2.0/me", 200, ME);
        host = Host.start();
        fb = new FacebookProvider();
    }

    @After
    public void tearDown() {
        // Stops the loopback server after each test.
        graph.close();
    }

    /**
     * Writes the preferences the provider reads when it binds: token T1, public_profile and email
     * granted, user_likes declined.
     */
    void cacheToken() {
        host.getSharedPreferences("com.facebook.session", 0).edit().putString("token", "T1")
                .putString("granted", "public_profile,email").putString("declined", "user_likes").commit();
    }

    void bind() {
        // Binds with the event prefix sa, so the provider raises its events to Host.
        new BaseProviderActivity().InitializeAndBind(host.activityBA, new BaseProvider[] { fb }, "sa");
    }

    @Test
    public void bindingRaisesEventsUnderThePrefixAndNamesMissingCalls() throws Exception {
        // Calls made before SetActivity must fail with a NullPointerException that names the
        // missing call.
        try {
            fb.GetMe(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("<Provider>.SetActivity() has not been called!", e.getMessage());
        }
        try {
            // An activity that was never initialized is reported the same way.
            new FacebookProvider().SetActivity(new BaseProviderActivity());
            fail();
        } catch (NullPointerException e) {
            assertEquals("<SocialApiActivity>.Initialize() has not been called!", e.getMessage());
        }
        // Binding without events records nothing, while binding with the prefix leaves exactly one
        // entry, event.
        new BaseProviderActivity().InitializeAndBindWithNoEvent(host.activityBA, new BaseProvider[] { fb });
        assertTrue(Host.events.isEmpty());
        bind();
        assertEquals(Arrays.asList("event"), Host.events);

        // The package signature is set to four known bytes, so HashKey must equal the Base64
        // (DEFAULT flags) of their SHA digest.
        byte[] cert = { 1, 2, 3, 4 };
        shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName()).signatures = new Signature[] { new Signature(cert) };
        String expected = android.util.Base64.encodeToString(MessageDigest.getInstance("SHA").digest(cert), android.util.Base64.DEFAULT);
        assertEquals(expected, BaseProvider.HashKey(host.activityBA));
    }

    @Test
    public void cachedSessionConnectsWithTheUserFromMe() {
        cacheToken();
        bind();
        // A cached token alone connects at bind time, and the first request is me with
        // access_token=T1 as the first query parameter.
        assertTrue(fb.getConnected());
        assertTrue(Host.events.contains("connected"));
        assertEquals("Ann Lee", fb.getUser().getName());
        assertEquals("7", fb.getUser().getId());
        assertTrue(graph.requests.get(0).startsWith("GET /v2.0/me?access_token=T1&"));
        // Declined permissions come from the cached declined list.
        assertArrayEquals(new String[] { "user_likes" }, fb.getDeclinedPermissions());
        // Retry sends the me request again and raises connected a second time.
        fb.Retry();
        assertEquals(2, graph.requests.size());
        assertEquals(2, java.util.Collections.frequency(Host.events, "connected"));
    }

    @Test
    public void loginTakesItsResultAndPermissionsFollowTheirRequests() {
        bind();
        assertFalse(fb.getConnected());
        fb.Login(new String[] { "email" });
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        // Login uses startActivityForResult with request code 64206 and passes the requested
        // permissions as a string-array extra.
        assertEquals(64206, login.requestCode);
        assertArrayEquals(new String[] { "email" }, login.intent.getStringArrayExtra("permissions"));
        // The result intent supplies the token and the granted and declined lists as
        // comma-separated strings.
        shadowOf(host).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("access_token", "T2")
                .putExtra("granted", "public_profile,email").putExtra("declined", ""));
        assertTrue(fb.getConnected());
        assertEquals("T2", fb.getAccessToken());
        assertTrue(fb.HasPermission("email"));
        assertTrue(Host.events.contains("connected"));

        // A further read request starts another login with only the new permission; its result
        // adds user_photos to the granted list.
        fb.RequestReadPermissions(new String[] { "user_photos" });
        login = shadowOf(host).getNextStartedActivityForResult();
        assertArrayEquals(new String[] { "user_photos" }, login.intent.getStringArrayExtra("permissions"));
        shadowOf(host).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("access_token", "T2")
                .putExtra("granted", "public_profile,email,user_photos").putExtra("declined", ""));
        assertTrue(fb.HasPermission("user_photos"));
        // A null publish request defaults to publish_actions and sets the publish extra.
        fb.RequestPublishPermissions(null);
        login = shadowOf(host).getNextStartedActivityForResult();
        assertTrue(login.intent.getBooleanExtra("publish", false));
        assertArrayEquals(new String[] { "publish_actions" }, login.intent.getStringArrayExtra("permissions"));
        fb.RefreshPermissions();
        assertTrue(fb.HasPermission("user_photos"));

        // DeAuthorize sends DELETE on me/permissions, disconnects, clears the cached token and
        // raises disconnected as the second-to-last event.
        graph.answer("/v2.0/me/permissions", 200, "{\"success\":true}");
        fb.DeAuthorize();
        assertTrue(graph.requests.contains("DELETE /v2.0/me/permissions?access_token=T2&"));
        assertFalse(fb.getConnected());
        assertEquals("disconnected", Host.events.get(Host.events.size() - 2));
        assertFalse(host.getSharedPreferences("com.facebook.session", 0).contains("token"));
    }

    @Test
    public void cancelledLoginClosesAndTheNextLoginConnectsWithItsPermissions() {
        bind();
        // A null permission list logs in with public_profile only.
        fb.Login(null);
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertArrayEquals(new String[] { "public_profile" }, login.intent.getStringArrayExtra("permissions"));
        // A cancelled result leaves the session in CLOSED_LOGIN_FAILED and raises no connected
        // event.
        shadowOf(host).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertFalse(fb.getConnected());
        assertEquals(com.facebook.SessionState.CLOSED_LOGIN_FAILED, Session.getActiveSession().getState());
        assertFalse(Host.events.contains("connected"));

        // The next Login must still start a new login with its own permissions, and its result
        // connects.
        fb.Login(new String[] { "email" });
        login = shadowOf(host).getNextStartedActivityForResult();
        assertArrayEquals(new String[] { "email" }, login.intent.getStringArrayExtra("permissions"));
        shadowOf(host).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("access_token", "T3")
                .putExtra("granted", "public_profile,email").putExtra("declined", ""));
        assertTrue(fb.getConnected());
        assertTrue(Host.events.contains("connected"));
        assertEquals("Ann Lee", fb.getUser().getName());
    }

    @Test
    public void permissionsAskedWithNoActiveSessionLogIn() {
        bind();
        // Clearing the active session after bind makes RequestReadPermissions fall back to a login
        // that asks for the given permissions.
        Session.setActiveSession(null);
        fb.RequestReadPermissions(new String[] { "email" });
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertArrayEquals(new String[] { "email" }, login.intent.getStringArrayExtra("permissions"));
        shadowOf(host).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("access_token", "T5")
                .putExtra("granted", "public_profile,email").putExtra("declined", ""));
        assertTrue(fb.getConnected());
    }

    @Test
    public void graphCallsGoToTheirEndPoints() throws Exception {
        cacheToken();
        bind();
        // Requests made during binding are dropped, so the list checked below holds only this
        // test's calls.
        graph.requests.clear();
        graph.answer("/v2.0/me/albums", 200, "{\"data\":[{\"id\":\"a1\",\"name\":\"Trip\"},{\"id\":\"a2\",\"name\":\"Home\"}]}");
        // With an empty first argument GetAlbum lists me/albums and returns the entry whose name
        // matches, here a2 for Home.
        FacebookProvider.Result r = fb.GetAlbum("", "Home");
        assertTrue(r.Success);
        assertEquals("a2", r.Map.Get("id"));
        fb.Get("p/1", "a=1");
        fb.Post("p/1", "b=2");
        fb.Delete("p/1", "");
        fb.GetMe(new String[] { "Name", "Email" });
        // A distinct empty String object checks that empty arguments are recognised by content,
        // not by identity.
        String empty = new String("");
        fb.PublishPost("Hi there", "http://ex.org/a?x=1&y=2", empty, "", "", "");
        fb.PublishOpenGraphStory("book", "read", "http://b", true);
        fb.CreateAlbum("New one");
        fb.GetAlbums(empty);
        fb.GetPhotos("", "a1");
        fb.GetPhoto("ph");
        fb.DeletePhoto("ph");
        fb.GetFeed("limit=2");
        fb.GetComments("o", "");
        fb.GetComment("c", "");
        fb.GetLikes("o", "");
        fb.GetGraphObject("o");
        fb.DeleteGraphObject("o");
        fb.GetAppFriends();
        fb.GetFriends();
        fb.GetTaggableFriends();
        String t = "access_token=T1&";
        // Each entry is the method and path, then the query after ? for GET and DELETE, or the
        // form body after a space for POST. access_token comes first each time, GetMe lowercases
        // the field names, and PublishPost URL-encodes its message and link and leaves out empty
        // fields. GetAppFriends maps to me/friends and GetFriends to me/invitable_friends.
        assertEquals(Arrays.asList("GET /v2.0/me/albums?" + t, "GET /v2.0/p/1?" + t + "a=1", "POST /v2.0/p/1 " + t + "b=2",
                "DELETE /v2.0/p/1?" + t, "GET /v2.0/me?" + t + "fields=name,email",
                "POST /v2.0/me/feed " + t + "message=Hi+there&link=http%3A%2F%2Fex.org%2Fa%3Fx%3D1%26y%3D2&",
                "POST /v2.0/me/FeelMe:read " + t + "book=http://b&fb:explicitly_shared=true", "POST /v2.0/me/albums " + t + "name=New+one",
                "GET /v2.0/me/albums?" + t, "GET /v2.0/a1/photos?" + t, "GET /v2.0/ph?" + t, "DELETE /v2.0/ph?" + t,
                "GET /v2.0/me/feed?" + t + "limit=2", "GET /v2.0/o/comments?" + t, "GET /v2.0/c?" + t,
                "GET /v2.0/o/likes?" + t, "GET /v2.0/o?" + t, "DELETE /v2.0/o?" + t, "GET /v2.0/me/friends?" + t,
                "GET /v2.0/me/invitable_friends?" + t, "GET /v2.0/me/taggable_friends?" + t), graph.requests);
    }

    @Test
    public void graphErrorFillsTheResultAndASecondCallWhileBusyGetsNull() {
        cacheToken();
        bind();
        // A 400 reply with a Graph error object fills Message, Code, Type and SubCode and leaves
        // Success false.
        graph.answer("/v2.0/x", 400, "{\"error\":{\"message\":\"Bad x\",\"type\":\"GraphMethodException\",\"code\":100,\"error_subcode\":33}}");
        FacebookProvider.Result r = fb.Get("x", "");
        assertFalse(r.Success);
        assertEquals("Bad x", r.Message);
        assertEquals(100, (int) r.Code);
        assertEquals("GraphMethodException", r.Type);
        assertEquals(33, (int) r.SubCode);

        // Nested calls made from the event hook while the outer call is still busy must return
        // null; writing that null into inner[0] fails the guard afterwards, so the nested calls
        // run only once.
        final FacebookProvider.Result[] inner = { new FacebookProvider.Result(), new FacebookProvider.Result() };
        Host.onEvent = () -> {
            if (fb.getBusy() && inner[0] != null && inner[0].Validated == false) {
                inner[0] = fb.Get("me", "");
                inner[1] = fb.GetAlbum("", "Home");
            }
        };
        // The outer call still succeeds even though the nested ones are refused.
        assertTrue(fb.Get("me", "").Success);
        Host.onEvent = null;
        assertNull(inner[0]);
        assertNull(inner[1]);
    }

    @Test
    public void uploadPhotoSendsTheFileAsMultipart() throws Exception {
        cacheToken();
        bind();
        File f = new File(host.getFilesDir(), "pic.jpg");
        Files.write(f.toPath(), "JPEGDATA".getBytes());
        graph.answer("/v2.0/me/photos", 200, "{\"id\":\"p5\"}");
        graph.answer("/v2.0/me/videos", 200, "{\"id\":\"v5\"}");
        // UploadPhoto puts access_token and message in the query and sends the file as multipart,
        // with its file name and bytes in the body.
        FacebookProvider.Result r = fb.UploadPhoto(host.getFilesDir().toString(), "pic.jpg", "Beach day", new String(""));
        assertEquals("p5", r.Map.Get("id"));
        String req = graph.requests.get(graph.requests.size() - 1);
        assertTrue(req, req.startsWith("POST /v2.0/me/photos?access_token=T1&message=Beach+day "));
        assertTrue(req.contains("filename=\"pic.jpg\"") && req.contains("JPEGDATA"));
        // UploadVideo posts to me/videos in the same way.
        assertEquals("v5", fb.UploadVideo(host.getFilesDir().toString(), "pic.jpg", "").Map.Get("id"));
    }

    @Test
    public void loginButtonIsMadeOnTheDesignerPanelAndKeepsPermissionKinds() {
        // The designer panel is 200 wide, and the login button created inside it must take that
        // width.
        BALayout root = (BALayout) host.activityBA.vg;
        PanelWrapper base = new PanelWrapper();
        base.Initialize(host.activityBA, "");
        root.addView(base.getObject(), new BALayout.LayoutParams(0, 0, 200, 50));
        LabelWrapper lw = new LabelWrapper();
        lw.setObject(new TextView(host));
        // Caching a token before DesignerCreateView makes the button start out connected.
        cacheToken();
        FacebookLoginButton b = new FacebookLoginButton();
        b._initialize(host.activityBA, null, "SA");
        b.DesignerCreateView(base, lw, null);
        LoginButton button = (LoginButton) base.getObject().getChildAt(0);
        assertEquals(200, button.getLayoutParams().width);
        assertTrue(b.getConnected());
        assertTrue(Host.events.contains("connected"));
        // Read and publish permissions exclude each other until ClearPermissions empties them.
        b.SetReadPermissions(new String[] { "email" });
        assertEquals(Arrays.asList("email"), button.getPermissions());
        try {
            b.SetPublishPermissions(new String[] { "publish_actions" });
            fail();
        } catch (IllegalArgumentException e) {
            // read and publish permissions do not mix
        }
        b.ClearPermissions();
        b.SetPublishPermissions(new String[] { "publish_actions" });
        try {
            b.SetReadPermissions(new String[] { "email" });
            fail();
        } catch (IllegalArgumentException e) {
            // read and publish permissions do not mix
        }
        // The button text follows the session: a click while connected logs out and raises
        // disconnected, and the next click starts a login.
        assertEquals("Log out", button.getText().toString());
        button.performClick();
        assertFalse(b.getConnected());
        assertTrue(Host.events.contains("disconnected"));
        assertEquals("Log in with Facebook", button.getText().toString());
        button.performClick();
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        // The new token connects again, so connected is raised a second time.
        shadowOf(host).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("access_token", "T4")
                .putExtra("granted", "public_profile,publish_actions").putExtra("declined", ""));
        assertTrue(b.getConnected());
        assertEquals(2, java.util.Collections.frequency(Host.events, "connected"));
        assertEquals("Log out", button.getText().toString());
    }
}
