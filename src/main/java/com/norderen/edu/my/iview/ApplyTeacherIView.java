/*
 * Two outcomes of a change request: success with no data, or an error message.
 */
package com.norderen.edu.my.iview;

public interface ApplyTeacherIView {
    void chengeSuccess();

    void chengeError(String msg);
}
