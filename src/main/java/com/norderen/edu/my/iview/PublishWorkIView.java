/*
 * Callbacks for an image upload (a URL or an error), a release attempt (success or a message), a
 * loaded ClassDirectory list and a QiqiuToken data object.
 */
package com.norderen.edu.my.iview;

import com.norderen.edu.course.bean.ClassDirectory;
import com.norderen.edu.course.bean.QiqiuToken;

import java.util.List;

public interface PublishWorkIView {

    void upImgSuccess(String url);

    void upImgError();

    void releaseWorkSuccess();

    void releaseWorkError(String msg);

    void findDirectory(List<ClassDirectory.DataEntity> classDirectoryList);

    void  getQiniTokenSuccess(QiqiuToken.DataEntity data);
}
