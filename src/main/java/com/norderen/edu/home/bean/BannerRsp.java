/*
 * Gson model of the banner list. Each item has a title, an image and a target type in activity,
 * with skipId or url giving the destination.
 */
package com.norderen.edu.home.bean;

import com.norderen.edu.common.bean.BaseBean;

import java.util.List;

/**
 * 轮播图列表
 */
public class BannerRsp extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String img;
        private ActivityType activity;//点击后的去向：课程、网页或活动
        private int skipId;//课程或活动的id
        private String url;//网页地址

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public ActivityType getActivity() {
            return activity;
        }

        public int getSkipId() {
            return skipId;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Gson 按常量名读 JSON 里的字符串，例如 "course"。
         */
        public enum ActivityType {
            /**
             * Constant names must match the JSON strings exactly. Gson sets any unknown string to
             * null, so a new server value reaches callers as a null activity.
             */
            course, web, activity
        }
    }
}
