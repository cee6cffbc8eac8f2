/*
 * Copies the resultStatus and result entries out of the map once, at construction. A missing key
 * leaves its field null, and later changes to the map are not seen.
 */
package com.zenmelin.sdk.base.Pay.Official.chargtype;

import java.util.Map;

/**
 * The map that PayTask.payV2 answers.
 */
public class LTOfficialPayNewAlipayPayResult {

    private final String resultStatus;
    private final String result;

    public LTOfficialPayNewAlipayPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
