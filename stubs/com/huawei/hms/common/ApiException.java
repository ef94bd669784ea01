package com.huawei.hms.common;

/** Stand-in for HMS's API error (com.huawei.hms, not served). */
public class ApiException extends Exception {
    /**
     * Built from a message here, whereas HMS's ApiException is built from a Status and reports its
     * status code.
     */
    public ApiException(String message) {
        super(message);
    }
}
