/*
 * Serializable, so it can travel in an Intent or Bundle. Title, content, label, source, the
 * pass-through flag and the response params come from the payload, while the message id and task
 * id are set afterwards from the channel's values. Only pass_through, the message id and the task
 * id can be changed through setters.
 */
package com.lorvaria.cleaner.push.bean;

import java.io.Serializable;

/** A transparent push message: the payload's JSON fields, and the ids the channel gave it. */
public class PushMessageInfo implements Serializable {
    private String title;
    private String content;
    private String label;
    private int pushSource;
    private int pass_through;
    private String responseParams;
    private String messageId;
    private String taskId;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLabel() {
        return label;
    }

    public int getPushSource() {
        return pushSource;
    }

    public int getPass_through() {
        return pass_through;
    }

    public void setPass_through(int pass_through) {
        this.pass_through = pass_through;
    }

    public String getResponseParams() {
        return responseParams;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
