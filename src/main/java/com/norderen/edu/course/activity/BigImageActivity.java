/*
 * Full-screen zoomable preview of one image, loaded by Glide into a PhotoView. It has a remove
 * action that reports back to the activity that opened it.
 */
package com.norderen.edu.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import baselib.base.BaseKitActivity;
import baselib.presenter.BasePresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.norderen.edu.R;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * 查看已选的图片（extra "url"）。点"删除"以 resultCode 22 返回，intent 带 "remove"=true，
 * 调用方据此清掉这张图。
 */
public class BigImageActivity extends BaseKitActivity {

    @BindView(R.id.phView)
    PhotoView phView;
    @BindView(R.id.tv_remove)
    TextView tvRemove;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_big_image);
        ButterKnife.bind(this);
        String url = getIntent().getStringExtra("url");
        Glide.with(this).load(url).into(phView);
    }

    @Override
    protected BasePresenter getPresenter() {
        // No presenter is needed, so mPresenter stays null.
        return null;
    }

    @OnClick(R.id.tv_remove)
    public void onViewClicked() {
        Intent intent = new Intent();
        intent.putExtra("remove", true);
        // Only the remove button sets a result. Leaving with back returns the default cancelled
        // result, so callers can tell a removal apart from a plain exit.
        setResult(22, intent);
        finish();
    }
}
