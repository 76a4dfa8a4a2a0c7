// Stand-in for the ad library's Ads: no ad service is reached and no ad shows. showInter, with no
// interstitial to show, opens the intent and finishes the activity when asked, as the library does.
package com.example.allnetworkads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.example.allnetworkads.admob.ENUMS;

public class Ads {

    public static void adOnBack(Activity activity, Context context) {
    }

    public static void loadInter(Activity activity, Context context) {
    }

    public static void showInter(Activity activity, Context context, Intent intent, boolean isFinish) {
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    public static void showInterEmpty(Activity activity, Context context) {
    }

    public static void loadNative(Activity activity, Context context, ViewGroup container, String appName,
                                  String packageName, ENUMS size, ENUMS theme, boolean show) {
    }
}
