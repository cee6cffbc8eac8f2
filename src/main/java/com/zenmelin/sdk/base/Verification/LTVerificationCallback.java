/*
 * Receives a verification's outcome: success with the extend string, or failure with an error
 * code.
 */
package com.zenmelin.sdk.base.Verification;

public interface LTVerificationCallback {

    void LTBaseVerificationSuccess(String extend);

    void LTBaseVerificationFail(int errorCode, String extend);
}
