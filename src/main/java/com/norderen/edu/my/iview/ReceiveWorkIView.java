/*
 * Three success callbacks, each handing over a ClassRceiced record list: own work, have-added work
 * and have-read work. No error callback is declared.
 */
package com.norderen.edu.my.iview;

import com.norderen.edu.my.bean.ClassRceiced;

import java.util.List;

public interface ReceiveWorkIView {

    void getMyWorkSuccess(List<ClassRceiced.DataEntity> myWorkList);

    void getReleaseWorkHaverAddSuccess(List<ClassRceiced.DataEntity> haverAddList);

    void getReleaseWorkHaverReadSuccess(List<ClassRceiced.DataEntity> haverReadList);

}
