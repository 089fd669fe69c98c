/*
 * Reads resultStatus directly from the map, then splits result on '&' into key=value pairs and
 * keeps only result_code and auth_code. Any field not found stays null.
 */
package com.bean;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus，以及 result（key=value&... 形式）中的 result_code 和 auth_code
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    /**
     * @param removeQuotes 去掉 result 中值两边的引号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeQuotes) {
        // A null map, or a missing result, leaves the remaining fields null instead of throwing.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            // Only the first '=' splits a pair, so a value may itself contain '='; a pair without
            // one is skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // Example: auth_code="abc" gives abc when removeQuotes is true and "abc" otherwise; a
            // lone quote is too short and is kept.
            if (removeQuotes && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
