/*
 * Empty interface that types the view LessonPresenter is bound to.
 */
package com.norderen.edu.lesson.iview;

public interface LessonIView  {

}
