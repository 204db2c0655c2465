/*
 * Static confirmation page shown after a top-up payment succeeds. It makes no requests, and its
 * only action, the done button, closes it.
 */
package com.norderen.edu.my.activity;

import android.os.Bundle;

import baselib.base.BaseKitActivity;
import baselib.presenter.BasePresenter;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norderen.edu.R;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * 充值成功页，充值支付成功后由 TopupActivity 打开
 */
public class PayReActivity extends BaseKitActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_pay_re);
        ButterKnife.bind(this);
    }

    @Override
    protected BasePresenter getPresenter() {
        // No presenter is needed, so mPresenter stays null.
        return null;
    }

    @OnClick(R.id.tv_done)
    public void onViewClicked() {
        // finish closes the page and returns to the previous screen in the back stack.
        finish();
    }
}
