/*
 * One bean serves both kinds of init data, so in each instance the fields of the other kind stay
 * null.
 */
package com.zenmelin.sdk.base.bean;

/**
 * Init data: the local one names the game (service, channel, device group, locale), the one from
 * the net holds the session and the server addresses.
 */
public class LTInitDataInfo {

    /**
     * serviceId through localeId are filled only in the local instance; GameExample sets them to
     * "1001", "2", "3" and "4".
     */
    private String serviceId;
    private String channelId;
    private String deviceGroupId;
    private String localeId;
    /**
     * sessionId and the two addresses are filled only in the net instance.
     */
    private String sessionId;
    /**
     * GameExample takes it from UserCoreServer.
     */
    private String userCoreUrl;
    /**
     * While this is null or empty, LTStatisticsEntry sends nothing; otherwise it is the request
     * URL.
     */
    private String statisticsUrl;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDeviceGroupId() {
        return deviceGroupId;
    }

    public void setDeviceGroupId(String deviceGroupId) {
        this.deviceGroupId = deviceGroupId;
    }

    public String getLocaleId() {
        return localeId;
    }

    public void setLocaleId(String localeId) {
        this.localeId = localeId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserCoreUrl() {
        return userCoreUrl;
    }

    public void setUserCoreUrl(String userCoreUrl) {
        this.userCoreUrl = userCoreUrl;
    }

    public String getStatisticsUrl() {
        return statisticsUrl;
    }

    public void setStatisticsUrl(String statisticsUrl) {
        this.statisticsUrl = statisticsUrl;
    }
}
