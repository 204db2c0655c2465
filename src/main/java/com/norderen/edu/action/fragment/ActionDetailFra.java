/*
 * Shows an HTML detail string in a WebView. newInstance stores the string in the fragment
 * arguments under "detail", and onCreateView inflates the layout, binds the views, reads the
 * string back and loads it as HTML, falling back to a fixed placeholder text when it is empty.
 * onDestroyView releases the bindings made in onCreateView.
 */
package com.norderen.edu.action.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

//活动详情
public class ActionDetailFra  extends BaseKitFragment {
    Unbinder unbinder;

    private String detail;
    @BindView(R.id.tv_detail)
    WebView tvDetail;

    public static ActionDetailFra newInstance( String detail) {
        Bundle args = new Bundle();
        args.putString("detail", detail);
        ActionDetailFra fragment = new ActionDetailFra();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_action_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        detail = getArguments().getString("detail");
        // A null or empty string takes the placeholder branch, so JavaScript is switched on only
        // when real content is loaded.
        if (!StringUtils.isEmpty(detail)) {
            tvDetail.getSettings().setJavaScriptEnabled(true);

            // The string itself is rendered as the page, decoded as UTF-8 HTML, rather than being
            // fetched from a URL.
            tvDetail.loadDataWithBaseURL(null, detail,
                    "text/html", "utf-8",null);
        } else {
            tvDetail.loadDataWithBaseURL(null, "暂无详情",
                    "text/html", "utf-8",null);
        }
        return view;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView so the destroyed view is not kept reachable through
        // the bound fields.
        unbinder.unbind();
    }

}
