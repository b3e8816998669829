/*
 * Wraps the twitter4j client in a provider that B4A code can call. Initialize stores the API key
 * pair. SetActivity restores any saved token without UI, and Login runs interactive authorization;
 * both end in updateEvent. updateEvent fetches the signed-in profile while a stored key exists,
 * keeps it in me, and raises Connected, Failed, Disconnected and Event. Each API method wraps one
 * twitter4j call in a Job and runs it through Request, an AsyncTask whose run blocks the caller
 * while pumping events, then turns the raw JSON into a Map inside a Result. The shared busy flag
 * lets only one request run at a time, and AuthData keeps the credentials in shared preferences.
 */
package com.fenrorel.b4a.socialapi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import com.fenrorel.twitter.android.TwitterSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import twitter4j.Paging;
import twitter4j.StatusUpdate;
import twitter4j.TwitterException;
import twitter4j.TwitterObjectFactory;

@BA.ShortName("TwitterProvider")
public class TwitterProvider extends BaseProvider {
    /**
     * Name of the shared-preferences file that AuthData reads and writes.
     */
    public final static String PREFS_NAME = "cache";
    private String mApiKey = "";
    private String mApiSecret = "";
    private TwitterSession mTwitterSession = null;
    /**
     * Built in the field initializer, so BA.applicationContext must already be set when the
     * provider is constructed.
     */
    private AuthData mAuthData = new AuthData();

    @Override
	public BaseProviderUser getUser()
	{
		// Fills the user record from the fetched profile's name and id_str plus the stored screen
		// name; with no profile loaded the base user is returned without being refreshed.
		if (me != null) mUser.setUser((String) me.Get("name"), mAuthData.name, (String) me.Get("id_str"));
		return super.getUser();
	}

	/**
	 * Lazily builds the session from the key pair current at first use, so Initialize must run
	 * before any login or request; a later Initialize does not rebuild a session that already
	 * exists.
	 */
	private TwitterSession session()
	{
        if (mTwitterSession == null)
            mTwitterSession = new TwitterSession(mApiKey, mApiSecret);
        return mTwitterSession;
	}

	private void updateEvent()
	{
        // A non-empty stored access key counts as connected; clear() empties the key, which is how
        // Logout turns this false.
        mConnected = !"".equals(mAuthData.key);
        // mFetchingMe stops a nested call from starting a second profile fetch while GetMe is
        // pumping events.
        if ((me == null) && mConnected && !mFetchingMe) {
            Result result = fetchMe();
            if (result != null && result.Map != null) {
                me = result.Map;
                mReady = true;
                raiseEvent("Connected");
            } else raiseEvent("Failed");
        }
        // Reached after Logout: the cached profile is dropped so that the next connect fetches it
        // again.
        if ((me != null) && !mConnected) {
            me = null;
            raiseEvent("Disconnected");
        }
        raiseEvent("Event");
	}

    @Override
    @BA.RaisesSynchronousEvents
    public void Retry()
    {
        // Clearing me makes updateEvent fetch the profile again, as long as a key is still stored.
        me = null;
        updateEvent();
    }
	
	@Override
	@BA.RaisesSynchronousEvents
	public void SetActivity(BaseProviderActivity Activity)
	{
		super.SetActivity(Activity);
		// Restores saved credentials instead of prompting the user.
		internalLogin(true, false);
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
		// Hands the returned data to the session so it can finish the authorization flow.
		mTwitterSession.authorizeCallback(requestCode, resultCode, data);
    }
	
	protected long getUserId()
	{
		return mAuthData.id;
	}
	
	protected String getScreenName()
	{
		return mAuthData.name;
	}

	public void Initialize(String ApiKey, String ApiSecret) {
        this.mApiKey = ApiKey;
        this.mApiSecret = ApiSecret;
	}
	
	/**
	 * With update true, it loads saved credentials and refreshes state without any UI. With update
	 * false, it starts interactive authorization, and the success listener stores the new token
	 * before refreshing state.
	 */
	private void internalLogin(final boolean update, final boolean forceLogin)
	{
		if (update) {
	        mAuthData.load();
	        // With no stored key the session stays unconfigured, and updateEvent then reports not
	        // connected.
	        if (!"".equals(mAuthData.key)) session().setup(mAuthData.key, mAuthData.secret);
	        updateEvent();
		} else {
			// The session's request code must match what the result callback forwards to
			// authorizeCallback.
			startActivityForResult(TwitterSession.REQUEST_CODE);
            session().authorize(getActivity(), forceLogin, new TwitterSession.AuthorizationListener()
            {
                @Override
                public void onSuccess(String accessToken, String accessSecret, long userId, String screenName) {
                	// Wipes the old credentials first; set then stores and saves the new ones.
                	clear();
                	mAuthData.set(accessToken, accessSecret, userId, screenName);
                	session().setup(mAuthData.key, mAuthData.secret);
                	updateEvent();
                }
                @Override
                public void onError(String errorMessage) {}
                @Override
                public void onAbort() {}
            });
		}
	}

	public Object Login(boolean forceLogin)
	{
	    internalLogin(false, forceLogin);
	    // Always returns null; the outcome arrives later through the Connected or Failed events.
	    return null;
	}

	/**
	 * In-memory copy of the credentials, mirrored in preferences; an empty key and an id of -1
	 * mean no login.
	 */
	private static class AuthData
	{
		SharedPreferences settings;
		public String key = "";
		public String secret = "";
		public long id = -1;
		public String name = "";
		public AuthData()
		{
	        settings = BA.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
		
		public void set(String key, String secret, long id, String name)
		{
			this.key = key;
			this.secret = secret;
			this.id = id;
			this.name = name;
			save();
		}

		public void load()
		{
	        // The current field values serve as defaults, so a missing entry keeps whatever is
	        // already in memory.
	        key = settings.getString("key", key);
	        secret = settings.getString("secret", secret);
	        id = settings.getLong("uid", id);
	        name = settings.getString("screen_name", name);
		}

		public void save()
		{
	        SharedPreferences.Editor editor = settings.edit();

	        editor.putString("key", key);
	        editor.putString("secret", secret);
	        editor.putLong("uid", id);
	        editor.putString("screen_name", name);

	        // commit writes to storage synchronously before returning.
	        editor.commit();
		}

		/**
		 * Goes through set, so the empty values are saved as well and the logout survives a
		 * restart.
		 */
		public void clear()
		{
			set("", "", -1, "");
		}
	}

	private void clear() {mAuthData.clear();}

    @Override
    @BA.RaisesSynchronousEvents
    public void Logout() {
        super.Logout();
        // Credentials are wiped before updateEvent runs, so it sees an empty key and raises
        // Disconnected if a profile was loaded.
        clear();
        updateEvent();
    }

    private Result fetchMe()
    {
    	// Blanks the wait text so this automatic fetch shows no spinner, then restores it; the
    	// flag blocks re-entry from updateEvent.
    	mFetchingMe = true;
    	String txt = mPleaseWaitText;
    	mPleaseWaitText = "";
        Result result = GetMe();
    	mPleaseWaitText = txt;
        mFetchingMe = false;
        return result;
    }

	@Override
	public void DeAuthorize()
	{
		Logout();
	}
	
	/**
	 * Contract for one request: run makes the blocking twitter4j call on the worker thread, and
	 * evaluate turns its return value into a Map.
	 */
	private interface JobInterface {
		Object run() throws Exception;
		Map evaluate(Object result) throws Exception;
	}

    /**
     * Base job; each API method overrides run, and calling run without an override throws.
     */
    private class Job implements JobInterface {
        @Override
        public Object run() throws Exception {
            throw new UnsupportedOperationException();
        }
        @Override
        public Map evaluate(Object result) throws Exception {
            // Takes the raw JSON that twitter4j kept for the returned object.
            String json = TwitterObjectFactory.getRawJSON(result);
            // A list serializes as a JSON array, which JSONObject cannot parse, so it is wrapped
            // under a data key; for example [{..},{..}] becomes {data:[{..},{..}]}, and the Map
            // holds the list under data.
            if ((result instanceof ArrayList<?>) || (result instanceof List<?>))
                json = "{data:" + json + "}";
            return convertObjToMap(new JSONObject(json));
        }
    }

    /**
     * Runs one Job on a background thread but hands back its Result synchronously to the caller.
     */
    private class Request extends AsyncTask<String, Void, Boolean> {
        private Job mJob = null;
        private Result mResult = new Result();
        private BaseProvider mOwner;

        public Request(TwitterProvider owner, Job job) {
            mOwner = owner; 
            mJob = job;
        }

        @Override
        protected void onPreExecute() {
        	// A blank wait text means no spinner is shown, which is the case fetchMe relies on.
        	if (mPleaseWaitText != "") {
	            ProgressDialog mSpinner = getProgressDialog(true);
	            mSpinner.setMessage(mPleaseWaitText);
	            mSpinner.setCancelable(false);
	            mSpinner.setCanceledOnTouchOutside(false);
	            mSpinner.show();
        	}
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Map result = null;
            try {
                Object obj = mJob.run();
                // A null return from the job leaves the map null, so Result.Success ends up false.
                if (obj != null) result = mJob.evaluate(obj);
                // Code is 0 on every path here, so Canceled never becomes true for a Twitter
                // result.
                mResult.evaluate(result, 0, "");
            
            } catch (TwitterException e) {
                // On failure the map stays null, so Success is false; the message carries the HTTP
                // status, the Twitter error code, the cause and the error text.
                String msg = e.getClass().getSimpleName() + ": " + e.getStatusCode() + " " + e.getErrorCode() + " " + e.getCause() + " " + e.getErrorMessage();
                mResult.evaluate(result, 0, msg);
            } catch (Exception e) {
                // Any other exception, including a JSON parse error, reports its class, message
                // and stack trace.
                String msg = e.getClass().getSimpleName() + ": " + e.getMessage() + "\n\r" + Arrays.toString(e.getStackTrace());
                mResult.evaluate(result, 0, msg);
            }
            return true;
        }
        
        @Override
        protected void onPostExecute(Boolean success) {
        	// Runs on the UI thread after the background work; clearing busy here is what releases
        	// the wait loop in run.
        	dismissProgressDialog();
            mOwner.setBusy(false);
        }

        /**
         * Returns null without starting anything when another request holds the busy flag.
         * Otherwise it blocks the caller, pumping events with DoEvents until onPostExecute clears
         * the flag, then resets shared state and returns the filled Result.
         */
        public Result run() {
            if (!mOwner.getBusy()) {
                mOwner.setBusy(true);
                execute();
                while (mOwner.getBusy()) Common.DoEvents();
                resetVars();
                return mResult;
            } else return null;
        }
    }

    public Result GetRateLimits() {
    	// Like every API method below, this runs synchronously through Request.run and returns
    	// null while another request is busy.
    	return new Request(this, new Job(){
            @Override
            public Object run() throws TwitterException {
            	return session().twitter().getRateLimitStatus();
            }
        }).run();
    }

    public Result GetMe() {
    	return new Request(this, new Job(){
            @Override
            public Object run() throws TwitterException {
            	return session().twitter().verifyCredentials();
            }
        }).run();
    }

    public Result GetTimeline(final long UserId, final int Count, final int Page, final long SinceId) {
    	return new Request(this, new Job(){
            @Override
            public Object run() throws Exception {
                Paging paging = new Paging();
                // A page or count of zero or below falls back to 1, and SinceId is applied only
                // when positive; for example Count 0, Page -2, SinceId 0 fetches page 1 with one
                // tweet and no lower bound.
                paging.setPage(Page > 0 ? Page : 1);
                paging.setCount(Count > 0 ? Count : 1);
                if (SinceId > 0) paging.setSinceId(SinceId);
            	return session().twitter().getUserTimeline(UserId, paging);
            }
        }).run();
    }

    public Result Tweet(final String Message) {
    	return new Request(this, new Job(){
            @Override
            public Object run() throws Exception {
                StatusUpdate status = new StatusUpdate(Message);
            	return session().twitter().updateStatus(status);
            }
        }).run();
    }

    public Result TweetMedia(final String Message, final String PathName, final String FileName) {
    	return new Request(this, new Job(){
            @Override
            public Object run() throws Exception {
                StatusUpdate status = new StatusUpdate(Message);
                // The stream is opened on the worker thread and closed in the finally block, even
                // when updateStatus throws.
                InputStream media = File.OpenInput(PathName, FileName).getObject();
                try {
                    // The media name is the plain concatenation of the path and the file name.
                    status.setMedia(PathName + FileName, media);
                    return session().twitter().updateStatus(status);
                } finally {
                    media.close();
                }
            }
        }).run();
    }

    @Override
    @BA.Hide
    public Result Upload(String Description, String PathName, String FileName) throws IOException
    {
    	// Hidden from B4A; the generic upload posts the file as a tweet, with the description as
    	// its text.
    	return TweetMedia(Description, PathName, FileName);
    }

    public Result GetFollowers(long UserId)
    {
    	// Starts at cursor -1 for the first page; GetFollowersNext accepts a later cursor.
    	return GetFollowersNext(UserId, -1);
    }

    public Result GetFollowersNext(final long UserId, final long Cursor)
    {
    	return new Request(this, new Job(){
            @Override
            public Object run() throws Exception {
            	return session().twitter().getFollowersList(UserId, Cursor);
            }
        }).run();
    }

    public Result GetFriends(long UserId)
    {
    	// Starts at cursor -1 for the first page; GetFriendsNext accepts a later cursor.
    	return GetFriendsNext(UserId, -1);
    }

    public Result GetFriendsNext(final long UserId, final long Cursor)
    {
    	return new Request(this, new Job(){
            @Override
            public Object run() throws Exception {
            	return session().twitter().getFriendsList(UserId, Cursor);
            }
        }).run();
    }

    @BA.ShortName("TwitterResult")
    public static class Result extends BaseResult {
        private void evaluate(Map m, int code, String message) {
        	Validated = true;
        	Map = m;
        	Code = code;
        	Message = message;
            // Success simply means a map was produced, and Canceled mirrors a code of -1.
            Success = (m != null);
            Canceled = Code == -1;
        }
    }
}
