/*
 * Single callback fired once logging out succeeds; it carries no data.
 */
package com.norderen.edu.my.iview;

public interface SettingIView {
    void loginOutSuccess();
}
