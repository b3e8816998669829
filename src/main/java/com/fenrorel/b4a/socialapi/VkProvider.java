/*
 * Connects a B4A app to VK through the VK SDK. Initialize stores the app key, SetActivity
 * initializes the SDK and resumes a saved session, and Login opens authorization for the current
 * scope. The token callbacks in mAuthListener and the Logout path set mConnected and then call
 * updateEvent, which fetches the profile, keeps it in me, and raises Connected, Failed,
 * Disconnected and Event. API calls build a VKRequest in a Job and run it through Request, which
 * blocks the caller while pumping events until the SDK listener fills a Result and clears the busy
 * flag.
 */
package com.fenrorel.b4a.socialapi;

import android.app.ProgressDialog;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCaptchaDialog;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import org.json.JSONObject;

@BA.ShortName("VkProvider")
public class VkProvider extends BaseProvider {
	public final VkConstants Constants = new VkConstants();
	/**
	 * Default permission scope; Login replaces it when given a non-null array, and token renewal
	 * reuses it.
	 */
	protected String[] mScope = new String[]{"friends", "wall", "photos"};

	/**
	 * Request code registered with startActivityForResult before each authorization, so that the
	 * result is routed back to onActivityResult.
	 */
	private final static int VK_REQUEST_CODE = 61992;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the activity result so the SDK can finish authorization and call mAuthListener.
        VKUIHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    /**
     * Unlike the Twitter provider, mConnected is not derived here; callers set it before calling
     * this method.
     */
    protected void updateEvent()
	{
        if ((me == null) && mConnected && !mFetchingMe) {
            Result result = fetchMe();
            if (result != null && result.Map != null) {
                me = result.Map;
                mReady = true;
                raiseEvent("Connected");
            } else raiseEvent("Failed");
        }
        if ((me != null) && !mConnected) {
            me = null;
            raiseEvent("Disconnected");
        }
        raiseEvent("Event");
	}

	private final VKSdkListener mAuthListener = new VKSdkListener() {
		@Override
		public void onCaptchaError(VKError captchaError) {
            new VKCaptchaDialog(captchaError).show();
		}

		@Override
		public void onTokenExpired(VKAccessToken expiredToken) {
			log("VKSdk.authorize");
			// An expired token restarts authorization with the current scope.
			startActivityForResult(VK_REQUEST_CODE);
			VKSdk.authorize(mScope);
		}

		@Override
		public void onAccessDenied(VKError authorizationError) {
			log("onAccessDenied: " + authorizationError.toString());
		}

		@Override
		public void onReceiveNewToken(VKAccessToken newToken) {
            // Both new and accepted tokens mark the provider connected and trigger the profile
            // fetch.
            mConnected = true;
            updateEvent();
		}

		@Override
		public void onAcceptUserToken(VKAccessToken token) {
            mConnected = true;
            updateEvent();
		}
	};

	private String mApiKey = "";

    public void Initialize(final String ApiKey) {
        mApiKey = ApiKey;
    }

    @Override
    @BA.RaisesSynchronousEvents
    public void SetActivity(BaseProviderActivity Activity) {
        super.SetActivity(Activity);

        VKUIHelper.onCreate(getActivity());
        VKSdk.initialize(mAuthListener, mApiKey);
        // A true result means a stored session was resumed, so the profile fetch runs without
        // prompting the user.
        if (VKSdk.wakeUpSession()) {
        	mConnected = true;
		}
        updateEvent();
    }

	public Object Login(final String[] Permissions) {
        if (Permissions != null) mScope = Permissions;
        // Registers the request code before opening the SDK's authorization screen.
        startActivityForResult(VK_REQUEST_CODE);
        VKSdk.authorize(mScope, true, false);
		return null;
    }

    @Override
    @BA.RaisesSynchronousEvents
    public void Logout() {
        super.Logout();
        VKSdk.logout();
        // Cleared before updateEvent, so it drops me and raises Disconnected.
        mConnected = false;
        updateEvent();
    }

    @Override
    @BA.RaisesSynchronousEvents
    public void DeAuthorize() {
        Logout();
    }

	@Override
	public BaseProviderUser getUser()
	{
		// The display name is first_name and last_name joined by a space; the id arrives as an
		// Integer and is turned into a string.
		if (me != null) mUser.setUser((String) me.Get("first_name") + " " + (String) me.Get("last_name"), (String) me.Get("mail"), Integer.toString((Integer) me.Get("id")));
		return super.getUser();
	}

    @Override
    public void Retry()
    {
        me = null;
        updateEvent();
    }

    protected Result fetchMe()
    {
    	mFetchingMe = true;
    	String txt = mPleaseWaitText;
    	mPleaseWaitText = "";
        // Requests the COUNTRY, SEX and PHOTO_200_ORIG fields; the wait text is blanked first so
        // no spinner shows.
        Result result = GetMe(Constants.UserFields.COUNTRY, Constants.UserFields.SEX, Constants.UserFields.PHOTO_200_ORIG);
    	mPleaseWaitText = txt;
        mFetchingMe = false;
        return result;
    }

    // Request VK
    private interface JobInterface {
        VKRequest prepare() throws Exception;
    }

    /**
     * Base job; each API method overrides prepare, and calling prepare without an override throws.
     */
    private class Job implements JobInterface {
        @Override
        public VKRequest prepare() throws Exception {
            throw new UnsupportedOperationException();
        }
    }

    private class Request {
        private Job mJob = null;
        private Result mResult = new Result();
        private BaseProvider mOwner;

        public Request(BaseProvider owner, Job job) {
            mOwner = owner; 
            mJob = job;
        }

        /**
         * Called from every completion path; clearing busy is what releases the wait loop in run.
         */
        private void done() {
            mOwner.setBusy(false);
            dismissProgressDialog();
        }

		public Result run() {
            // Returns null without starting anything when another request holds the busy flag.
            if (!mOwner.getBusy()) {
                mOwner.setBusy(true);
	            if (mPleaseWaitText != "") {
		            ProgressDialog mSpinner = getProgressDialog(true);
		            mSpinner.setMessage(mPleaseWaitText);
		            mSpinner.setCancelable(false);
		            mSpinner.setCanceledOnTouchOutside(false);
		            mSpinner.show();
	            }	        
                try{
                	VKRequest req = mJob.prepare();
                	// Every request is made secure and uses the system language.
                	req.secure = true;
                	req.useSystemLanguage = true;
                	req.executeWithListener(new VKRequest.VKRequestListener(){
						private static final long serialVersionUID = 1L;
						
						@Override
						public void onComplete(VKResponse response) {
							// A completed request gets code 200 with the raw response text as its
							// message; errors get code 0 and the SDK's error message.
							mResult.evaluate(response.json, 200, response.responseString);
							done();
						}
						
						@Override
						public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {}
						
						@Override
						public void onError(VKError error) {
							mResult.evaluate(null, 0, error.errorMessage);
							done();
						}
						
						@Override
						public void onProgress(VKRequest.VKProgressType progressType, long bytesLoaded, long bytesTotal) {}
					});
                } catch (Exception e) {
					// If prepare or the request setup throws, the request ends here as failed.
					mResult.evaluate(null, 0, e.getMessage());
					done();
                }

                while (mOwner.getBusy()) Common.DoEvents();
                // Once the loop ends, a listener or the catch block has already filled mResult, so
                // it is complete before shared state is reset.
                resetVars();
                return mResult;

            } else return null;
        }
    }

    @BA.ShortName("VkResult")
    public class Result extends BaseResult {
        /**
         * Keeps only the first element of the response array; for example
         * {"response":[{"id":1,"first_name":"A"}]} yields a Map with id and first_name. A missing
         * or empty array, or an element that is not an object, leaves Success false with the
         * exception text as the message.
         */
        private void evaluate(JSONObject jsonObject, int code, String message) {
        	Validated = true;
        	Map = null;
        	Code = code;
        	Message = message;
            Success = false;
            Canceled = Code == -1;
            if (jsonObject != null) {
            	try{
            		Map = convertObjToMap((JSONObject) jsonObject.getJSONArray("response").get(0));
            		Success = true;
            	} catch (Exception e){
            		Message = e.getMessage();
            		log(e.getMessage());
            	}
            }
        }
    }

    //Users
    public Result GetMe(final String...Fields) {
    	// Joins the requested field names with commas into the fields parameter of users.get.
    	return new Request(this, new Job(){
            @Override
            public VKRequest prepare() {
        		return VKApi.users().get(VKParameters.from("fields", arrayToCommaString(Fields)));
            }
        }).run();    	
    }
}
