// Stand-in for a served native ad, built by the caller with its own texts and image URLs (null: none).
package com.heytap.msp.mobad.api.params;

import android.util.Log;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class NativeAdData implements INativeAdData {
    private static final String TAG = "NativeAdData";
    /** False once destroyed, or when the caller serves an invalid ad. */
    public boolean valid = true;
    private final String title;
    private final String desc;
    private final String clickBnText;
    private final List<INativeAdFile> iconFiles;
    private final List<INativeAdFile> imgFiles;
    private final INativeAdFile logoFile;

    public NativeAdData(String title, String desc, String clickBnText, String iconUrl, String imgUrl, String logoUrl) {
        this.title = title;
        this.desc = desc;
        this.clickBnText = clickBnText;
        iconFiles = files(iconUrl);
        imgFiles = files(imgUrl);
        logoFile = logoUrl == null ? null : () -> logoUrl;
    }

    private static List<INativeAdFile> files(String url) {
        return url == null ? Collections.emptyList() : Collections.singletonList(() -> url);
    }

    public boolean isAdValid() {
        return valid;
    }

    public List<INativeAdFile> getImgFiles() {
        return imgFiles;
    }

    public List<INativeAdFile> getIconFiles() {
        return iconFiles;
    }

    public INativeAdFile getLogoFile() {
        return logoFile;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getClickBnText() {
        return clickBnText;
    }

    public void onAdClick(View view) {
        Log.i(TAG, "onAdClick " + title + " " + view);
    }

    public void onAdShow(View view) {
        Log.i(TAG, "onAdShow " + title + " " + view);
    }
}
