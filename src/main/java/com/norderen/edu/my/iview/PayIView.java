/*
 * Reports the result of binding an activity: success, or failure with a message.
 */
package com.norderen.edu.my.iview;

public interface PayIView {
    void bindActivitySuccess();

    void bindActivityError(String msg);
}
