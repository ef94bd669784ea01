/*
 * The bean shape for an answer like {"data":{"moduleList":[...]}}, where each list element maps to
 * a ConfigBean. getData and getModuleList return null when the answer leaves those keys out.
 */
package com.lorvaria.cleaner.main.home.bean;

import com.lorvaria.cleaner.main.model.bean.ConfigBean;

import java.util.List;

/** A server answer whose "data" holds a module list. */
public class BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<ConfigBean> moduleList;

        public List<ConfigBean> getModuleList() {
            return moduleList;
        }

        public void setModuleList(List<ConfigBean> moduleList) {
            this.moduleList = moduleList;
        }
    }
}
