/*
 * Builds the game's main activity in a simulated Android environment and prints its whole view
 * tree to standard output. The banner and icon ads are registered with the ad manager before the
 * activity is set up. The banner is shown through the MyOppoSdk singleton only after setup, so the
 * printout reflects the screen after that call. print walks the decor view depth first and writes
 * one line per view.
 */
package com.cocos.game;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.params.NativeAdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The project's start: launches AppActivity under Robolectric, with a native banner and icon ad served,
 * and prints what its screen holds. It asserts nothing; its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * Indexed by visibility divided by four: VISIBLE 0, INVISIBLE 4 and GONE 8 map to 0, 1 and 2.
     */
    private static final String[] VISIBILITY = {"visible", "invisible", "gone"};

    @Test
    public void start() {
        MobAdManager.getInstance().serve(Constans.AD_NativeBANNER_ID,
                new NativeAdData("Banner ad", "A served native banner", "Open", null, null, null));
        MobAdManager.getInstance().serve(Constans.AD_NativeICON_ID,
                new NativeAdData("Icon ad", "", "", null, null, null));
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        MyOppoSdk.getInstance().showNativeBanner();
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * Each nesting level adds two spaces of indent. An ID that has no resource entry name is
     * printed as its number instead.
     */
    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String visibility = VISIBILITY[view.getVisibility() / 4];
        System.out.println(indent + view.getClass().getSimpleName() + id + " " + visibility + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
