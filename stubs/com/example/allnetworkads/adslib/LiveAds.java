// Stand-in for the ad library's LiveAds, which fetched the ad settings for a package: no ad service
// is reached, so it does nothing.
package com.example.allnetworkads.adslib;

import android.content.Context;

public class LiveAds {

    public static void getLiveAds(Context context, String packageName) {
    }
}
