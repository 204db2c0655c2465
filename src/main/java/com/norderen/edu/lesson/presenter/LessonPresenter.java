/*
 * Presenter for the lesson screen with no requests of its own. It only hands a context and a
 * LessonIView to BasePresenter.
 */
package com.norderen.edu.lesson.presenter;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.norderen.edu.lesson.iview.LessonIView;

public class LessonPresenter extends BasePresenter<LessonIView>{
    public LessonPresenter(Context context, LessonIView mIView) {
        super(context, mIView);
    }

    @Override
    public Throwable doError(Throwable e) {
        return null;
    }
}
