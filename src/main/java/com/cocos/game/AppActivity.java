/*
 * Hands this activity to the SDK singleton's four setup calls in order, right after the engine's
 * own onCreate, and calls its DestroyMyAD once the engine's onDestroy has run.
 */
package com.cocos.game;

import android.os.Bundle;

import com.cocos.lib.CocosActivity;

public class AppActivity extends CocosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyOppoSdk.getInstance().initSDkInApp(this);
        MyOppoSdk.getInstance().initOppoAdSdk(this);
        MyOppoSdk.getInstance().setAdActivity(this);
        MyOppoSdk.getInstance().initFloatView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyOppoSdk.getInstance().DestroyMyAD();
    }
}
