/*
 * Callbacks through which ChangePwdPresenter reports code requests, password changes and errors.
 */
package com.norderen.edu.login.iview;

public interface ChangePwdIView {
    void verificationCodeResponse();
    void chengeError(String error);
    void chengeSuccess();
}
