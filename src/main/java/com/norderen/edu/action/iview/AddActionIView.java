/*
 * Callback contract for the create-activity screen, through which the presenter reports image
 * upload results, the arrival of upload-token data, verification-code responses and whether
 * publishing the activity succeeded.
 */
package com.norderen.edu.action.iview;

import com.norderen.edu.course.bean.QiqiuToken;

public interface AddActionIView {

    /**
     * 上传处理
     */
    void upImgSuccess(String imgUrl);

    /**
     * 上传处理
     */
    void upImgError();


    /**
     * 获取验证码响应
     */
    void verificationCodeResponse();

    /**
     * 发布活动成功
     */
    void makeActivitySuccess(String msg);

    /**
     * 发布活动失败
     */
    void makeActivityError(String msg);

    /**
     * 获取七牛云成功
     */
    void getQiniTokenSuccess(QiqiuToken.DataEntity data);
}
