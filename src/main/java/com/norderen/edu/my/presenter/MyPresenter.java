/*
 * Binds MyIView to the base presenter and sends no requests of its own; its error hook returns
 * null.
 */
package com.norderen.edu.my.presenter;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.norderen.edu.my.iview.MyIView;

/**
 * 我的
 */

public class MyPresenter extends BasePresenter<MyIView> {
    public MyPresenter(Context context, MyIView mIView) {
        super(context, mIView);
    }

    @Override
    public Throwable doError(Throwable e) {
        return null;
    }


}
