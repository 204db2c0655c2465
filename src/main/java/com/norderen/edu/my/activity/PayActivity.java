/*
 * Shows a payment screen for an item described by a JSON "PayInfo" intent extra, then sends the
 * chosen payment to the presenter. initData parses the extra into mPayInfo and fills the image,
 * amount, time and title. The two row clicks keep the checkboxes exclusive, and the pay button
 * picks a presenter call from actionType and whichever box is checked. The presenter answers
 * through bindActivitySuccess, which shows a tip and closes the screen after 1.5 s, or through
 * bindActivityError, which can lead to the top-up screen.
 */
package com.norderen.edu.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import baselib.base.BaseKitActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norderen.edu.App;
import com.norderen.edu.R;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.my.iview.PayIView;
import com.norderen.edu.my.presenter.PayPresenter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PayActivity extends BaseKitActivity<PayPresenter> implements PayIView {
    /**
     * Filled by Gson from the intent extra by matching JSON names. A key missing from the JSON
     * leaves its field at the default, so a missing actionType stays 0 and the pay button then
     * sends nothing.
     */
    public static class PayInfo {
        public int id;
        public int actionType = 0;
        public String img;
        public String momeny;
        public long time;
        public String title;
        public String phone;
    }
    /**
     * Set once in initData during onCreate; every click and result handler reads it afterwards.
     */
    private PayInfo mPayInfo;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.cb_money)
    CheckBox cbMoney;
    @BindView(R.id.check_money)
    LinearLayout checkMoney;
    @BindView(R.id.cb_wallet)
    CheckBox cbWallet;
    @BindView(R.id.check_wallet)
    LinearLayout checkWallet;
    @BindView(R.id.bt_pay)
    Button btPay;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_pay);
        // Binding must follow setContentView so the @BindView fields resolve against the inflated
        // layout, and must precede initData, which writes to them.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        String payInfo = getIntent().getStringExtra("PayInfo");
        mPayInfo = new Gson().fromJson(payInfo, PayInfo.class);
        // Loads the image with the app-wide Glide options into the bound view.
        Glide.with(this).load(mPayInfo.img).apply(App.getApp().getGlideoptions()).into(ivImg);
        tvMoney.setText("金额: ¥" + mPayInfo.momeny);
        // time is treated as epoch milliseconds and shown in the default time zone; for example, 0
        // on a device set to UTC+8 renders as 1970-01-01 08:00.
        DateFormat dateMMDDHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        tvTime.setText("时间: " + TimeUtils.millis2String(mPayInfo.time, dateMMDDHHMM));
        tvTitle.setText("名称: " + mPayInfo.title);
    }

    @Override
    protected PayPresenter getPresenter() {
        return new PayPresenter(this, this);
    }

    @OnClick({R.id.check_money, R.id.check_wallet, R.id.bt_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A row tap checks its own box and clears the other, so after any row tap at most one
            // payment option is checked.
            case R.id.check_money:
                cbMoney.setChecked(true);
                cbWallet.setChecked(false);
                break;
            case R.id.check_wallet:
                cbMoney.setChecked(false);
                cbWallet.setChecked(true);
                break;
            case R.id.bt_pay:
                // actionType 1 calls bindActivity with the id and phone, and 2 calls buyCourse
                // with the id. In both cases the money box sends 3 and the wallet box sends 4. If
                // neither box is checked, or actionType is any other value, no request is made.
                switch (mPayInfo.actionType) {
                    case 1:
                        if (cbMoney.isChecked()) {
                            mPresenter.bindActivity(mPayInfo.id, mPayInfo.phone,3);
                        } else if (cbWallet.isChecked()) {
                            mPresenter.bindActivity(mPayInfo.id,mPayInfo.phone, 4);
                        }
                        break;
                    case 2:
                        if (cbMoney.isChecked()) {
                            mPresenter.buyCourse(mPayInfo.id,3);
                        } else if (cbWallet.isChecked()) {
                            mPresenter.buyCourse(mPayInfo.id,4);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void bindActivitySuccess() {
        final QMUITipDialog qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("支付成功")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS).create();
        qmuiTipDialog.show();
        // Posted through the base class's handler, so the success tip stays up for 1500 ms before
        // it is dismissed and the screen finishes.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                qmuiTipDialog.dismiss();
                finish();
            }
        }, 1500);
    }

    @Override
    public void bindActivityError(String message) {
        // The raw message is always toasted. Only an exact match of the insufficient-balance text
        // also opens the choice dialog.
        Toastshow(message);
        if (message.equals("余额不足")) {
            new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("提示")
                    .setMessage("你的账户余额不足？")
                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    })
                    .addAction("去充值", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            // The top-up screen starts on top of this one, which stays open so the
                            // user can come back and pay.
                            Intent myIntent = getMyIntent(TopupActivity.class);
                            startActivity(myIntent);
                        }
                    }).show();
        }
    }
}
