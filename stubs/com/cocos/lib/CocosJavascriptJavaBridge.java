// Stand-in for the engine's script bridge: the engine's JS is not here, so it logs the script it is handed.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("CocosJavascriptJavaBridge", script);
    }
}
