package com.fenrorel.b4a.socialapi;

import anywheresoftware.b4a.BA;

/**
 * Constants of the Facebook provider, reached by B4A code through FacebookProvider.Constants.
 */
@BA.ShortName("FacebookConstants")
public final class FacebookConstants {
}
