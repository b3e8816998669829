/*
 * Runs GooglePlusProvider, GooglePlusOneButton and VkProvider inside a Robolectric Host activity.
 * Each provider is bound through BaseProviderActivity.InitializeAndBind with the "sa" prefix, so
 * its events reach Host's _sa_* subs and are recorded in Host.events. Each test starts from its
 * own setup: a fresh Host, a Loopback whose users.get answer is a one-user VK response, a People
 * list of two persons, and a shadowed Google account; tearDown stops the server. The Google+ tests
 * drive sign-in by handing activity results to the host and idling the main looper. The VK tests
 * seed the token preferences before binding, so binding decides whether a stored session wakes up
 * or a login activity is started.
 */
package com.fenrorel.b4a.socialapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.PanelWrapper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.model.people.Person;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Google+ and VK providers through their SDK stand-ins; api.vk.com is answered by a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlusVkProviderTest {
    /**
     * Host.start creates this in each setUp and also clears the static events list, so assertions
     * on Host.events only see the current test.
     */
    Host host;
    /**
     * Only /method/users.get is answered; any other path gets Loopback's 404 JSON body. Tests
     * overwrite the answer before binding when they need an error.
     */
    Loopback vk;

    @Before
    public void setUp() throws Exception {
        // answer returns the Loopback itself, so construction and the first answer chain into one
        // expression.
        vk = new Loopback().answer("/method/users.get", 200,
                "{\"response\":[{\"id\":5,\"first_name\":\"Ivan\",\"last_name\":\"Petrov\",\"country\":1}]}");
        host = Host.start();
        // People is reached statically, so it is cleared before the two persons are added. Later
        // checks expect Bob as entry 0 of GetPeopleVisible and exactly one person for Ann's id.
        People.clear();
        People.addPerson(new Person(new JSONObject("{\"id\":\"ann@gmail.com\",\"displayName\":\"Ann\",\"plusOneCount\":3}")));
        People.addPerson(new Person(new JSONObject("{\"id\":\"bob\",\"displayName\":\"Bob\",\"plusOneCount\":9}")));
        // The account name equals Ann's person id, and chooseAccount later selects it by that
        // name.
        shadowOf(AccountManager.get(host)).addAccount(new Account("ann@gmail.com", "com.google"));
    }

    @After
    public void tearDown() {
        // Stops this server only; Loopback's HTTPS handler stays installed and follows the port of
        // the newest Loopback.
        vk.close();
    }

    /**
     * Binds gp alone, then idles the main looper so work posted during binding has run before the
     * caller checks getConnected.
     */
    GooglePlusProvider bindPlus() {
        GooglePlusProvider gp = new GooglePlusProvider();
        new BaseProviderActivity().InitializeAndBind(host.activityBA, new BaseProvider[] { gp }, "sa");
        Host.idle();
        return gp;
    }

    @Test
    public void plusSignsInThroughTheAccountChoiceThenLogsOut() {
        GooglePlusProvider gp = bindPlus();
        assertFalse(gp.getConnected());
        // The first Login is answered with RESULT_CANCELED and null data and must leave gp
        // disconnected. The second Login only succeeds after chooseAccount.
        gp.Login();
        // callOnActivityResult reaches Host.onActivityResult, which forwards to processBA; the
        // idle that follows lets the provider react.
        shadowOf(host).callOnActivityResult(0, Activity.RESULT_CANCELED, null);
        Host.idle();
        assertFalse(gp.getConnected());
        gp.Login();
        GoogleApiClient.chooseAccount(host, "ann@gmail.com");
        shadowOf(host).callOnActivityResult(0, Activity.RESULT_OK, new Intent());
        Host.idle();
        assertTrue(gp.getConnected());
        assertTrue(Host.events.contains("connected"));
        assertEquals("Ann", gp.getUser().getName());
        assertEquals("ann@gmail.com", gp.getUser().getEmail());

        // One-element array so the lambda can write to it; |= keeps true once any event saw
        // getBusy true.
        final boolean[] busy = { false };
        // Host.onEvent runs inside _sa_event, so this samples getBusy while GetPeopleVisible is in
        // progress. The assertions need busy during the call and cleared after it returns.
        Host.onEvent = () -> busy[0] |= gp.getBusy();
        GooglePlusProvider.Result r = gp.GetPeopleVisible();
        // onEvent is static, so it is reset before later events in this test can run the sampler.
        Host.onEvent = null;
        assertTrue(busy[0]);
        assertFalse(gp.getBusy());
        // The result Map keeps "data" as a B4A List of Maps, one per person.
        anywheresoftware.b4a.objects.collections.Map bob = (anywheresoftware.b4a.objects.collections.Map) ((anywheresoftware.b4a.objects.collections.List) r.Map.Get("data")).Get(0);
        assertEquals("Bob", bob.Get("displayName"));
        // 9 is Bob's plusOneCount from setUp, read back as an int.
        assertEquals(9, bob.Get("plusOneCount"));
        // Asking for one id must give exactly one entry.
        assertEquals(1, ((anywheresoftware.b4a.objects.collections.List) gp.GetPeople(new String[] { "ann@gmail.com" }).Map.Get("data")).getSize());

        // After Logout and an idle, getMe is null and a disconnected event has been recorded.
        gp.Logout();
        Host.idle();
        assertFalse(gp.getConnected());
        assertNull(gp.getMe());
        assertTrue(Host.events.contains("disconnected"));
    }

    @Test
    public void plusConnectsSilentlyWithAChosenAccountAndDeAuthorizeForgetsIt() {
        // Choosing the account before binding makes bindPlus connect with no Login call and no
        // activity result.
        GoogleApiClient.chooseAccount(host, "ann@gmail.com");
        GooglePlusProvider gp = bindPlus();
        assertTrue(gp.getConnected());
        assertEquals("ann@gmail.com", gp.getUser().getId());
        // Retry on a connected provider raises connected again, so the event appears twice.
        gp.Retry();
        assertEquals(2, java.util.Collections.frequency(Host.events, "connected"));
        gp.DeAuthorize();
        Host.idle();
        assertFalse(gp.getConnected());
        assertTrue(Host.events.contains("disconnected"));
    }

    @Test
    public void plusOneButtonRaisesItsClickAndStartsTheIntent() {
        // The panel is added to the activity layout at 100x40 so DesignerCreateView has a parent;
        // the button becomes its child 0.
        PanelWrapper base = new PanelWrapper();
        base.Initialize(host.activityBA, "");
        ((BALayout) host.activityBA.vg).addView(base.getObject(), new BALayout.LayoutParams(0, 0, 100, 40));
        GooglePlusOneButton b = new GooglePlusOneButton();
        // Event name "plus" maps to Host._plus_click.
        b._initialize(host.activityBA, null, "plus");
        b.DesignerCreateView(base, null, null);
        b.SetUrl("http://example.org/page");
        ((PlusOneButton) base.getObject().getChildAt(0)).performClick();
        assertTrue(Host.events.contains("plus_click"));
        assertEquals("http://example.org/page", shadowOf(host).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * Writes VK1 and user 5 into the "com.vk.sdk.token" preferences. expires_in 0 with the current
     * time lets binding wake the session; 60 with created 1000 makes binding start a login
     * activity instead.
     */
    void storeVkToken(long expiresIn, long created) {
        host.getSharedPreferences("com.vk.sdk.token", 0).edit().putString("access_token", "VK1").putString("user_id", "5")
                .putLong("expires_in", expiresIn).putLong("created", created).commit();
    }

    /**
     * Initialize takes the app id before binding. VK tests check state right after this returns,
     * without idling.
     */
    VkProvider bindVk() throws Exception {
        VkProvider p = new VkProvider();
        p.Initialize("4242");
        new BaseProviderActivity().InitializeAndBind(host.activityBA, new BaseProvider[] { p }, "sa");
        return p;
    }

    @Test
    public void vkWakesAStoredSessionAndLogsOut() throws Exception {
        storeVkToken(0, System.currentTimeMillis());
        VkProvider p = bindVk();
        assertTrue(p.getConnected());
        assertTrue(Host.events.contains("connected"));
        assertEquals("Ivan Petrov", p.getUser().getName());
        assertEquals("5", p.getUser().getId());
        // The query must begin with v=5.21, the fields (the comma encoded as %2C) and the stored
        // token VK1. The request itself is the failure message.
        assertTrue(vk.requests.get(0), vk.requests.get(0).startsWith("GET /method/users.get?v=5.21&fields=country%2Csex%2Cphoto_200_orig&access_token=VK1"));
        // GetMe reads first_name from the same users.get answer that filled getUser.
        assertEquals("Ivan", p.GetMe("FIRST_NAME").Map.Get("first_name"));
        p.Logout();
        assertFalse(p.getConnected());
        assertTrue(Host.events.contains("disconnected"));
        // Logout also removes access_token from the preferences, so a later bind would not wake a
        // session.
        assertFalse(host.getSharedPreferences("com.vk.sdk.token", 0).contains("access_token"));
    }

    @Test
    public void vkLoginTakesItsResultAndAnExpiredTokenAsksAgain() throws Exception {
        // With this stored token, binding leaves p disconnected and starts an activity for result,
        // which is read back below.
        storeVkToken(60, 1000);
        VkProvider p = bindVk();
        assertFalse(p.getConnected());
        ShadowActivity.IntentForResult again = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(61992, again.requestCode);
        // The result carries token VK3 and user 5; the users.get call that follows must use VK3.
        shadowOf(host).receiveResult(again.intent, Activity.RESULT_OK, new Intent().putExtra("access_token", "VK3").putExtra("user_id", "5"));
        assertTrue(p.getConnected());
        assertEquals("Ivan Petrov", p.getUser().getName());
        assertTrue(vk.requests.get(vk.requests.size() - 1).contains("access_token=VK3"));
        // Logs out so the next Login starts from a disconnected provider.
        p.Logout();

        // The requested scopes reach the login intent as the "scope" string extra.
        p.Login(new String[] { "wall" });
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("wall", login.intent.getStringExtra("scope"));
        // A cancelled result leaves p disconnected.
        shadowOf(host).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertFalse(p.getConnected());
        // A null scope array still starts the login activity.
        p.Login(null);
        login = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("access_token", "VK2").putExtra("user_id", "5"));
        assertTrue(p.getConnected());
        assertTrue(Host.events.contains("connected"));
        assertTrue(vk.requests.get(vk.requests.size() - 1).contains("access_token=VK2"));
    }

    @Test
    public void vkApiErrorFails() throws Exception {
        // HTTP 200 with an error object: failure must come from the JSON body, not the status.
        vk.answer("/method/users.get", 200, "{\"error\":{\"error_code\":5,\"error_msg\":\"User authorization failed\"}}");
        storeVkToken(0, System.currentTimeMillis());
        VkProvider p = bindVk();
        assertTrue(Host.events.contains("failed"));
        // Message carries error_msg verbatim.
        VkProvider.Result r = p.GetMe("FIRST_NAME");
        assertFalse(r.Success);
        assertEquals("User authorization failed", r.Message);
        // The answer is swapped before Retry. It has no country field, and the name is still built
        // from first and last name.
        vk.answer("/method/users.get", 200, "{\"response\":[{\"id\":5,\"first_name\":\"Ivan\",\"last_name\":\"Petrov\"}]}");
        p.Retry();
        assertTrue(Host.events.contains("connected"));
        assertEquals("Ivan Petrov", p.getUser().getName());
        p.DeAuthorize();
        assertFalse(p.getConnected());
    }

    @Test
    public void vkRequestThatCannotBePreparedFailsAndRetryWhileBusyFails() throws Exception {
        storeVkToken(0, System.currentTimeMillis());
        final VkProvider p = bindVk();
        // ends a wait that would otherwise never end
        final boolean[] hung = { false };
        // hung records whether the posted task ever ran. The assertions require GetMe(null) to
        // fail and return before the main looper reaches it.
        Runnable unblock = () -> {
            hung[0] = true;
            p.setBusy(false);
        };
        // Posted before the call so it is queued, then removed after, so no later idle runs it.
        BA.handler.post(unblock);
        // The cast selects the String[] overload with a null array.
        assertFalse(p.GetMe((String[]) null).Success);
        BA.handler.removeCallbacks(unblock);
        assertFalse(hung[0]);
        // A request that fails this way must leave busy cleared.
        assertFalse(p.getBusy());
        // Retry is issued inside the first event raised while busy. GetMe must still succeed, and
        // a failed event must be recorded.
        Host.retryOnceWhileBusy(p);
        assertTrue(p.GetMe("FIRST_NAME").Success);
        Host.onEvent = null;
        assertTrue(Host.events.contains("failed"));
    }

    @Test
    public void vkCaptchaRequestShowsTheCaptchaDialogAndFails() throws Exception {
        // Error 14 with a captcha_sid must show an alert dialog with error_msg as its message,
        // raise failed and clear busy.
        vk.answer("/method/users.get", 200, "{\"error\":{\"error_code\":14,\"error_msg\":\"Captcha needed\",\"captcha_sid\":\"77\"}}");
        storeVkToken(0, System.currentTimeMillis());
        VkProvider p = bindVk();
        assertEquals("Captcha needed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(Host.events.contains("failed"));
        assertFalse(p.getBusy());
    }
}
