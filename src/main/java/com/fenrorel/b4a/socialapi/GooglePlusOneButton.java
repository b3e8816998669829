/*
 * Wraps the Google +1 button as a designer custom view. _initialize stores the BA and event name,
 * DesignerCreateView places a new button over the whole base panel, and SetUrl binds the page URL
 * and click listener. SetUrl needs DesignerCreateView to have run first, or mButton is still null.
 */
package com.fenrorel.b4a.socialapi;

import android.content.Intent;
import android.graphics.Color;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import com.google.android.gms.plus.PlusOneButton;

@BA.ShortName("GooglePlusOneButton")
public class GooglePlusOneButton implements Common.DesignerCustomView {
	private BA mBa = null;
	private String mEventName = "";
	private PlusOneButton mButton = null;
	private PlusOneButton.OnPlusOneClickListener mOnClickListener = new PlusOneButton.OnPlusOneClickListener() {
		@Override
		public void onPlusOneClick(Intent intent) {
			// With an empty event name, clicks raise nothing and the button's intent is not
			// started.
			if (!"".equals(mEventName)) {
				mBa.raiseEvent(this, mEventName + "_click");
				// The intent the button supplies is started only after the "_click" event has been
				// raised.
				mBa.startActivityForResult(null, intent);
			}
		}
	};

	/**
	 * {@inheritDoc}
	 */
	@BA.Hide
	@Override
	public void _initialize(BA ba, Object activityClass, String EventName) {
		mBa = ba;
		mEventName = EventName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map props) {
		// Create the "plus one" button
		mButton = new PlusOneButton(mBa.context);
		// Add the button to the base
		base.AddView(mButton, 0, 0, base.getWidth(), base.getHeight());
		// Transparent background
		base.setColor(Color.TRANSPARENT);
	}

	/**
	 * Set the current URL page to be plussed
	 * 
	 * @param Url
	 */
	public void SetUrl(String Url) {
		// Each call rebinds the button to the new URL with the same listener.
		mButton.initialize(Url, mOnClickListener);
	}
}
