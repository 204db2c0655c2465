/*
 * Three success callbacks, each taking a ClassRceiced record list, for not-read, have-read and all
 * released work. Each list is delivered separately.
 */
package com.norderen.edu.my.iview;

import com.norderen.edu.my.bean.ClassRceiced;

import java.util.List;

public interface MyPublshWorkMannageIView {
    void getReleaseWorkNotReadSuccess(List<ClassRceiced.DataEntity> notReadList);

    void getReleaseWorkHaverReadSuccess(List<ClassRceiced.DataEntity> haverReadList);

    void getReleaseWorkByeacherSuccess(List<ClassRceiced.DataEntity> allReadList);
}
