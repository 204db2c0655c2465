/*
 * Presenter with no work of its own. It only hands the context and view to BasePresenter.
 */
package com.norderen.edu.other.presenter;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.norderen.edu.other.iview.WebIView;

/**
 * WebActivity 的 presenter，网页由页面自己加载，这里没有网络请求
 */
public class WebPresenter extends BasePresenter<WebIView> {

    public WebPresenter(Context context, WebIView mIView) {
        super(context, mIView);
    }

    /**
     * Returns null for every error rather than passing e back.
     */
    @Override
    public Throwable doError(Throwable e) {
        return null;
    }
}
