/*
 * Same two callbacks as ShortCommitIView: success with no data, or an error with a message.
 */
package com.norderen.edu.my.iview;

public interface LongCommitIView {
    void chengeSuccess();

    void chengeError(String msg);
}
