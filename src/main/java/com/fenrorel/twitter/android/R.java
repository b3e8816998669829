package com.fenrorel.twitter.android;

import anywheresoftware.b4a.BA;

public final class R {
    private static int getResourceId(String type, String name)
    {
        return BA.applicationContext.getResources().getIdentifier(name, type, BA.packageName);
    }

    public static final class attr {

    }
    public static final class drawable {
        public static int button_close = getResourceId("drawable", "button_close");
    }
    public static final class id {
        public static int btnClose = getResourceId("id", "btnClose");
        public static int twitter_webview = getResourceId("id", "twitter_webview");
    }
    public static final class layout {
        public static int twitter_layout = getResourceId("layout", "twitter_layout");
    }
    public static final class string {
         public static int loading_loading = getResourceId("string", "loading_loading");
    }
}
