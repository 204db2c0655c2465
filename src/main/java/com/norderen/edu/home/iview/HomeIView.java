/*
 * Callbacks HomePresenter uses to hand over parsed server lists: banner slides with parallel image
 * and title lists, two class lists, newest courses, and courses found for one class id.
 */
package com.norderen.edu.home.iview;

import com.norderen.edu.home.bean.BannerRsp;
import com.norderen.edu.home.bean.ModularOneClassItem;
import com.norderen.edu.home.bean.ModularTwoClassItem;
import com.norderen.edu.home.bean.NewesCourseRsp;

import java.util.List;

public interface HomeIView {
    void loadBanner(List<BannerRsp.DataBean> mList, List<String> urls, List<String> titles);

    void loadOneClasslist(List<ModularOneClassItem.DataBean> mList);

    void loadTwoClasslist(List<ModularTwoClassItem.DataBean> mList);

    void loadNewesCourse(List<NewesCourseRsp.DataBean> mList);

    void idFinCourse(List<NewesCourseRsp.DataBean> data);
}
