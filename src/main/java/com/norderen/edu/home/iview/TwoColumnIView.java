/*
 * Callbacks delivering a list of ModularTwoClassItem tabs and a list of NewesCourseRsp courses.
 */
package com.norderen.edu.home.iview;

import com.norderen.edu.home.bean.ModularTwoClassItem;
import com.norderen.edu.home.bean.NewesCourseRsp;

import java.util.List;

public interface TwoColumnIView {
    void loadTab(List<ModularTwoClassItem.DataBean> mList);

    void idFinCourse(List<NewesCourseRsp.DataBean> data);
}
