/*
 * Presenter bound to a ForumIView that issues no requests; its doError returns null for any
 * throwable.
 */
package com.norderen.edu.home.presenter;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.norderen.edu.home.iview.ForumIView;

public class ForumPresenter extends BasePresenter<ForumIView>{
    public ForumPresenter(Context mContext, ForumIView mIView) {
        super(mContext, mIView);
    }

    @Override
    public Throwable doError(Throwable mThrowable) {
        return null;
    }
}
