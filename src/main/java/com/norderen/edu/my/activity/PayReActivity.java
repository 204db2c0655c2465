package com.norderen.edu.my.activity;

import android.os.Bundle;
import android.widget.TextView;

import baselib.base.BaseKitActivity;
import baselib.presenter.BasePresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norderen.edu.R;
import com.norderen.edu.common.view.TitleBar;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * 充值成功页，充值支付成功后由 TopupActivity 打开
 */
public class PayReActivity extends BaseKitActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_done)
    TextView tvDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_pay_re);
        ButterKnife.bind(this);
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @OnClick(R.id.tv_done)
    public void onViewClicked() {
        finish();
    }
}
