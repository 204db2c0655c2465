/*
 * Receives one MedalBean DataEntity, whose list holds the medal records.
 */
package com.norderen.edu.my.iview;

import com.norderen.edu.my.bean.MedalBean;

public interface MedalIView {
    void loadUserMedal(MedalBean.DataEntity data);
}
