/*
 * Callbacks RegisterPresenter uses; registeron receives every parsed registration reply, whatever
 * its status.
 */
package com.norderen.edu.login.iview;

import com.norderen.edu.common.bean.BaseBean;

public interface RegisterIView {
    void verificationCodeResponse();
    void registeron(BaseBean baseBean);
    void registerError(String error);

}
