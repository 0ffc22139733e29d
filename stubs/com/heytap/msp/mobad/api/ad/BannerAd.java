// Stand-in for the ad service's banner: its view shows the served ad's title and a close control (tag "close").
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.params.NativeAdData;

import java.util.List;

public class BannerAd {
    private final String posId;
    private final LinearLayout view;
    private final TextView title;
    private IBannerAdListener listener;
    private List<NativeAdData> ads;

    public BannerAd(Activity activity, String posId) {
        this.posId = posId;
        view = new LinearLayout(activity);
        title = new TextView(activity);
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTag("close");
        view.addView(title);
        view.addView(close);
        view.setOnClickListener(v -> listener.onAdClick());
        close.setOnClickListener(v -> {
            view.setVisibility(View.GONE);
            listener.onAdClose();
        });
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return view;
    }

    public void loadAd() {
        MobAdManager.getInstance().load(posId, ads -> {
            this.ads = ads;
            if (ads == null) {
                listener.onAdFailed(MobAdManager.NO_FILL, MobAdManager.NO_FILL_MSG);
                return;
            }
            title.setText(ads.get(0).getTitle());
            listener.onAdReady();
            listener.onAdShow();
        });
    }

    public void destroyAd() {
        MobAdManager.destroy(posId, ads);
    }
}
