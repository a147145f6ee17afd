// Stand-in for the ad service (interstitials and native banners): shows no ads.
package com.galtedor.billboardframes1.a;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

public class AdManager {

    private static AdManager instance;

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void showInterstitial(Activity activity) {
    }

    public void showNativeBanner(Activity activity, LinearLayout container) {
    }

    public void showNativeLargeBanner(Activity activity, LinearLayout container) {
    }

    public void showNativeMediumBanner(Activity activity, LinearLayout container) {
    }
}
