/*
 * Holds a provider user's name, email and id. Each starts as an empty string, and setUser or the
 * three-argument constructor replaces all three together. toString joins them, for example
 * "Name=Ann,Email=,Id=7".
 */
package com.fenrorel.b4a.socialapi;

import anywheresoftware.b4a.BA;

@BA.ShortName("SocialApiUser")
public class BaseProviderUser {

	protected String mName = "";
	protected String mEmail = "";
	protected String mId = "";

	public BaseProviderUser() {
	}

	public BaseProviderUser(String Name, String Email, String Id) {
		mName = Name;
		mEmail = Email;
		mId = Id;
	}

	@Override
	@BA.Hide
	public String toString() {
		String res = "";
		res = "Name=" + mName + "," + "Email=" + mEmail + "," + "Id=" + mId;

		return res;
	}

	@BA.Hide
	public void setUser (String Name, String Email, String Id) {
		mName = Name;
		mEmail = Email;
		mId = Id;
	}

	public String getName() {
		return mName;
	}

	public String getId() {
		return mId;
	}

	public String getEmail() {
		return mEmail;
	}

}
