/*
 * Callbacks for a loaded ClassDirectory record list and for the LiveBean data object returned when
 * a live session begins.
 */
package com.norderen.edu.my.iview;

import com.norderen.edu.course.bean.ClassDirectory;
import com.norderen.edu.my.bean.LiveBean;

import java.util.List;

public interface ClassDirectoryIView {
    void findDirectory(List<ClassDirectory.DataEntity> classdirectoryList);

    void beginliveSuccess(LiveBean.DataEntity data);
}
