package com.norderen.edu.my.iview;

import com.norderen.edu.my.bean.MyPromoteShare;

/**
 * Receives the share data object, or the word for a failed request.
 */
public interface PromoteRegestIView {
    void myShareSuccess(MyPromoteShare.DataEntity myShare);

    void myShareError(String msg);
}
