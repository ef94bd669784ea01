/*
 * Holds the home-screen payload that the fragment parses with fastjson: a header list, a waterfall
 * feed list and a nested speed-task object. The two empty checks treat a null list the same as an
 * empty one, so callers can test a list before iterating it. PhoneSpeedTask carries string fields
 * and a PhoneSpeedTaskValue read from the "value" key, whose harvest and finish flags come from
 * JSON and whose showEd flag starts true.
 */
package com.lorvaria.cleaner.main.home.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class HomeDataBean {

    /**
     * Neither list has a JSONField annotation, so fastjson binds them through their setters under
     * the property names headerList and waterfallFlowList.
     */
    private List<HomeHeaderIconBean> headerList;
    private List<HomeListItemBean> waterfallFlowList;

    @JSONField(name = "phoneSpeedTask")
    private PhoneSpeedTask phoneSpeedTask;

    public PhoneSpeedTask getPhoneSpeedTask() {
        return phoneSpeedTask;
    }

    public void setPhoneSpeedTask(PhoneSpeedTask phoneSpeedTask) {
        this.phoneSpeedTask = phoneSpeedTask;
    }

    public List<HomeHeaderIconBean> getHeaderList() {
        return headerList;
    }

    public void setHeaderList(List<HomeHeaderIconBean> headerList) {
        this.headerList = headerList;
    }

    public List<HomeListItemBean> getWaterfallFlowList() {
        return waterfallFlowList;
    }

    public void setWaterfallFlowList(List<HomeListItemBean> waterfallFlowList) {
        this.waterfallFlowList = waterfallFlowList;
    }

    public boolean isFlowListEmpty(){
        // size() <= 0 is the same test as isEmpty(). The fragment calls this before it removes
        // filtered items, so a feed the reply left out is skipped rather than dereferenced.
        return waterfallFlowList == null || waterfallFlowList.size() <= 0;
    }

    public boolean isHeaaderListEmpty(){
        // A null header list also reads as empty. The fragment relies on this to decide whether to
        // null the header list out.
        return headerList == null || headerList.size() <= 0;
    }

    public static class PhoneSpeedTask {

        @JSONField(name = "action")
        private String action;

        @JSONField(name = "id")
        private String id;

        /**
         * The JSON key "value" maps onto a field with a different name, so the annotation is what
         * binds it.
         */
        @JSONField(name = "value")
        private PhoneSpeedTaskValue phoneSpeedTaskValue;

        @JSONField(name = "title")
        private String title;

        public PhoneSpeedTaskValue getPhoneSpeedTaskValue() {
            return phoneSpeedTaskValue;
        }

        public void setPhoneSpeedTaskValue(PhoneSpeedTaskValue phoneSpeedTaskValue) {
            this.phoneSpeedTaskValue = phoneSpeedTaskValue;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAction() {
            return action;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public static class PhoneSpeedTaskValue {

            @JSONField(name = "harvest")
            private boolean harvest;

            @JSONField(name = "finish")
            private boolean finish;

            /**
             * This field has no annotation and defaults to true, so it stays true unless its
             * setter is called or the reply supplies a matching showEd property.
             */
            private boolean showEd = true;

            public boolean isShowEd() {
                return showEd;
            }

            public void setShowEd(boolean showEd) {
                this.showEd = showEd;
            }

            public boolean isHarvest() {
                return harvest;
            }

            public void setHarvest(boolean harvest) {
                this.harvest = harvest;
            }

            public boolean isFinish() {
                return finish;
            }

            public void setFinish(boolean finish) {
                this.finish = finish;
            }
        }
    }
}
