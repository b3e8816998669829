// Stand-in for the VK SDK 1.x (a sign-in service, not rebuilt): the holder of the scope names.
package com.vk.sdk;

/**
 * Empty here; the VK SDK defines the scope names as constants.
 */
public class VKScope {
}
