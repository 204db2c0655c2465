/*
 * Callbacks a screen implements to receive directory lists, release or modify outcomes and delete
 * confirmation from AddClassDirectoryPresenter.
 */
package com.norderen.edu.course.iview;

import com.norderen.edu.course.bean.ClassDirectory;

import java.util.List;

public interface AddClassDirectoryIView {

    void findDirectory(List<ClassDirectory.DataEntity> mDirectorys);

    void releaseClassSuccess();

    void releaseClassonError(String string);

    void delOnSuccess();
}
