package com.fenrorel.b4a.socialapi;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import com.facebook.Session;
import com.facebook.SessionState;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

@BA.ShortName("FacebookProvider")
public class FacebookProvider extends BaseProvider {
	public static FacebookConstants Constants = new FacebookConstants();
	private String mAccessToken = "";
	private String[] mPermissions = null;
	private String[] mDeclinedPermissions = null;
	private Bundle mSavedInstanceState = null;
	private String mApiVersion = "2.0";
	private SessionStatusCallback sessionStatusCallback = new SessionStatusCallback();
	public String ApplicationName;
	public String ApplicationId;
	
	public FacebookProvider() {
		Resources res = BA.applicationContext.getResources();
		ApplicationName = res.getString(res.getIdentifier("app_name", "string", BA.applicationContext.getPackageName()));
		ApplicationId = res.getString(res.getIdentifier("app_id", "string", BA.applicationContext.getPackageName()));
	}
	
	/**
	 * Determine if the current session has a specific permission
	 * 
	 * @param perm
	 * @return boolean
	 */
	public boolean HasPermission(String perm) {
		return mPermissions != null && Arrays.asList(mPermissions).contains(perm);
	}

	/**
	 * Set the version of the Facebook API
	 * 
	 * @param value
	 */
	public void setApiVersion(String value) {
		mApiVersion = value;
	}

	/**
	 * Get the access token of the logged in user
	 * 
	 * @return String
	 */
	public String getAccessToken() {
		return mAccessToken;
	}

	/**
	 * Get the permissions of the current session
	 * 
	 * @return String[]
	 */
	public String[] getPermissions() {
		return mPermissions;
	}

	/**
	 * Get the permissions the user declined to authorize
	 * 
	 * @return String[]
	 */
	public String[] getDeclinedPermissions() {
		return mDeclinedPermissions;
	}

	private String[] listToArray(List<String> list) {
		return list.toArray(new String[list.size()]);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public BaseProviderUser getUser() {
		if (me != null) {
			mUser.setUser((String) me.Get("name"), (String) me.Get("email"), (String) me.Get("id"));
		}
		return super.getUser();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void Retry() {
		fetchMe(true);
	}

	private void fetchMe(boolean raiseEvent) {
		mFetchingMe = true;
		// The wait text is blanked so onPreExecute shows no progress dialog for the background
		// profile fetch, then restored whatever the result.
		String savedPleaseWaitText = mPleaseWaitText;
		mPleaseWaitText = "";
		Result res = internalRequest("me", "", "GET");
		mPleaseWaitText = savedPleaseWaitText;
		if (res != null) {
			if (res.Success) {
				// Send the logged in user info
				me = res.Map;
				// mReady is set only after the profile arrives; an OAuthException logs out instead
				// of raising Failed, and a null result (busy) raises nothing.
				mReady = true;
				raiseEvent("Connected");
			} else if (res.Type.equals("OAuthException")) {
				// The session is no longer valid so clear the session token
				Logout();
			} else {
				raiseEvent("Failed");
			}
		}
		mFetchingMe = false;
		if (raiseEvent) {
			updateEvent(false);
		}
	}

	@BA.Hide
	protected void updateEvent(boolean skipRaiseEvent) {
		// Get the active session
		Session session = Session.getActiveSession();
		// Read the session state
		mConnected = session.isOpened();
		mAccessToken = session.getAccessToken();
		// Both lists are copied into arrays on every update; mPermissions stays null until this
		// first runs, and HasPermission answers false until then.
		mPermissions = listToArray(session.getPermissions());
		mDeclinedPermissions = listToArray(session.getDeclinedPermissions());
		// Fetch the user's session information
		if ((me == null) && (mConnected) && (!mFetchingMe)) {
			fetchMe(false);
		} else if ((me != null) && (!mConnected)) {
			me = null;
			raiseEvent("Disconnected");
		}
		if (!skipRaiseEvent) {
			raiseEvent("Event");
		}
		// Listen for the login result while the session is opening
		if (session.getState().equals(SessionState.OPENING)) {
			// The session's request code is passed to startActivityForResult everywhere in this
			// class, so onActivityResult can forward the result to the session.
			startActivityForResult(Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void Logout() {
		super.Logout();
		// Log out
		Session session = Session.getActiveSession();
		if (!session.isClosed()) {
			session.closeAndClearTokenInformation();
		}
	}

	protected void internalLogin(boolean initialize) {
		internalLogin(initialize, null);
	}

	protected String[] fixPermissions(String[] permissions){
		// A null permission list becomes the single read permission "public_profile", so an open
		// request never goes out with no permissions.
		return permissions == null ? new String[] {"public_profile"} : permissions;
	}
	
	protected void internalLogin(boolean initialize, String[] permissions) {
		// Setup the temporary array
		permissions = fixPermissions(permissions);
		if (initialize == true) {
			// Start login activity
			startActivityForResult(Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE);
			Session session = Session.getActiveSession();
			if (session == null) {
				// A session is restored from saved state before a new one is made; only a session
				// whose cached token loaded is opened here, without showing login UI.
				if (mSavedInstanceState != null) {
					session = Session.restoreSession(getContext(), null, sessionStatusCallback, mSavedInstanceState);
				}
				if (session == null) {
					session = new Session(getContext());
				}
				Session.setActiveSession(session);
				if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
					session.openForRead(new Session.OpenRequest(getActivity()).setPermissions(permissions).setCallback(sessionStatusCallback));
				}
			}
		} else {
			Session session = Session.getActiveSession();
			// A session neither open nor closed is opened for read with the given permissions;
			// otherwise, or with no active session, openActiveSession is used and may show the
			// login UI.
			if (session != null && !session.isOpened() && !session.isClosed()) {
				session.openForRead(new Session.OpenRequest(getActivity()).setPermissions(permissions).setCallback(sessionStatusCallback));
			} else {
				Session.openActiveSession(getActivity(), true, Arrays.asList(permissions), sessionStatusCallback);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@BA.RaisesSynchronousEvents
	public void SetActivity(BaseProviderActivity Activity) {
		super.SetActivity(Activity);
		// Attempt to login
		internalLogin(true, null);
		// The login button raises its own events, so the initial Event is skipped for it.
		if (this instanceof FacebookLoginButton == false) {
			updateEvent(false);
		}
	}

	/**
	 * Attempt to login the user
	 * 
	 * @param Permissions
	 * @return Object
	 */
	@BA.RaisesSynchronousEvents
	public Object Login(String[] Permissions) {
		internalLogin(false, Permissions);
		return null;
	}

	/**
	 * Request read permissions for the app
	 * 
	 * @param Permissions
	 */
	public void RequestReadPermissions(String[] Permissions) {
		internalRequestPermissions(Permissions);
	}

	/**
	 * Request publish permissions for the app
	 */
	public void RequestPublishPermissions(BA ba) {
		internalRequestPermissions(null);
	}
	
	/**
	 * Internal method to setup a permissions request
	 * @param permissions
	 */
	protected void internalRequestPermissions(String[] permissions) {
		Session session = Session.getActiveSession();
		// With no session this falls back to a login; a session that exists but is not open is
		// left unchanged.
		if (session == null) {
			internalLogin(false, permissions);
		} else if (session.isOpened()) {
			startActivityForResult(Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE);
			// A null list means a publish request for "publish_actions"; a non-null list is always
			// sent as read permissions.
			Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(getActivity(), permissions == null ? new String[] { "publish_actions" } : permissions);
			if (permissions == null) {
				session.requestNewPublishPermissions(newPermissionsRequest);
			} else {
				session.requestNewReadPermissions(newPermissionsRequest);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session session = Session.getActiveSession();
		session.onActivityResult(getActivity(), requestCode, resultCode, data);
	}

	private Result internalRequest(String endPoint, String parameters, String method) {
		return internalRequest(endPoint, parameters, null, method);
	}

	private Result internalRequest(String endPoint, String parameters, WebRequest.Attachment attachment, String method) {
		// Only one request may be in flight: a second call while busy returns null without sending
		// anything, so callers must handle a null Result.
		if (getBusy() == false) {
			setBusy(true);
			// The token comes first, so any Parameters are appended after "&"; all spaces are
			// stripped from them, so values holding spaces must be URL-encoded before they reach
			// here. An empty Parameters leaves a trailing "&".
			Request request = new Request("https://graph.facebook.com/v" + mApiVersion + "/" + endPoint, "access_token=" + getAccessToken() + "&" + parameters.trim().replace(" ", ""), attachment, method);
			request.execute();
			// Blocks the caller by pumping the message loop until onPostExecute clears the busy
			// flag, which is what lets the public methods return a finished Result synchronously.
			while (getBusy()) {
				Common.DoEvents();
			}
			resetVars();
			return request.result;
		}
		return null;
	}

	/**
	 * Execute an HTTP GET request using the app's current session
	 * 
	 * @param EndPoint
	 * @param Parameters
	 * @return Result
	 */
	@BA.RaisesSynchronousEvents
	public Result Get(String EndPoint, String Parameters) {
		return internalRequest(EndPoint, Parameters, null, "GET");
	}

	/**
	 * Execute an HTTP POST request using the app's current session
	 * 
	 * @param EndPoint
	 * @param Parameters
	 * @return Result
	 */
	@BA.RaisesSynchronousEvents
	public Result Post(String EndPoint, String Parameters) {
		return internalRequest(EndPoint, Parameters, null, "POST");
	}

	/**
	 * Execute an HTTP DELETE request using the app's current session
	 * 
	 * @param EndPoint
	 * @param Parameters
	 * @return Result
	 */
	@BA.RaisesSynchronousEvents
	public Result Delete(String EndPoint, String Parameters) {
		return internalRequest(EndPoint, Parameters, null, "DELETE");
	}

	/**
	 * Get "me" information based on the app's current session. Returns a
	 * standard result, and possibly a map
	 * 
	 * @param Fields
	 *            If null is provided, then the default info is retrieved
	 * @return {@link Result}
	 */
	@BA.RaisesSynchronousEvents
	public Result GetMe(String[] Fields) {
		return internalRequest("me", Fields != null ? "fields=" + arrayToCommaString(Fields) : "", "GET");
	}

	/**
	 * Publish a new post as the current session user
	 * 
	 * @param Message
	 * @param Link
	 * @param Picture
	 * @param Name
	 * @param Caption
	 * @param Description
	 * @return {@link Result}
	 * @throws UnsupportedEncodingException
	 */
	public Result PublishPost(String Message, String Link, String Picture, String Name, String Caption, String Description) throws UnsupportedEncodingException {
		return internalRequest("me/feed", (!"".equals(Message) ? "message=" + URLEncoder.encode(Message, "UTF-8") + "&" : "") + (!"".equals(Picture) ? "picture=" + URLEncoder.encode(Picture, "UTF-8") + "&" : "") + (!"".equals(Link) ? "link=" + URLEncoder.encode(Link, "UTF-8") + "&" : "") + (!"".equals(Name) ? "name=" + URLEncoder.encode(Name, "UTF-8") + "&" : "") + (!"".equals(Caption) ? "caption=" + URLEncoder.encode(Caption, "UTF-8") + "&" : "") + (!"".equals(Description) ? "description=" + URLEncoder.encode(Description, "UTF-8") : ""), "POST");
	}

	/**
	 * Publish an Open Graph story
	 * 
	 * @param ObjectType
	 * @param ActionType
	 * @param ObjectUri
	 * @param Explicit
	 * @return {@link Result}
	 */
	public Result PublishOpenGraphStory(String ObjectType, String ActionType, String ObjectUri, Boolean Explicit) {
		// The action path is built from the app_name string resource.
		return internalRequest("me/" + ApplicationName + ":" + ActionType, ObjectType + "=" + ObjectUri + (Explicit ? "&fb:explicitly_shared=true" : ""), "POST");
	}

	private Result internalUpload(String type, String pathName, String fileName, String message, String AlbumId) throws IOException {
		InputStream fileStream = File.OpenInput(pathName, fileName).getObject();
		try {
			long fileSize = new java.io.File(pathName, fileName).length();
			// fileSize is the on-disk length; 0 (for example a missing file) switches the progress
			// dialog to indeterminate.
			return internalRequest((!"".equals(AlbumId) ? AlbumId + "/" : "me/") + type, !"".equals(message) ? "message=" + URLEncoder.encode(message, "UTF-8") : "", new WebRequest.Attachment(fileName, fileStream, fileSize, "application/octet-stream"), "POST");
		} finally {
			// The stream is closed only after internalRequest has waited for the upload to finish.
			fileStream.close();
		}
	}

	/**
	 * Upload a new photo into the specified album
	 * 
	 * @param PathName
	 * @param FileName
	 * @param Message
	 * @param AlbumId
	 *            If the album id is empty, then the current session user
	 *            is used
	 * @return
	 * @throws IOException
	 */
	public Result UploadPhoto(String PathName, String FileName, String Message, String AlbumId) throws IOException {
		return internalUpload("photos", PathName, FileName, Message, AlbumId);
	}

	/**
	 * Upload a video into the current users account
	 * 
	 * @param PathName
	 * @param FileName
	 * @param Message
	 * @return
	 * @throws IOException
	 */
	public Result UploadVideo(String PathName, String FileName, String Message) throws IOException {
		return internalUpload("videos", PathName, FileName, Message, "");
	}

	public void RefreshPermissions() {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			session.refreshPermissions();
		}
	}

	@Override
	public void DeAuthorize() {
		// The session is logged out even if the revoke request fails or returns null because
		// another request is busy.
		try {
			internalRequest("me/permissions", "", "DELETE");
		} finally {
			Logout();
		}
	}

	public Result CreateAlbum(String Name) throws UnsupportedEncodingException {
		return Post("me/albums", "name=" + URLEncoder.encode(Name, "UTF-8"));
	}

	public Result GetAlbum(String UserId, String Name) {
		Result res = Get(("".equals(UserId) ? "me" : UserId) + "/albums", "");
		Map.MyMap _album = null;
		if (res != null && res.Success && (res.Map != null)) {
			// Each entry's "name" is compared with equals, so an album without a name throws here.
			// The first match wins.
			List<Map.MyMap> data = (List<Map.MyMap>) res.Map.Get("data");
			for (Map.MyMap album : data) {
				if (album.get("name").equals(Name)) {
					_album = album;
					break;
				}
			}
			// On success the map is replaced by the matching album's fields, or left empty when no
			// album has that name.
			res.Map.Clear();
			if (_album != null) {
				((Map.MyMap) res.Map.getObject()).putAll(_album);
			}
			return res;
		}
		return res;
	}

	public Result GetAlbums(String UserId) {
		return Get(("".equals(UserId) ? "me" : UserId) + "/albums", "");
	}

	public Result GetPhotos(String UserId, String AlbumId) {
		return Get("".equals(AlbumId) ? ("".equals(UserId) ? "me" : UserId) + "/photos" : AlbumId + "/photos", "");
	}

	public Result GetPhoto(String PhotoId) {
		return Get(PhotoId, "");
	}

	public Result DeletePhoto(String PhotoId) {
		return Delete(PhotoId, "");
	}

	public Result GetFeed(String Parameters) {
		return Get("me/feed", Parameters);
	}

	public Result GetComments(String GraphObjectId, String Parameters) {
		return Get(GraphObjectId + "/comments", Parameters);
	}

	public Result GetComment(String CommentId, String Parameters) {
		return Get(CommentId, Parameters);
	}

	public Result GetLikes(String GraphObjectId, String Parameters) {
		return Get(GraphObjectId + "/likes", Parameters);
	}

	public Result GetGraphObject(String GraphObjectId) {
		return Get(GraphObjectId, "");
	}

	public Result DeleteGraphObject(String GraphObjectId) {
		return Delete(GraphObjectId, "");
	}

	public Result GetAppFriends() {
		return Get("me/friends", "");
	}

	public Result GetFriends() {
		return Get("me/invitable_friends", "");
	}

	public Result GetTaggableFriends() {
		return Get("me/taggable_friends", "");
	}
	
	@BA.Hide
	@Override
	public Result Upload(String Description, String PathName, String FileName) throws IOException {
		return UploadPhoto(PathName, FileName, Description, "");
	}
	
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			updateEvent(false);
		}
	}
	
	private interface RequestCallback {
		public void onRequestCompleted();
	}

	private class Request extends AsyncTask<String, Void, Boolean> {
		private String url;
		private String parameters;
		private String method;
		private WebRequest.Attachment attachement;
		private WebRequest webRequest = new WebRequest();
		private String webRequestException = "";
		private WebRequest.WebResponse webResponse;
		private Result result = new Result();

		/**
		 * Initialize a new request with the specified URL and parameters
		 * 
		 * @param url
		 * @param parameters
		 */
		public Request(String url, String parameters, WebRequest.Attachment attachment, String method) {
			this.url = url;
			this.parameters = parameters;
			this.method = method;
			attachement = attachment;
		}

		private DialogInterface.OnCancelListener buildOnCancelListener(final Request request) {
			return new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					// Cancelling the dialog closes the underlying request, which ends
					// doInBackground and so the busy wait.
					request.webRequest.close();
				}
			};
		}

		@Override
		protected void onPreExecute() {
			if (mPleaseWaitText != "") {
				if (isActivitySet()) {
					ProgressDialog progressDialog = getProgressDialog(true);
					progressDialog.setMessage(mPleaseWaitText);
					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);
					if (attachement != null) {
						// A known size gives a determinate bar counted in bytes; an unknown size
						// hides the number and percent text.
						progressDialog.setIndeterminate((attachement.getSize() == 0) ? true : false);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						if (attachement.getSize() == 0) {
							progressDialog.setProgressNumberFormat(null);
							progressDialog.setProgressPercentFormat(null);
						} else {
							progressDialog.setProgressNumberFormat("%1d/%2d");
							progressDialog.setMax((int) attachement.getSize());
						}
					}
					progressDialog.setOnCancelListener(buildOnCancelListener(this));
					progressDialog.show();
				}
			}
		}

		@Override
		protected Boolean doInBackground(String... args) {
			webRequestException = "";
			try {
				WebRequest.Attachment[] attachments = attachement != null ? new WebRequest.Attachment[] { attachement } : null;
				webResponse = webRequest.execute(url, parameters, attachments, method, new WebRequest.ProgressCallback() {
					@Override
					public void onProgress(final long total, final long sofar) {
						// Progress arrives on the worker thread, so dialog updates are posted to
						// the UI thread.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (getProgressDialog() != null) {
									if (total != 0) {
										getProgressDialog().setProgress((int) sofar);
									} else {
										getProgressDialog().setMessage(mPleaseWaitText + "\r\n\r\n" + NumberFormat.getIntegerInstance().format(sofar) + " bytes");
									}
								}
							}
						});
					}
				});
			} catch (Exception e) {
				webRequestException = e.getMessage();
			}
			// Success means no exception message was recorded; an exception with a null message
			// counts as success.
			return webRequestException == "" ? true : false;
		}

		@Override
		protected void onPostExecute(Boolean status) {
			requestCallback.onRequestCompleted();
			if (getProgressDialog() != null) {
				dismissProgressDialog();
			}
			setBusy(false);
		}

		private RequestCallback requestCallback = new RequestCallback() {
			@Override
			public void onRequestCompleted() {
				if (webRequestException != "") {
					// A transport exception is recorded as status 500 with the exception text as
					// body.
					result.evaluate(new WebRequest.WebResponse(url, 500, webRequestException));
				} else {
					if (webResponse.getText() != "") {
						result.evaluate(webResponse);
					}
				}
			}
		};
	}
	
	@BA.ShortName("FacebookResult")
	public static class Result extends BaseResult {
		private JSONObject jsonObject = null;

		private void evaluate(WebRequest.WebResponse response) {
			Validated = true;
			Code = response.getStatusCode();
			Message = response.getText();
			// Ensure everything was successful
			Success = (Code == 200 && Message != "");
			// Status canceled if the code is -1
			Canceled = (Code == -1);
			JSONObject error = null;
			// Get the error info if there is any
			try {
				jsonObject = new JSONObject(Message);
				// getJSONObject throws when there is no "error" key, so error stays null on
				// success and the body is converted to a map; a body that is not JSON leaves Map
				// unset.
				error = jsonObject.getJSONObject("error");
				if (error != null) {					
					Message = error.has("message") ? error.getString("message") : Message;
					Code = error.has("code") ? error.getInt("code") : Code;
					Type = error.has("type") ? error.getString("type") : Type;
					SubCode = error.has("error_subcode") ? error.getInt("error_subcode") : SubCode;
				}
			}
			catch (Exception ex) {}
			// Add map information if there was no error
			if (error == null) {
				try {
					Map = convertObjToMap(jsonObject);
				}
				catch (Exception ex) {}
			}
		}
	}
}
