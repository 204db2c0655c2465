/*
 * Gson model of a course's section list. Each entry carries an id, a name, open and update times,
 * a price type and a video type.
 */
package com.norderen.edu.course.bean;

import com.norderen.edu.common.bean.BaseBean;

import java.util.List;

/**
 * 课程目录列表
 */
public class ClassDirectory extends BaseBean {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * 一节课程。点目录时它本身作为 EventBus 事件发出。
     */
    public static class DataEntity {

        /**
         * The id is an int here, while AddDirectory uses a String id, so convert it when moving
         * between the two.
         */
        private int id;
        private String courseName;
        private long openTime;
        private long updateTime;
        private int type;//1 免费，2 收费
        private int videType;//1 录播，2 直播

        public int getId() {
            return id;
        }

        public String getCourseName() {
            return courseName;
        }

        public long getOpenTime() {
            return openTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public int getType() {
            return type;
        }

        public int getVideType() {
            return videType;
        }
    }
}
