// Stand-in for the game centre's app utility: ending the game finishes the activity (the JVM goes on).
package com.nearme.game.sdk.common.util;

import android.app.Activity;

public class AppUtil {
    public static void exitGameProcess(Activity activity) {
        activity.finish();
    }
}
