// Stand-in for the VK SDK 1.x (a sign-in service, not rebuilt): a successful API answer.
package com.vk.sdk.api;

import org.json.JSONObject;

public class VKResponse {
    public JSONObject json;
    public String responseString;
}
