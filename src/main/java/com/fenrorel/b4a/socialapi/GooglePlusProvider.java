/*
 * Wraps a Google Play services client that uses the Plus API. Setting the activity starts a silent
 * connect. Sign-in errors are resolved through a pending intent that the host activity launches.
 * The signed-in person's profile is cached in `me`, with the account email added. Connection
 * callbacks, activity results and Login/Logout all lead to updateEvent, which fetches or drops
 * that cached profile and raises Connected, Failed, Disconnected and Event. People queries block
 * the caller in a DoEvents loop until onResult clears the busy flag, collecting results in a
 * shared map.
 */
package com.fenrorel.b4a.socialapi;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import org.json.JSONObject;

@BA.ShortName("GooglePlusProvider")
public class GooglePlusProvider extends BaseProvider implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<People.LoadPeopleResult> {

	/**
	 * Shared by internalGet and onResult: it is cleared before each people load and the callback
	 * fills it with a "data" list. It is reused across calls, so each Result holds this same map
	 * instance.
	 */
	private Map internalResult = null;
	private GoogleApiClient mGoogleApiClient = null;

	@Override
	public boolean getConnected() {
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	@Override
	public BaseProviderUser getUser() {
		// Copies display name, email and id from the cached profile into the user object; with no
		// profile, the base user is returned unchanged.
		if (me != null)
		mUser.setUser((String)me.Get("displayName"), (String)me.Get("email"), (String)me.Get("id"));
			return super.getUser();
	}
	
	public GooglePlusProvider() {
		internalResult = new Map();
		internalResult.Initialize();
	}

	@BA.RaisesSynchronousEvents
	@Override
	public void SetActivity(BaseProviderActivity Activity) {
		super.SetActivity(Activity);

		// The client must exist before internalLogin and updateEvent, since both dereference it.
		mGoogleApiClient = buildGoogleApiClient();
		
		// With update=true this only calls connect when the client is neither connected nor
		// connecting; no sign-in UI appears here.
		internalLogin(true);
		updateEvent();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK moves to STATE_SIGN_IN, so a further connection failure is resolved again. Any
		// other result returns to the default state, so onConnectionFailed only stores the
		// resolution.
		if (resultCode == Activity.RESULT_OK) {
			mSignInProgress = STATE_SIGN_IN;
		} else {
			mSignInProgress = STATE_DEFAULT;
		}
		// Reconnects after the resolution activity returns, unless a connect is already pending.
		if (!mGoogleApiClient.isConnecting()) {
			mGoogleApiClient.connect();
		}
	}
	
	@Override
	public void Retry() {
		fetchMe(true);
	}
	
	/**
	 * Builds `me` from the current person's JSON text plus the account name stored as "email". Any
	 * exception, such as a null person, clears `me` and raises Failed. mFetchingMe stops
	 * updateEvent from starting a second fetch while events are raised.
	 */
	private void fetchMe(boolean raiseEvent) {
		mFetchingMe = true;
		Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
	    String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
	    try {
			me = convertObjToMap(new JSONObject(person.toString()));
			me.Put("email", email);
			mReady = true;
			raiseEvent("Connected");
		} catch (Exception e) {
			me = null;
			raiseEvent("Failed");
		}
		mFetchingMe = false;
		// Retry passes true, so a manual retry also raises Event. updateEvent passes false because
		// it raises Event itself.
		if (raiseEvent)
			updateEvent();
	}
	
	private void updateEvent() {
		// While a connect is in progress nothing is raised; the later onConnected or
		// onConnectionFailed call runs this again.
		if (!mGoogleApiClient.isConnecting()) {
			boolean isConnected = mGoogleApiClient.isConnected();
			// A connected client without a cached profile fetches it once; a disconnected client
			// drops the cached profile and raises "Disconnected" before "Event" is raised.
			if ( (me == null) && isConnected && !mFetchingMe) 
				fetchMe(false);
			if (me != null && !isConnected) {
				me = null;
				raiseEvent("Disconnected");
			}
			
		    raiseEvent("Event");
		}
	}
	
	/**
	 * update=true is the silent path used by SetActivity. false (Login) launches the stored
	 * resolution, which exists only after a failed connect supplied one.
	 */
	private void internalLogin(boolean update){
		if (!mGoogleApiClient.isConnecting()) {
			if (update) {
				if (!mGoogleApiClient.isConnected()) 
					mGoogleApiClient.connect();
			} else {
				resolveSignInError();
			}
		}
	}
	
	public Object Login(){
		internalLogin(false);
		return null;
	}

	private void onSignedOut() {
		updateEvent();
	}

	/**
	 * Requests the Plus login and profile scopes and registers this provider for connection
	 * success and failure callbacks.
	 */
	private GoogleApiClient buildGoogleApiClient() {
		return new GoogleApiClient.Builder(getActivity())
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
                .addApi(Plus.API, Plus.PlusOptions.builder().build())
		.addScope(Plus.SCOPE_PLUS_LOGIN)
		.addScope(Plus.SCOPE_PLUS_PROFILE)
		.build();
	}	

	@Override
	@BA.Hide
	public void onResult(People.LoadPeopleResult peopleData) {
		try {
			// A non-success status leaves internalResult empty, so the Result built in internalGet
			// has no "data" key.
			if (peopleData.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS) {
				PersonBuffer personBuffer = peopleData.getPersonBuffer();
				try {
					int count = personBuffer.getCount();
					List people = new List();
					people.Initialize();
					for (int i = 0; i < count; i++) {
						Person person = personBuffer.get(i);
						Map personMap = new Map();
						personMap.Initialize();
						personMap.Put("displayName", person.getDisplayName());
						personMap.Put("aboutMe", person.getAboutMe());
						personMap.Put("birthDay", person.getBirthday());
						personMap.Put("circledByCount", person.getCircledByCount());
						personMap.Put("currentLocation", person.getCurrentLocation());
						personMap.Put("gender", person.getGender());
                                                personMap.Put("id", person.getId());
                                                personMap.Put("language", person.getLanguage());
						personMap.Put("nickName", person.getNickname());
						personMap.Put("plusOneCount", person.getPlusOneCount());
						personMap.Put("url", person.getUrl());
						personMap.Put("relationshipStatus", person.getRelationshipStatus());
						personMap.Put("tagline", person.getTagline());
						people.Add(personMap);
					}
					// Each person becomes a map of the fields above; for example, a load of three
					// people yields a List of three maps under "data".
					internalResult.Put("data", people);
				} finally {
					personBuffer.close();
				}
			}	
		} catch (Exception e) {
			log(e.getMessage());
		}        
		// Clearing busy ends the DoEvents wait in internalGet; exceptions are caught above, so
		// this line is always reached.
		setBusy(false);
	}
	
	private static final int RC_SIGN_IN = 0;
	/**
	 * Sign-in states: 0 stores a resolution only, 1 resolves it on failure, 2 means the resolution
	 * activity is running and further failures are ignored.
	 */
	private static final int STATE_DEFAULT = 0;
	private static final int STATE_SIGN_IN = 1;
	private static final int STATE_IN_PROGRESS = 2;
	private PendingIntent mSignInIntent;
	private int mSignInProgress;	
	
	@BA.Hide
	public void onConnectionFailed(ConnectionResult result) {
		// While the resolution activity is showing, a new failure does not replace the stored
		// intent.
		if (mSignInProgress != STATE_IN_PROGRESS) {
			mSignInIntent = result.getResolution();
			if (mSignInProgress == STATE_SIGN_IN) 
				resolveSignInError();
		}
		
		BA.Log(result.toString());
		// Raises Event, plus Disconnected if a profile was cached, once the client is no longer
		// connecting.
		onSignedOut();
	}
	
	private void resolveSignInError() {
		if (mSignInIntent != null) {
			try {
				mSignInProgress = STATE_IN_PROGRESS;
				startActivityForResult(RC_SIGN_IN);
				getActivity().startIntentSenderForResult(mSignInIntent.getIntentSender(), RC_SIGN_IN, null, 0, 0, 0);
			} catch (IntentSender.SendIntentException e) {
				// If the intent can no longer be sent, the state falls back to sign-in requested
				// and a reconnect can supply a fresh resolution.
				mSignInProgress = STATE_SIGN_IN;
				mGoogleApiClient.connect();
			}
		}
	}

	@BA.Hide
	public void onConnected(Bundle connectionHint) {
	    // Reset so a later failure only stores its resolution; updateEvent then fetches the
	    // profile.
	    mSignInProgress = STATE_DEFAULT;
		updateEvent();
	}

	@BA.Hide
	public void onConnectionSuspended(int cause) {
		mGoogleApiClient.connect();
	}
	
	@Override
	public void Logout() {
		super.Logout();
		if (mGoogleApiClient.isConnected()) {
		    // Clearing the default account before reconnecting makes the next sign-in ask for an
		    // account again. Nothing happens when the client is not connected.
		    Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			mGoogleApiClient.disconnect();
		    mGoogleApiClient.connect();
		}
	}
	
	@Override
	public void DeAuthorize() {
		if (mGoogleApiClient.isConnected()) {
		    Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
		    Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient);

		    // After revoking, a fresh client replaces the old instance and connects.
		    mGoogleApiClient = buildGoogleApiClient();
		    mGoogleApiClient.connect();				
		}
	}	
	
	/**
	 * Returns null without querying when another request is busy. Otherwise it blocks, pumping UI
	 * events, until onResult clears busy. Passing null ids loads the visible people.
	 */
	private Result internalGet(String[] ids) {
		Result result = null;
		if (!getBusy()){
			setBusy(true);
			internalResult.Clear();
			// A non-empty wait text shows a non-cancelable progress dialog for the length of the
			// load.
			if (mPleaseWaitText != "") {
				ProgressDialog d = getProgressDialog(true);
				d.setMessage(mPleaseWaitText);
				d.setCancelable(false);
				d.setCanceledOnTouchOutside(false);
				d.show();		
			}
			if (ids != null) {
				Plus.PeopleApi.load(mGoogleApiClient, ids).setResultCallback(this);
			} else
				Plus.PeopleApi.loadVisible(mGoogleApiClient, null)
				.setResultCallback(this);
			
			while (getBusy()) {
				Common.DoEvents();
			}
			if (mPleaseWaitText != "") 
				dismissProgressDialog();
			resetVars();
			
			// Code 200 and an empty message are fixed; internalResult is never null, so Success is
			// true whenever the wait completes.
			return new Result().evaluate(internalResult, 200, "");
		}
		return result;
	}
	
	public Result GetPeopleVisible() {
		return internalGet(null);
	}
	
	public Result GetPeople(String[] Ids) {		
		return internalGet(Ids);
	}
	
	@BA.ShortName("GooglePlusResult")
	public static class Result extends BaseResult {
	    /**
	     * Code -1 marks a cancel; this class calls it only with 200.
	     */
	    private Result evaluate(Map result, int code, String message) {
	    	Validated = true;
	    	Map = result;
	    	Code = code;
	    	Message = message;
	    	Success = Map != null;
	    	Canceled = Code == -1;
	    	return this;
	    }
	}
	
}
