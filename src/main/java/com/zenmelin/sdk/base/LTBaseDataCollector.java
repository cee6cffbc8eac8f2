/*
 * One process-wide store, reached through getInstance, that the game and the SDK's start fill and
 * that other SDK code reads later. Setters keep the reference they are given, so a bean changed
 * after it is set is seen by every reader. Every getter returns null until its setter has run.
 * LTStatisticsEntry reads the net init data, the Application and the net header from here.
 */
package com.zenmelin.sdk.base;

import android.app.Activity;
import android.app.Application;

import com.zenmelin.sdk.base.bean.LTChargeInfo;
import com.zenmelin.sdk.base.bean.LTInitDataInfo;
import com.zenmelin.sdk.base.bean.LTRoleInfo;
import com.zenmelin.sdk.base.bean.LTUserInfo;

import java.util.Map;

/**
 * Holds what the game and the SDK's start hand in, for the channels to read.
 */
public class LTBaseDataCollector {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final LTBaseDataCollector mInstance = new LTBaseDataCollector();

    /**
     * Handed to the LTHttpGoHttp constructor by LTStatisticsEntry.
     */
    private Application mApplication;
    private Activity mActivity;
    private LTRoleInfo mRoleInfo;
    private LTUserInfo mUserInfo;
    private LTInitDataInfo mLocalInitData;
    private LTInitDataInfo mNetInitData;
    /**
     * LTStatisticsEntry sends these as request headers; while the map is null, LTHttpGoHttp adds
     * no headers.
     */
    private Map<String, String> mNetHeader;
    private LTChargeInfo mChargeInfo;

    public static LTBaseDataCollector getInstance() {
        return mInstance;
    }

    public Application getApplication() {
        return mApplication;
    }

    public void setApplication(Application application) {
        mApplication = application;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity activity) {
        mActivity = activity;
    }

    public LTRoleInfo getRoleInfo() {
        return mRoleInfo;
    }

    public void setRoleInfo(LTRoleInfo roleInfo) {
        mRoleInfo = roleInfo;
    }

    public LTUserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(LTUserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public LTInitDataInfo getLocalInitData() {
        return mLocalInitData;
    }

    public void setLocalInitData(LTInitDataInfo localInitData) {
        mLocalInitData = localInitData;
    }

    public LTInitDataInfo getNetInitData() {
        return mNetInitData;
    }

    public void setNetInitData(LTInitDataInfo netInitData) {
        mNetInitData = netInitData;
    }

    public Map<String, String> getNetHeader() {
        return mNetHeader;
    }

    public void setNetHeader(Map<String, String> netHeader) {
        mNetHeader = netHeader;
    }

    public LTChargeInfo getChargeInfo() {
        return mChargeInfo;
    }

    public void setChargeInfo(LTChargeInfo chargeInfo) {
        mChargeInfo = chargeInfo;
    }
}
