/*
 * Two outcomes of a change request: success with no data, or an error message.
 */
package com.norderen.edu.my.iview;

public interface ShortCommitIView {
    void chengeSuccess();

    void chengeError(String msg);
}
