/*
 * Binds a work-detail view to the base presenter; it sends no requests and its error hook returns
 * null.
 */
package com.norderen.edu.my.presenter;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.norderen.edu.my.iview.WorkDetailIView;

public class WorkDetailPresenter extends BasePresenter<WorkDetailIView> {


    public WorkDetailPresenter(Context mContext, WorkDetailIView mIView) {
        super(mContext, mIView);
    }

    @Override
    public Throwable doError(Throwable e) {
        return null;
    }
}
