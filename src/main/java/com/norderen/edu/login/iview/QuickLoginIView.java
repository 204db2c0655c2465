/*
 * Callbacks QuickLoginPresenter uses; both the code request and the login report failures through
 * loginError.
 */
package com.norderen.edu.login.iview;

import com.norderen.edu.login.bean.LoginRsp;

public interface QuickLoginIView {
    void loginSucces(LoginRsp.DataEntity dataEntity);
    void loginError(String error);
    void verificationCodeResponse();
}
