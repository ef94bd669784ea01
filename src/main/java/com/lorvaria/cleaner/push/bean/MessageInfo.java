/*
 * A plain holder of a push message's server id, title, content and params, filled through setters.
 * PushNotifier reads only the id and the title for its reports.
 */
package com.lorvaria.cleaner.push.bean;

/** A push message as the app reports it. */
public class MessageInfo {
    private String serverId;
    private String title;
    private String content;
    private String params;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
