/*
 * Offers two actions, publishing a course and starting an activity, each reachable from an image
 * and a text button. Either action opens its editor for a logged-in user and the login screen
 * otherwise.
 */
package com.norderen.edu.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import baselib.base.BaseKitFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norderen.edu.App;
import com.norderen.edu.R;
import com.norderen.edu.action.activity.AddActionActivity;
import com.norderen.edu.course.activity.PublishClassMainActivity;
import com.norderen.edu.home.iview.ForumIView;
import com.norderen.edu.home.presenter.ForumPresenter;
import com.norderen.edu.login.activity.LoginAct;

public class ForumFragment extends BaseKitFragment<ForumPresenter> implements ForumIView {

    Unbinder unbinder;
    @BindView(R.id.bt_push_class)
    TextView btPushClass;
    @BindView(R.id.bt_push_action)
    TextView btPushAction;

    public static ForumFragment newInstance() {
        Bundle args = new Bundle();
        ForumFragment fragment = new ForumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_forum, container, false);
        // initView runs before ButterKnife.bind, so it must not touch btPushClass or btPushAction,
        // which are still null at that point.
        initView(view);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void initView(View view) {

    }

    @Override
    protected ForumPresenter getPresenter() {
        // Creates the presenter with the host activity and this fragment as its view.
        return new ForumPresenter(_mActivity, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * The four ids form two image-and-text pairs, and each pair calls the same method. A change to
     * one action therefore belongs in that method rather than here.
     */
    @OnClick({R.id.iv_push_class, R.id.iv_push_action, R.id.bt_push_class, R.id.bt_push_action})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_push_class:
                GoPublishClass();  //发布课程
                break;
            case R.id.iv_push_action:
                gopushAction(); //发起活动
                break;
            case R.id.bt_push_class:
                GoPublishClass();  //发布课程
                break;
            case R.id.bt_push_action:
                gopushAction(); //发起活动
                break;
        }
    }

    private void gopushAction() {
        // A user counts as logged in only when App's user info is non-null, and GoPublishClass
        // repeats the same check.
        if (App.getApp().getUserInfo() != null) {
            Intent intent= new Intent(_mActivity, AddActionActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(_mActivity, LoginAct.class);
            startActivity(intent);
        }

    }

    private void GoPublishClass() {
        if (App.getApp().getUserInfo() != null) {
            Intent intent=new Intent(_mActivity, PublishClassMainActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(_mActivity, LoginAct.class);
            startActivity(intent);
        }
    }
}
