package com.fenrorel.b4a.socialapi;

import android.content.Context;
import android.graphics.Color;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.android.R;
import com.facebook.widget.LoginButton;

@BA.ShortName("FacebookLoginButton")
public class FacebookLoginButton extends FacebookProvider implements Common.DesignerCustomView {
	private BA ba;
	private String eventName;
	private LoginButton button = null;

	@Override
	@BA.Hide
	public void _initialize(BA ba, Object activityClass, String EventName) {
		// Lower-cased to match the lower-cased event names that raiseEvent builds.
		eventName = EventName.toLowerCase(BA.cul);
		this.ba = ba;
	}

	@Override
	public void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map props) {
		Context ctxt = BA.applicationContext;
		// The button uses the activity context, while colours and sizes come from the application
		// context's resources.
		button = new LoginButton(ba.context);
		button.setGravity(lw.getGravity());
		button.setTextSize(lw.getTextSize());
		button.setTypeface(lw.getTypeface());
		button.setTextColor(ctxt.getResources().getColor(R.color.com_facebook_loginview_text_color));
		button.setBackgroundResource(R.drawable.com_facebook_button_blue);
		button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.com_facebook_inverse_icon, 0, 0, 0);
		button.setCompoundDrawablePadding(
				ctxt.getResources().getDimensionPixelSize(R.dimen.com_facebook_loginview_compound_drawable_padding));

		button.setPadding(
				BA.applicationContext.getResources().getDimensionPixelSize(R.dimen.com_facebook_loginview_padding_left),
				ctxt.getResources().getDimensionPixelSize(R.dimen.com_facebook_loginview_padding_top),
				ctxt.getResources().getDimensionPixelSize(R.dimen.com_facebook_loginview_padding_right),
				ctxt.getResources().getDimensionPixelSize(R.dimen.com_facebook_loginview_padding_bottom));

		// Every session state change, including failures, triggers updateEvent(false). The
		// exception is not passed on here.
		button.setSessionStatusCallback(new Session.StatusCallback() {
			public void call(Session session, SessionState state, Exception exception) {
				updateEvent(false);
			}
		});

		// The button fills the designer panel, and the panel's own colour is cleared to
		// transparent so only the button shows.
		base.AddView(button, 0, 0, base.getWidth(), base.getHeight());

		base.setColor(Color.TRANSPARENT);

		// Binding happens last, after the button exists. Calling the permission setters before
		// DesignerCreateView throws a NullPointerException because button is still null.
		SetActivity(new BaseProviderActivity().Initialize(ba, eventName));
	}

	/**
	 * The login button will create a read-permissions request when the user logs in.<br>
	 * Take in consideration that after specifying any publish permission, LoginButton cannot contain read permissions.
	 * @param Permissions String array with read permissions.<br>For the list of permission visit: https://developers.facebook.com/docs/facebook-login/permissions/v2.
	 * @throws IllegalArgumentException permission is a publish permission 
	 */	
	public void SetReadPermissions(String[] Permissions) {
		// The Facebook LoginButton throws IllegalArgumentException when read and publish
		// permissions are mixed.
		button.setReadPermissions(Permissions);
	}

	/**
	 * The login button will create a publish-permissions request when the user logs in.<br>
	 * Take in consideration that after specifying any read permission, LoginButton cannot contain publish permissions.
	 * @param Permissions String array with publish permissions.<br>For the list of permission visit: https://developers.facebook.com/docs/facebook-login/permissions/v2.
	 * @throws IllegalArgumentException permission is a read permission.
	 */	
	public void SetPublishPermissions(String[] Permissions) {
		button.setPublishPermissions(Permissions);
	}

	/**
	 * The login button will create a default-permissions request when the user logs in.
	 */	
	public void ClearPermissions() {
		button.clearPermissions();
	}

}
