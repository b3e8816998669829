// Stand-in for the VK SDK 1.x (a sign-in service, not rebuilt): tells the user a captcha is needed.
package com.vk.sdk;

import android.app.AlertDialog;

import com.vk.sdk.api.VKError;

public class VKCaptchaDialog {
    private final VKError error;

    public VKCaptchaDialog(VKError error) {
        this.error = error;
    }

    /**
     * Unlike the VK SDK, shows no captcha image or answer field.
     */
    public void show() {
        new AlertDialog.Builder(VKUIHelper.activity).setTitle("Captcha").setMessage(error.errorMessage)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
