/*
 * Single callback receiving a list of NewesCourseRsp course entries.
 */
package com.norderen.edu.home.iview;

import com.norderen.edu.home.bean.NewesCourseRsp;

import java.util.List;

public interface SearchView {
    void nameFinCourse(List<NewesCourseRsp.DataBean> data);
}
