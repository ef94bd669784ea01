/*
 * Holds a result's status code and message through getters and setters.
 */
package com.lorvaria.cleaner.bean;

/** The "result" part of a server answer: status 1 means success, msg is the server's message. */
public class BaseNetBean {
    private int status;
    private String msg;

    public boolean isSuccess() {
        // Only 1 counts: a result with no status keeps 0 and is a failure.
        return status == 1;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
