// Stand-in for the VK SDK 1.x (a sign-in service, not rebuilt): the parameters of an API method.
package com.vk.sdk.api;

import java.util.LinkedHashMap;

public class VKParameters extends LinkedHashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    /** Pairs of name and value. */
    public static VKParameters from(Object... args) {
        VKParameters p = new VKParameters();
        for (int i = 0; i + 1 < args.length; i += 2)
            p.put(String.valueOf(args[i]), args[i + 1]);
        return p;
    }
}
