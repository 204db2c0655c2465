/*
 * Callbacks for committing work, uploading an image and receiving a QiqiuToken. Of the success
 * callbacks, only upImgSuccess carries a URL.
 */
package com.norderen.edu.my.iview;

import com.norderen.edu.course.bean.QiqiuToken;

public interface StudentCommitWorkIView {
    void commitWorkSuccess();

    void commitWorkError(String msg);

    void upImgSuccess(String url);

    void upImgError();

    void  getQiniTokenSuccess(QiqiuToken.DataEntity data);
}
