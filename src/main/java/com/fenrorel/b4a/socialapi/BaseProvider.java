/*
 * Shared base for social-login providers exposed to B4A. It holds the connection, busy and ready
 * flags, the current user and the "me" map, and sends events and activity results through the BA
 * object copied in SetActivity. SetActivity must run, with an activity object whose Initialize has
 * set a prefix, before any call that reaches getBA, including setBusy and raiseEvent. Two
 * recursive converters turn JSON into B4A maps and lists. startActivityForResult hands results
 * back to onActivityResult.
 */
package com.fenrorel.b4a.socialapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.IOnActivityResult;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@BA.ShortName("SocialApiProvider")
@BA.Version(2.51f)
@BA.Author("Example Author (socialapi.example)")
public class BaseProvider {

	/**
	 * These are event name suffixes that raiseEvent joins to the prefix, so the prefix "fb" with
	 * EV_CONNECTED raises "fb_connected".
	 */
	protected final String EV_CONNECTED = "Connected";
	protected final String EV_DISCONNECTED = "Disconnected";
	protected final String EV_FAILED = "Failed";
	protected final String EV_EVENT = "Event";

	/**
	 * Static default that resetVars copies back into mPleaseWaitText.
	 */
	protected static String defPleaseWaitText = "Please wait";
	protected String mPleaseWaitText = defPleaseWaitText;
	protected boolean mFetchingMe = false;

	protected boolean mConnected = false;
	private boolean mBusy = false;
	protected boolean mReady = false;
	private boolean mActivitySet = false;

	private IOnActivityResult mIon = null;
	private ProgressDialog mProgressDialog = null;
	protected BaseProviderUser mUser = new BaseProviderUser();
	protected Map me = null;
	protected BA mBa = null;
	protected String mEventPrefix = null;
	protected int mRequestCode;

	protected void log(String Msg) {
		if (BA.debugMode)
			BA.Log("[" + getClass().getSimpleName() + "] " + Msg);
	}

	/**
	 * Joins the items with commas, drops the trailing comma and lowercases the result, so
	 * {"Email","Public_Profile"} gives "email,public_profile". An empty array returns "" before
	 * the substring step.
	 */
	protected String arrayToCommaString(String[] Permissions) {
		String res = "";
		for (int i = 0; i < Permissions.length; i++)
			res += Permissions[i] + ",";

		if (res.length() == 0)
			return res;

		return res.substring(0, res.length() - 1).toLowerCase();
	}

	public boolean getBusy() {
		return mBusy;
	}

	/**
	 * Every change raises the Event event, so calling this before SetActivity throws from getBA.
	 */
	protected void setBusy(boolean Busy) {
		mBusy = Busy;
		raiseEvent(EV_EVENT);
	}

	/**
	 * Returns false while a call is busy, even if the provider is otherwise ready.
	 */
	public boolean getReady() {
		return mReady && !mBusy;
	}

	public String Type() {
		return this.getClass().getSimpleName();
	}

	public BaseProviderUser getUser() {
		return mUser;
	}

	public Map getMe() {
		return me;
	}

	public boolean getConnected() {
		return mConnected;
	}

	protected void resetVars() {
		mPleaseWaitText = defPleaseWaitText;
	}

	protected boolean isActivitySet() {
		return mActivitySet;
	}

	/**
	 * Enforces the binding order: SetActivity must have been called, and the activity object
	 * passed to it must already have had its prefix set by an Initialize variant.
	 */
	private BA getBA() {
		if (!mActivitySet)
			throw new NullPointerException("<Provider>.SetActivity() has not been called!");

		if (mEventPrefix == null)
			throw new NullPointerException("<SocialApiActivity>.Initialize() has not been called!");

		return mBa;
	}

	@SuppressWarnings({ "unused", "deprecation" })
	protected Activity getActivity() {
		return getBA().activity;
	}

	protected Context getContext() {
		return getBA().context;
	}

	/**
	 * Returns the Base64 SHA digest of the first signature of the app package, or null when there
	 * is no signature or any step throws.
	 */
	public static String HashKey(BA ba) {
		PackageInfo info;
		try {
			info = ba.context.getPackageManager().getPackageInfo(BA.packageName, PackageManager.GET_SIGNATURES);
			if (info.signatures.length != 0) {
				for (Signature signature : info.signatures) {
					MessageDigest md = MessageDigest.getInstance("SHA");
					md.update(signature.toByteArray());
					return Base64.encodeToString(md.digest(), Base64.DEFAULT);
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Recursive conversion: nested objects are stored as the underlying map from getObject(),
	 * arrays become ArrayList, and JSON null becomes Java null.
	 */
	protected static Map convertObjToMap(JSONObject obj) throws JSONException {
		Map res = new Map();
		res.Initialize();

		@SuppressWarnings("unchecked")
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = obj.get(key);

			if (JSONObject.NULL.equals(value))
				res.Put(key, null);
			else if (value instanceof JSONObject)
				res.Put(key, convertObjToMap((JSONObject) value).getObject());
			else if (value instanceof JSONArray)
				res.Put(key, convertObjToList((JSONArray) value));
			else
				res.Put(key, value);
		}

		return res;
	}

	/**
	 * Applies the same rules as convertObjToMap to each element, keeping index order.
	 */
	protected static ArrayList<Object> convertObjToList(JSONArray arr) throws JSONException {
		ArrayList<Object> res = new ArrayList<Object>(arr.length());

		for (int i = 0; i < arr.length(); i++) {
			Object value = arr.get(i);

			if (JSONObject.NULL.equals(value))
				res.add(null);
			else if (value instanceof JSONObject)
				res.add(convertObjToMap((JSONObject) value).getObject());
			else if (value instanceof JSONArray)
				res.add(convertObjToList((JSONArray) value));
			else
				res.add(value);

		}
		return res;
	}

	/**
	 * Copies the BA and prefix at call time, so re-initializing the activity object later does not
	 * change a provider that is already bound.
	 */
	public void SetActivity(BaseProviderActivity Activity) {
		mActivitySet = true;
		mBa = Activity.getBA();
		mEventPrefix = Activity.getEventPrefix();
	}

	@SuppressWarnings("deprecation")
	protected void startActivityForResult(int RequestCode) {
		// The callback reads mRequestCode when the result arrives, so it reports the code assigned
		// just below, even though it is created first.
		mIon = new IOnActivityResult() {
			@Override
			public void ResultArrived(int resultCode, Intent data) {
				onActivityResult(mRequestCode, resultCode, data);
			}
		};
		mRequestCode = RequestCode;
		BA.SharedProcessBA spba = getBA().processBA.sharedProcessBA;
		try {
			// The request code field is not public, so it is set through reflection
			Field fld = BA.SharedProcessBA.class.getDeclaredField("onActivityResultCode");
			fld.setAccessible(true);
			fld.setInt(spba, RequestCode);
			try {
				getBA().startActivityForResult(mIon, null);
			} catch (NullPointerException ex) {
			}
		} catch (Exception ex) {
			// If reflection fails, the failure is only logged, and no activity is started.
			log("should-never-happen: " + ex.getMessage() + "\n" + ex.getStackTrace().toString());
		}
	}

	/**
	 * Receives results routed from startActivityForResult. This version only logs them, and only
	 * in debug mode.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("Result arrived: " + resultCode + " => " + data);
	}

	protected void raiseEvent(String EventName) {
		// An empty prefix, as set by the WithNoEvent initializers, suppresses every event. A null
		// prefix still reaches getBA and throws.
		if ("".equals(mEventPrefix))
			return;

		getBA().raiseEvent(this,
				(mEventPrefix + "_" + EventName).toLowerCase(),
				this);
	}

	protected ProgressDialog getProgressDialog() {
		return getProgressDialog(false);
	}

	/**
	 * Passing true replaces the stored dialog with a new one on the current activity. Passing
	 * false returns the stored one, which is null before the first creation and after
	 * dismissProgressDialog.
	 */
	protected ProgressDialog getProgressDialog(boolean New) {
		if (New) {
			mProgressDialog = new ProgressDialog(getActivity());
		}
		return mProgressDialog;
	}

	/**
	 * Clears the reference even when the dialog is not showing, so a later
	 * getProgressDialog(false) returns null.
	 */
	protected void dismissProgressDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing())
				mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	protected void toast(String Msg) {
		Toast.makeText(BA.applicationContext, Msg, Toast.LENGTH_SHORT).show();

	}

	/****************** Public methods *************************/

	/**
	 * While Busy, this text appears on screen.<br>
	 * To change (if necessary), set a new string into this property.<br>
	 * <i>Default: 'Please wait'</i>
	 */
	public String getPleaseWaitText() {
		return mPleaseWaitText;
	}

	/**
	 * While Busy, this text appears on screen.<br>
	 * To change (if necessary), set a new string into this property.<br>
	 * <i>Default: 'Please wait'</i>
	 */
	public void setPleaseWaitText(String PleaseWait) {
		mPleaseWaitText = PleaseWait;
	}

	/**
	 * Logs user out.
	 */
	public void Logout() {
		// Clearing mReady makes getReady return false. The connected flag, the user and the me map
		// are left unchanged here.
		mReady = false;
	}

	/**
	 * Retries the last innheriting provider's method.<br>
	 * <i>Useful for retrying when a long api call has finished because the
	 * session has expired (where innheriting provider methods usually log out
	 * the user and/or fail.)</i>
	 */
	@SuppressWarnings("static-method")
	public void Retry() {
	}

	/**
	 * De-Authorize the app from accessing the user's data.
	 */
	@SuppressWarnings("static-method")
	public void DeAuthorize() {
	}

	/**
	 * Upload a file.
	 * 
	 * @param Description One-line description.
	 * @param PathName   File's full path.
	 * @param FileName    File's name.
	 * @return the upload result.
	 * @throws IOException
	 */
	public BaseResult Upload(String Description, String PathName, String FileName) throws IOException {
		// The default result has Success false, an empty Message and a null Map.
		return new BaseResult();
	}

}
