/*
 * Callbacks MyPresenter uses to deliver page info, a current-type bean through one of two methods
 * chosen by a select flag, upload token data, the image-upload outcome and share data.
 */
package com.norderen.edu.home.iview;

import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.course.bean.QiqiuToken;
import com.norderen.edu.home.bean.MyPageRsp;
import com.norderen.edu.my.bean.MyPromoteShare;

public interface MyIView {
    void loadGetMyPageInfo(MyPageRsp.DataEntity data);

    void loadCurType(BaseBean data);

    void loadCurTypeSelect(BaseBean data);

    void getQiniTokenSuccess(QiqiuToken.DataEntity data);

    void upImgSuccess(String fileUrl);
    void upImgError();

    void myShareSuccess(MyPromoteShare.DataEntity data);
}
