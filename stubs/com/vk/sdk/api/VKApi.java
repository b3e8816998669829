// Stand-in for the VK SDK 1.x (a sign-in service, not rebuilt): the API method groups.
package com.vk.sdk.api;

import com.vk.sdk.api.methods.VKApiUsers;

public class VKApi {
    public static VKApiUsers users() {
        return new VKApiUsers();
    }
}
