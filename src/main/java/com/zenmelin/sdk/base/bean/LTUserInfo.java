/*
 * Holds only the user ID, which GameExample stores in LTBaseDataCollector.
 */
package com.zenmelin.sdk.base.bean;

public class LTUserInfo {

    private String userID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
