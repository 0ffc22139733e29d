// Stand-in for the engine's activity: a plain Activity.
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
