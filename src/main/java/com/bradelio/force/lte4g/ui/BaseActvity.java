/*
 * Base for activities that route ad work through the ad library: onCreate fetches live ad settings
 * for this package, and subclasses call the helpers to load, show or refresh ads. Each call
 * catches any exception and prints its stack trace, so an ad failure is not rethrown to the
 * activity.
 */
package com.bradelio.force.lte4g.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.allnetworkads.Ads;
import com.example.allnetworkads.admob.ENUMS;
import com.example.allnetworkads.adslib.LiveAds;
import com.bradelio.force.lte4g.R;

public abstract class BaseActvity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            LiveAds.getLiveAds(this, getPackageName());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void adOnBack(){
        try {
            Ads.adOnBack(this, this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void loadAdmobInters(){
        try {
            Ads.loadInter(this, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void redirectActivityWithAds(Intent i, boolean isFinish){
        try {
            Ads.showInter(this, this, i, isFinish);
        }catch (Exception e){
            // If showing the interstitial throws, navigation still happens: the intent starts
            // directly, and the activity finishes only when isFinish is true.
            startActivity(i);
            e.printStackTrace();
            if(isFinish){
                finish();
            }
        }
    }

    public void showEmptyADs(){
        try {
            Ads.showInterEmpty(this, this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void refreshAd(){
        try {
            // The third argument is null; the app name and package name go with the small, white
            // layout options.
            Ads.loadNative(this, this, null,  getString(R.string.app_name), getPackageName(),
                    ENUMS.SMALL_ADS, ENUMS.WHITE, false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
