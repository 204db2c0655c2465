package com.norderen.edu.my.iview;

import com.norderen.edu.my.bean.MyPromoteShare;

/**
 * Receives the share data object; only a success callback is declared here.
 */
public interface PromoteRegestIView {
    void myShareSuccess(MyPromoteShare.DataEntity myShare);
}
