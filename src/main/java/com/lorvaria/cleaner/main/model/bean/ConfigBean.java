/*
 * configData is raw JSON text, parsed according to type; for example, type 10 maps to
 * Type10ConfigBean. Both fields are null or 0 when the answer omits them.
 */
package com.lorvaria.cleaner.main.model.bean;

/** One module of the server's module list: its type and its settings as JSON text. */
public class ConfigBean {
    private int type;
    private String configData;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getConfigData() {
        return configData;
    }

    public void setConfigData(String configData) {
        this.configData = configData;
    }
}
