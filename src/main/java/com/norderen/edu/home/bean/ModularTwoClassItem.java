/*
 * Gson model of the second-level category list, each entry reduced to an id and a name; a missing
 * id reads as 0.
 */
package com.norderen.edu.home.bean;

import com.norderen.edu.common.bean.BaseBean;

import java.util.List;

/**
 * 二级分类列表
 */
public class ModularTwoClassItem extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String courseClassName;

        public int getId() {
            return id;
        }

        public String getCourseClassName() {
            return courseClassName;
        }
    }
}
