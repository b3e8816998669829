// Stand-in for the VK SDK 1.x (a sign-in service, not rebuilt): an API or login error.
package com.vk.sdk.api;

public class VKError {
    public static final int VK_API_ERROR = -101, VK_CANCELED = -102;
    public final int errorCode;
    public String errorMessage;

    public VKError(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "VKError (" + errorCode + "): " + errorMessage;
    }
}
