// Stand-in for the game centre: answers from a local account that a caller can set, and logs each request.
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCenterSDK {
    private static final String TAG = "GameCenterSDK";
    private static final int NOT_SIGNED_IN = 1010;
    private static final GameCenterSDK INSTANCE = new GameCenterSDK();

    /** The account the game centre answers from; default: signed in, adult. */
    public static class Account {
        public boolean signedIn = true;
        public String token = "token";
        public String ssoid = "ssoid";
        public int age = 18;
        /** When not 0, the verified-info request fails with this code and verifyMsg. */
        public int verifyCode;
        public String verifyMsg;
    }

    public static Account account = new Account();

    public static void init(String secret, Context context) {
    }

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    public void doLogin(Context context, ApiCallback callback) {
        Log.i(TAG, "doLogin");
        answer(callback, account.signedIn, "signed in");
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        Log.i(TAG, "doGetTokenAndSsoid");
        try {
            answer(callback, account.signedIn,
                    new JSONObject().put("token", account.token).put("ssoid", account.ssoid).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        Log.i(TAG, "doGetUserInfo token=" + param.token + " ssoid=" + param.ssoid);
        answer(callback, account.signedIn && account.token.equals(param.token) && account.ssoid.equals(param.ssoid),
                "user info");
    }

    public void doReportUserGameInfoData(ReportUserGameInfoParam param, ApiCallback callback) {
        Log.i(TAG, "doReportUserGameInfoData " + param);
        answer(callback, account.signedIn, "reported");
    }

    public void doGetVerifiedInfo(ApiCallback callback) {
        Log.i(TAG, "doGetVerifiedInfo");
        if (account.verifyCode != 0) {
            callback.onFailure(account.verifyMsg, account.verifyCode);
        } else {
            callback.onSuccess(String.valueOf(account.age));
        }
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        Log.i(TAG, "onExit");
        callback.exitGame();
    }

    public void jumpLeisureSubject() {
        Log.i(TAG, "jumpLeisureSubject");
    }

    private static void answer(ApiCallback callback, boolean ok, String result) {
        if (ok) {
            callback.onSuccess(result);
        } else {
            callback.onFailure("not signed in", NOT_SIGNED_IN);
        }
    }
}
