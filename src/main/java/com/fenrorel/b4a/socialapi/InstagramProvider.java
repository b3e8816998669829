/*
 * Talks to the Instagram REST API. It keeps an access token in private shared preferences and
 * obtains a new one through an authorization activity run by an InstagramSession; a non-empty
 * token counts as connected. updateEvent derives the connected flag from the token, fetches
 * users/self into `me` when needed, and raises Connected, Failed, Disconnected and Event. Each API
 * call runs an AsyncTask and blocks the caller in a DoEvents loop until onPostExecute clears busy.
 * It then returns a Result parsed from the JSON envelope's meta code.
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

import com.fenrorel.instagram.android.InstagramSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;

import org.json.JSONObject;

@BA.ShortName("InstagramProvider")
public class InstagramProvider extends BaseProvider {

	/**
	 * Preferences file name; the token is stored in it under the key "key".
	 */
	public static final String PREFS_NAME = "cache1";

	@Override
	public BaseProviderUser getUser() {
		if (me != null)  {
			String name = (String)me.Get("full_name"); 
			String nick = (String)me.Get("username");
			// Falls back to the username as display name when full_name is absent; the username
			// also fills the second field.
			mUser.setUser(name == null ? nick : name, nick, (String)me.Get("id"));
		}
		return super.getUser();
	}
	
	/**
	 * Every provider instance creates its own AuthData, but all of them read and write the same
	 * file and key, so a token saved by one is loaded by the others.
	 */
	private static class AuthData {
		public String accessToken = "";
		SharedPreferences settings;
		
		private AuthData() {
			settings = BA.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
		
		public void set(String token) {
			accessToken = token;
			save();
		}
		
		public void load() {
			// Keeps the current value, initially "", when nothing is stored.
			accessToken = settings.getString("key", accessToken);			
		}
		public void save() {
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("key", accessToken);
			// commit writes synchronously before returning.
			editor.commit();
		}
		public void clear() {
			set("");
		}
		
	}
	
	private String mClientId = "";
	private String mClientSecret  = "";
	private String mCallbackUrl  = "";
	private InstagramSession mInstagramSession = null;
	private AuthData mAuthData = new AuthData();

	/**
	 * The session is created lazily with the values from Initialize, so Initialize must run before
	 * Login; later Initialize calls leave an existing session unchanged.
	 */
	private InstagramSession proxy() {
		if (mInstagramSession == null)
			mInstagramSession = new InstagramSession(mClientId, mClientSecret, mCallbackUrl);
		return mInstagramSession;
	}
	
	private void updateEvent() {
		// An empty token, set by clear or read back from preferences, counts as disconnected.
		mConnected = !"".equals(mAuthData.accessToken);
		if ( (me == null) && mConnected && !mFetchingMe) {
			// Runs synchronously; the profile is the "data" object of the users/self response. A
			// null result (another request busy) raises Failed.
			Result result = fetchMe();
			if (result != null && result.Map != null){
				me = new Map();
				me.setObject((Map.MyMap)result.Map.Get("data"));
				mReady = true;
				raiseEvent("Connected");
			}
			else 
				raiseEvent("Failed");
		}
		// A disconnected provider drops its profile and raises Disconnected before Event.
		if (me != null && !mConnected) {
			me = null;
			raiseEvent("Disconnected");
		}
		raiseEvent("Event");
	}	
	
	@BA.RaisesSynchronousEvents
	@Override
	public void Retry() {
		// Clearing `me` makes updateEvent fetch the profile again if a token is present.
		me = null;
		updateEvent();
	}	
	
	@BA.RaisesSynchronousEvents
	@Override
	public void SetActivity(BaseProviderActivity Activity) {
		super.SetActivity(Activity);
		
		// Silent path: loads any saved token and raises events without showing UI.
		internalLogin(true);
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the session that Login used to start authorization.
		mInstagramSession.authorizeCallback(requestCode, resultCode, data);
	}
	
	public void Initialize(String ClientId, String ClientSecret, String CallbackUrl) {
		mClientId = ClientId;
		mClientSecret = ClientSecret;
		mCallbackUrl = CallbackUrl;
	}
	
	private void internalLogin(boolean update){
		if (update) {
			mAuthData.load();
			updateEvent();
		} else {
			startActivityForResult(InstagramSession.REQUEST_CODE);
			// Scopes are joined with '+' into one URL value.
			String SCOPE = "basic+likes+comments+relationships";
			proxy().authorize(this.getActivity(), SCOPE, new InstagramSession.AuthorizationListener() {
				@Override
				public void onSuccess(String accessToken, String userName, String screenName, String userId) {
					// The new token replaces the stored one; updateEvent then fetches the profile
					// if none is cached.
					clear();
					mAuthData.set(accessToken);
					updateEvent();
				}
				@Override
				public void onAbort() {
					// Abort and error only log; no event is raised.
					log("canceled");
				}
				@Override
				public void onError(String error) {
					log("error: " + error);
				}
			});	
		}
	}	
	
	@BA.RaisesSynchronousEvents
	public Object Login() {
		internalLogin(false);
		return null;
	}
	
	private void clear() {
		mAuthData.clear();
	}
	
	
	@BA.RaisesSynchronousEvents
	@Override
	public void Logout() {
		// With the token cleared, updateEvent drops the profile and raises Disconnected and Event.
		super.Logout();
		clear();
		updateEvent();
	}	
	
	/**
	 * Blanks the wait text so GetMe shows no dialog, then restores it. mFetchingMe stops
	 * updateEvent from nesting another fetch while DoEvents runs.
	 */
	private Result fetchMe() {
		//Do not show progress dialog
		mFetchingMe = true;
		String pleaseWait = mPleaseWaitText;
		mPleaseWaitText = "";
		Result result = GetMe();
		mPleaseWaitText = pleaseWait;
		mFetchingMe = false;
		return result;
	}
	
	@Override
	public void DeAuthorize() {
		// Same as Logout: the token is removed only from local storage.
		Logout();		
	}
	
	/**
	 * Single-use: an AsyncTask instance can be executed only once, so each call builds a new
	 * Request.
	 */
	private class Request extends AsyncTask<String, Void, Boolean> {

		private Result mResult = new Result();
		private InstagramProvider mOwner;
		private String mUrl = "";
		private String mParameters = "";
		private String mMethod = "";
		
		public Request(InstagramProvider owner, String Url, String Parameters, String Method) {
			mOwner = owner;
			mUrl = Url;
			mParameters = Parameters;
			mMethod = Method;
		}
		
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background request starts.
			if (mPleaseWaitText != "") {
				ProgressDialog d = getProgressDialog(true);
				d.setMessage(mPleaseWaitText);
				d.setCancelable(false);
				d.setCanceledOnTouchOutside(false);
				d.show();		
			}
		}		
		
		@Override
		protected Boolean doInBackground(String... params) {
			WebRequest.WebResponse response = null;
			String w = "";
			try {
				response = new WebRequest().execute(mUrl, mParameters, null, mMethod, new WebRequest.ProgressCallback() {
					@Override
					public void onProgress(final long total, final long sofar) {
					    // Progress arrives on the worker thread, so dialog updates are posted to
					    // the UI thread. With a known total the bar tracks bytes so far; with
					    // total 0 the message shows a running count, e.g. the wait text followed
					    // by "4,096 bytes".
					    getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (getProgressDialog() == null) return;
				                if (total != 0) 
				                	getProgressDialog().setProgress((int) sofar);
				                else 
				                	getProgressDialog().setMessage(mPleaseWaitText + "\r\n\r\n" + NumberFormat.getIntegerInstance().format(sofar) + " bytes");
							}
						});
					}
				});
			} catch (Exception e) {
				w = e.getMessage();
			}
			// Without an exception the real response is evaluated; otherwise a response with
			// status 0 carries the exception message.
			mResult.evaluate(w == "" ? response : new WebRequest.WebResponse(mUrl, 0, w));
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			dismissProgressDialog();
			// Clearing busy releases the DoEvents loop in run().
			mOwner.setBusy(false);
		}	
		
		/**
		 * Returns null without executing when the owner is already busy, for example a call made
		 * from an event raised during a pending request.
		 */
		public Result run() {
			Result result = null;
			if (!mOwner.getBusy()) {
				mOwner.setBusy(true);
				execute();
				while (mOwner.getBusy()) {
					Common.DoEvents();
				}
			    InstagramProvider.this.resetVars();
				result = mResult; 
			}
			return result;
		}		
		
	}
	
	private Result internalExecute(String endPoint, String parameters, String method) {		
		// The token always comes first, joined by '&'; e.g. GetFeed(5) sends
		// "access_token=<token>&count=5" to the users/self/feed endpoint.
		return new Request(this, "https://api.instagram.com/v1/" + endPoint, "access_token=" + mAuthData.accessToken + "&" + parameters, method).run();
	}
	
	//Authenticated User
	public Result GetMe() {
		return internalExecute("users/self", "", "GET");
	}
	public Result GetFeed(int Count) {
		return internalExecute("users/self/feed", "count=" + Integer.toString(Count), "GET");
	}
	public Result GetRecentMedia(int UserId, int Count) {
		String userId = Integer.toString(UserId);
		// UserId 0 maps to "self"; e.g. GetRecentMedia(0, 10) calls users/self/media/recent with
		// count=10.
		return internalExecute("users/" + (("0".equals(userId)) ? "self" : userId) + "/media/recent" , "count=" + Integer.toString(Count), "GET");
	}
	public Result Search(String Query) throws UnsupportedEncodingException {
		return internalExecute("users/search", "q=" + URLEncoder.encode(Query, "UTF-8"), "GET");
	}
	public Result Upload() {
		// Two POSTs run in sequence; only the first one's Result is returned.
		Result r1 = internalExecute("media/upload", "", "POST");
		internalExecute("media/configure", "", "POST");
		return r1;
	}
	
	
	@BA.ShortName("InstagramResult")
	public static class Result extends BaseResult {
	    private void evaluate(WebRequest.WebResponse webResponse) {
	    	Validated = true;
	    	Code = webResponse.getStatusCode();
	    	Message = webResponse.getText();
	    	try {
		    	// Success reflects only the HTTP status. A meta code other than 200 replaces
		    	// Message with the API's error_message and leaves Map unset.
		    	Success = Code == 200;
		    	Canceled = Code == -1;
		    	if (Message == "") return;
		    	JSONObject obj = new JSONObject(Message);
				int metacode = obj.getJSONObject("meta").getInt("code");
		    	if (metacode != 200) {
		    		Message = obj.getJSONObject("meta").getString("error_message");
		    		return;
		    	}
				// Map holds the whole envelope, so callers read the payload under "data", as
				// updateEvent does.
				Map = convertObjToMap(obj);				
			} catch (Exception e) {
				// Parse failures mark the call unsuccessful and put the exception text in Message.
				Success = false;
				Message = e.getMessage();
				BA.Log(Message);
			}
	    }
	}

}
