/*
 * Gson model of one section's playback data: id, name, video URL and video type.
 */
package com.norderen.edu.course.bean;

import com.norderen.edu.common.bean.BaseBean;

/**
 * 一节课程的播放地址
 */
public class PlayBean extends BaseBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private int id;
        private String courseName;
        private String videoUrl;
        /**
         * A missing field reads as 0, which is not 1, so it counts as live rather than recorded.
         */
        private int videType;//1 录播，其他为直播

        public int getId() {
            return id;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getVideType() {
            return videType;
        }
    }
}
