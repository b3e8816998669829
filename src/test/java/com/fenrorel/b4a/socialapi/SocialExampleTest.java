/*
 * Binds all five providers at once in one Host against one Loopback, after seeding a stored login
 * for each, and checks that every provider connects during binding. Each Loopback answer is on a
 * distinct path (Facebook /v2.0/me, VK users.get, Instagram users/self, Twitter
 * verify_credentials), so one server serves them all. A FacebookLoginButton is then built as the
 * designer would and sits beside the providers, and the users, a GetMe result, the button text and
 * the events are printed.
 */
package com.fenrorel.b4a.socialapi;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.model.people.Person;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Example of the host's part: an activity with the B4A runtime (Host) binds the five providers
 * through a SocialApiActivity, makes a FacebookLoginButton as the designer would, and prints the
 * events and results. The remote APIs are answered by a loopback server; each user was logged in
 * before (stored tokens, a chosen Google account).
 */
@RunWith(RobolectricTestRunner.class)
public class SocialExampleTest {
    @Test
    public void example() throws Exception {
        // try-with-resources stops the server when the test ends, including when an assertion
        // fails.
        try (Loopback api = new Loopback()) {
            api.answer("/v2.0/me", 200, "{\"id\":\"7\",\"name\":\"Ann Lee\",\"email\":\"ann@example.org\"}")
                    .answer("/method/users.get", 200, "{\"response\":[{\"id\":5,\"first_name\":\"Ivan\",\"last_name\":\"Petrov\"}]}")
                    .answer("/v1/users/self", 200, "{\"meta\":{\"code\":200},\"data\":{\"id\":\"9\",\"username\":\"ann_ig\"}}")
                    .answer("/1.1/account/verify_credentials.json", 200, InstagramTwitterProviderTest.USER);
            // Only the REST base is redirected, since stored credentials need no OAuth endpoint.
            System.setProperty("twitter4j.restBaseURL", api.base() + "/1.1/");
            Host host = Host.start();
            // These stores happen after Host.start but before binding, so each provider finds its
            // token when bound.
            host.getSharedPreferences("com.facebook.session", 0).edit().putString("token", "T1").commit();
            host.getSharedPreferences("com.vk.sdk.token", 0).edit().putString("access_token", "VK1").commit();
            host.getSharedPreferences("cache1", 0).edit().putString("key", "IG1").commit();
            host.getSharedPreferences("cache", 0).edit().putString("key", "AT").putString("secret", "AS").commit();
            // Adding the account and choosing it lets Google+ connect during binding without
            // Login.
            android.accounts.AccountManager.get(host).addAccountExplicitly(new android.accounts.Account("ann@gmail.com", "com.google"), null, null);
            GoogleApiClient.chooseAccount(host, "ann@gmail.com");
            People.clear();
            People.addPerson(new Person(new JSONObject("{\"id\":\"ann@gmail.com\",\"displayName\":\"Ann G\"}")));

            // Runs before FacebookProvider is created, so no active session from earlier code in
            // the JVM takes part.
            com.facebook.Session.setActiveSession(null);
            FacebookProvider fb = new FacebookProvider();
            GooglePlusProvider gp = new GooglePlusProvider();
            VkProvider vk = new VkProvider();
            vk.Initialize("4242");
            InstagramProvider ig = new InstagramProvider();
            ig.Initialize("cid", "csecret", "http://localhost/cb");
            TwitterProvider tw = new TwitterProvider();
            tw.Initialize("ck", "cs");
            // All five events go to the same "sa" subs; Host.record prints each provider's Type.
            new BaseProviderActivity().InitializeAndBind(host.activityBA, new BaseProvider[] { fb, gp, vk, ig, tw }, "sa");
            // Idled so Google+ work posted to the main looper finishes before the checks.
            Host.idle();

            PanelWrapper base = new PanelWrapper();
            base.Initialize(host.activityBA, "");
            ((BALayout) host.activityBA.vg).addView(base.getObject(), new BALayout.LayoutParams(0, 0, 300, 60));
            LabelWrapper label = new LabelWrapper();
            label.setObject(new TextView(host));
            FacebookLoginButton button = new FacebookLoginButton();
            button._initialize(host.activityBA, null, "sa");
            button.DesignerCreateView(base, label, null);

            // The assertion message is the provider's Type, so a failure names the provider that
            // did not connect.
            for (BaseProvider p : new BaseProvider[] { fb, gp, vk, ig, tw }) {
                BaseProviderUser u = p.getUser();
                System.out.println(p.Type() + ": connected " + p.getConnected() + ", user " + u.getName() + " / " + u.getId());
                assertTrue(p.Type(), p.getConnected());
            }
            System.out.println("Facebook GetMe: " + fb.GetMe(new String[] { "name" }));
            System.out.println("Login button: " + ((TextView) base.getObject().getChildAt(0)).getText());
            System.out.println("Events: " + Host.events);
        }
    }
}
