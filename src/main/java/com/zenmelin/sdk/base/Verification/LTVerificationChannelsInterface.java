/*
 * Base for verification channels; GameExample calls Init with its Activity before it calls
 * startVerification.
 */
package com.zenmelin.sdk.base.Verification;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * A verification channel. The game calls Init with its Activity, forwards that Activity's
 * lifecycle, and verifies through startVerification.
 */
public abstract class LTVerificationChannelsInterface {

    public abstract void Init(Activity activity);

    /**
     * The result comes back through the callback, not as a return value, so a caller waits on one
     * of its two methods, as GameExample does.
     */
    public abstract void startVerification(String extend, LTVerificationCallback callback);

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onRestart();

    public abstract void Destroyed();

    public abstract void onConfigurationChanged(Configuration newConfig);
}
