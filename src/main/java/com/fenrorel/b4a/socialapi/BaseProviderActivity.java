/*
 * Carries the BA object and the event prefix that providers copy in SetActivity. InitializeAndBind
 * sets both and then binds each given provider in array order. The WithNoEvent variants use an
 * empty prefix, so bound providers raise no events. Initialize returns this, so its result can be
 * passed straight to SetActivity.
 */
package com.fenrorel.b4a.socialapi;

import anywheresoftware.b4a.BA;

@BA.ShortName("SocialApiActivity")
@BA.ActivityObject
public class BaseProviderActivity {

	private BA mBA = null;
	private String mEventPrefix = null;

	/**
	 * Leaves the prefix null, so a provider bound to this object throws in getBA unless Initialize
	 * is called first.
	 */
	public BaseProviderActivity() {
	}

	public BaseProviderActivity(BA ba) {
		mBA = ba;
	}

	public BaseProviderActivity InitializeWithNoEvent(BA ba) {
		return Initialize(ba, "");
	}

	public BaseProviderActivity Initialize(BA ba, String EventPrefix) {
		mBA = ba;
		mEventPrefix = EventPrefix;

		return this;
	}

	protected BA getBA() {
		return mBA;
	}

	protected String getEventPrefix() {
		return mEventPrefix;
	}

	@BA.RaisesSynchronousEvents
	public void InitializeAndBind(BA ba, BaseProvider[] Wrappers, String EventPrefix) {
		mBA = ba;
		mEventPrefix = EventPrefix;
		for (int i = 0; i < Wrappers.length; i++)
			Wrappers[i].SetActivity(this);
	}

	@BA.RaisesSynchronousEvents
	public void InitializeAndBindWithNoEvent(BA ba, BaseProvider[] Wrappers) {
		InitializeAndBind(ba, Wrappers, "");
	}
}
