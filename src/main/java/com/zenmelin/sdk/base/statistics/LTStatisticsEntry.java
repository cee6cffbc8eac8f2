/*
 * Builds a JSON event from an id, a name and a map of fields, encrypts it with LTSDKUtils and
 * posts it in one attempt, on a new thread per event. The net init data is read when
 * sendGameInfoLog is called, so a later setNetInitData does not change an event already under way.
 */
package com.zenmelin.sdk.base.statistics;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.bean.LTInitDataInfo;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.http.LTHttpGoHttp;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends game events to the statistics address of the net init data, off the main thread.
 */
public class LTStatisticsEntry {

    private static final LTStatisticsEntry mInstance = new LTStatisticsEntry();

    public static LTStatisticsEntry getInstance() {
        return mInstance;
    }

    public void sendGameInfoLog(String id, String name, Map<String, Object> fields) {
        final LTInitDataInfo netInitData = LTBaseDataCollector.getInstance().getNetInitData();
        // Without an address the event is dropped, and its log line shows only with Logs.isShowLog
        // on.
        if (netInitData == null || LTSDKUtils.isEmpty(netInitData.getStatisticsUrl())) {
            Logs.i("LTBaseSDKLog", "sendGameInfoLog no statistics address, event " + id + " " + name + " " + fields);
            return;
        }
        final JSONObject event = new JSONObject();
        try {
            event.put("id", id);
            event.put("name", name);
            event.put("fields", new JSONObject(fields));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String data = LTSDKUtils.EncryptToDESFromKey(event.toString());
                    // false and true make it a URL-encoded POST body; retryCount 0 means a single
                    // attempt, and res is null when no 200 came back.
                    String res = new LTHttpGoHttp(LTBaseDataCollector.getInstance().getApplication()).Get_HttpString(
                            netInitData.getStatisticsUrl(), data, false, true, LTBaseDataCollector.getInstance().getNetHeader(), 0);
                    Logs.i("LTBaseSDKLog", "sendGameInfoLog " + event + " res = " + res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
