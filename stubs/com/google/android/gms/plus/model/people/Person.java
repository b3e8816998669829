// Stand-in for Google Play services (a sign-in service, not rebuilt): a person, kept as its JSON
// fields; toString gives that JSON.
package com.google.android.gms.plus.model.people;

import org.json.JSONObject;

/**
 * A class over a JSON object here, where Play services makes Person an interface; a missing field
 * reads as an empty string or 0.
 */
public class Person {
    private final JSONObject json;

    public Person(JSONObject json) {
        this.json = json;
    }

    public String getId() {
        return json.optString("id");
    }

    public String getDisplayName() {
        return json.optString("displayName");
    }

    public String getAboutMe() {
        return json.optString("aboutMe");
    }

    public String getBirthday() {
        return json.optString("birthday");
    }

    public int getCircledByCount() {
        return json.optInt("circledByCount");
    }

    public String getCurrentLocation() {
        return json.optString("currentLocation");
    }

    public int getGender() {
        return json.optInt("gender");
    }

    public String getLanguage() {
        return json.optString("language");
    }

    public String getNickname() {
        return json.optString("nickname");
    }

    public int getPlusOneCount() {
        return json.optInt("plusOneCount");
    }

    public String getUrl() {
        return json.optString("url");
    }

    public int getRelationshipStatus() {
        return json.optInt("relationshipStatus");
    }

    public String getTagline() {
        return json.optString("tagline");
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
