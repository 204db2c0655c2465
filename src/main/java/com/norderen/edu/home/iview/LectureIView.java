/*
 * Callbacks LecturePresenter uses to hand a view two tab lists, both of ModularOneClassItem
 * entries, and a filtered course list.
 */
package com.norderen.edu.home.iview;

import com.norderen.edu.home.bean.ModularOneClassItem;
import com.norderen.edu.home.bean.NewesCourseRsp;

import java.util.List;

public interface LectureIView {
    void loadOneTablist(List<ModularOneClassItem.DataBean> mList);

    void loadTwoTablist(List<ModularOneClassItem.DataBean> mList);

    void finCourse(List<NewesCourseRsp.DataBean> data);
}
