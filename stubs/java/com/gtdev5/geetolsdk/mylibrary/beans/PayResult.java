package com.gtdev5.geetolsdk.mylibrary.beans;

import java.util.Map;

/**
 * Stand-in for the GeetolSDK's payment result: the status the payment service answered.
 */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
