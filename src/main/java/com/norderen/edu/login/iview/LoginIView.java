/*
 * Callbacks LoginPresenter uses; loginBindSucces answers the third-party status 10014, loginError
 * every failure.
 */
package com.norderen.edu.login.iview;

import com.norderen.edu.login.bean.LoginRsp;

public interface LoginIView {
    void loginSucces(LoginRsp.DataEntity dataEntity);
    void loginBindSucces(LoginRsp.DataEntity dataEntity);
    void loginError(String error);
}
