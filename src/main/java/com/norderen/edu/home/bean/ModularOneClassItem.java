/*
 * Gson model of the top-level category list, each entry with an id, name, icon and status value.
 */
package com.norderen.edu.home.bean;

import com.google.gson.annotations.SerializedName;
import com.norderen.edu.common.bean.BaseBean;

import java.util.List;

/**
 * 一级分类列表（也用于二级分类的选择）
 */
public class ModularOneClassItem extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String courseClassName;
        private String ico;
        @SerializedName("status")
        private int statusX;//2 为免费课程栏目

        public int getId() {
            return id;
        }

        public String getCourseClassName() {
            return courseClassName;
        }

        public String getIco() {
            return ico;
        }

        public int getStatusX() {
            return statusX;
        }
    }
}
