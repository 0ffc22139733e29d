// Stand-in for the ad service: serves the ads a caller gives it per position;
// no fill otherwise, before init or after exit.
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.heytap.msp.mobad.api.params.NativeAdData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class MobAdManager {
    public static final String TAG = "MobAdManager";
    public static final int NO_FILL = 1001;
    public static final String NO_FILL_MSG = "no ad to serve";
    private static final MobAdManager INSTANCE = new MobAdManager();
    private final Map<String, List<NativeAdData>> served = new HashMap<>();
    private boolean running;

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitParams params) {
        running = true;
    }

    public void exit(Context context) {
        Log.i(TAG, "exit");
        running = false;
    }

    /** The ads that loads for posId answer with, from now on; none: no fill. */
    public void serve(String posId, NativeAdData... ads) {
        served.put(posId, Arrays.asList(ads));
    }

    /** For the ad classes: answers a load of posId on the main looper with its ads, or null for no fill. */
    public void load(String posId, Consumer<List<NativeAdData>> answer) {
        List<NativeAdData> ads = running ? served.get(posId) : null;
        List<NativeAdData> fill = ads == null || ads.isEmpty() ? null : ads;
        new Handler(Looper.getMainLooper()).post(() -> answer.accept(fill));
    }

    /** For the ad classes: logs the destroy and leaves the loaded ads invalid. */
    public static void destroy(String posId, List<NativeAdData> ads) {
        Log.i(TAG, "destroyAd " + posId);
        if (ads != null) {
            ads.forEach(ad -> ad.valid = false);
        }
    }
}
