/*
 * Shows a course's detail text as HTML in a WebView, or a fixed placeholder when the text is null
 * or empty. The host passes the text in through setDetail, and it is loaded only in onResume. Text
 * set after the fragment has resumed therefore appears on the next resume.
 */
package com.norderen.edu.course.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import baselib.base.BaseKitFragment;
import baselib.presenter.BasePresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.StringUtils;
import com.norderen.edu.R;

public class DetailFrament extends BaseKitFragment {
    @BindView(R.id.tv_detail)
    WebView tvDetail;
    /**
     * Holds the ButterKnife binding made in onCreateView and is released in onDestroyView.
     */
    Unbinder unbinder;
    private String detail;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_class_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    /**
     * The arguments bundle stays empty, and the detail reaches the fragment only through
     * setDetail.
     */
    public static Fragment newInstance() {
        Bundle args = new Bundle();
        DetailFrament fragment = new DetailFrament();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // JavaScript is turned on only for real detail content. Both branches load the content as
        // UTF-8 HTML with no base URL.
        if (!StringUtils.isEmpty(detail)) {
            tvDetail.getSettings().setJavaScriptEnabled(true);
            tvDetail.loadDataWithBaseURL(null, detail, "text/html", "utf-8", null);
        } else {
            tvDetail.loadDataWithBaseURL(null, "暂无详情", "text/html", "utf-8", null);

        }
    }

    /**
     * Only stores the text and never touches the view, so the next onResume is what displays it.
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
