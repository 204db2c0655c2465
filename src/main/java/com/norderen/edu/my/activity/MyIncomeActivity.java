/*
 * Shows the user's wallet balances and a paged log of money movements, with a button that opens
 * TopupActivity. Each onResume fetches the wallet again and restarts the log from the current
 * time, so the figures reload when the screen comes back into view. Log pages are appended to
 * MoneyLogLists, which backs orderAdpter. Load-more uses the create time of the last entry as the
 * cursor for the next page.
 */
package com.norderen.edu.my.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import baselib.base.BaseKitActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.wwah.ui.view.RecycleViewDivider;

import com.blankj.utilcode.util.TimeUtils;
import com.norderen.edu.R;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.home.adpter.OrderAdpter;
import com.norderen.edu.my.bean.MoneyLogList;
import com.norderen.edu.my.bean.WalletBean;
import com.norderen.edu.my.iview.MyIncomeIView;
import com.norderen.edu.my.presenter.MyIncomePresenter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class MyIncomeActivity extends BaseKitActivity<MyIncomePresenter> implements MyIncomeIView {


    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_in_money)
    TextView tvInMoney;
    @BindView(R.id.tv_pay)
    Button tvPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_my_income);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Backs orderAdpter. It is cleared on every onResume and grown by getmoneyLogListSuccess.
     */
    private List<MoneyLogList.DataEntity> MoneyLogLists = new ArrayList<>();

    @Override
    protected void onResume() {
        mPresenter.myWallet();
        // Clearing before the first-page request keeps that page from being appended twice; the
        // adapter is told at once, so the list never binds rows that are gone.
        MoneyLogLists.clear();
        orderAdpter.notifyDataSetChanged();
        // The current time is the cursor for the first page, and later pages use the last entry's
        // create time.
        mPresenter.getmoneyLogList(TimeUtils.getNowMills());
        super.onResume();
    }

    private void init() {
        initAdpter();
    }

    private OrderAdpter orderAdpter;

    private void initAdpter() {
        rv.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#f1f1f1")));
        rv.setLayoutManager(new LinearLayoutManager(this));
        orderAdpter = new OrderAdpter(MoneyLogLists);
        rv.setAdapter(orderAdpter);
        orderAdpter.setEmptyView(R.layout.null_data, rv);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // An empty log has no cursor, so no request is sent and the spinner stops.
                if (MoneyLogLists.size() > 0) {
                    mPresenter.getmoneyLogList(MoneyLogLists.get(MoneyLogLists.size() - 1).getCreateTime());
                } else {
                    refresh.finishLoadmore();
                }
            }
        });
    }

    @Override
    protected MyIncomePresenter getPresenter() {
        return new MyIncomePresenter(this, this);
    }


    @OnClick(R.id.tv_pay)
    public void onViewClicked() {
        Intent intent = getMyIntent(TopupActivity.class);
        startActivity(intent);
    }

    @Override
    public void myWalletSuccess(List<WalletBean.DataEntity> data) {
        // A wallet with id 1 fills tvMoney, and any other id fills tvInMoney. If several non-1
        // wallets come back, the last one in the list is what stays shown.
        for (WalletBean.DataEntity dataEntity : data) {
            if (dataEntity.getWalletId() == 1) {
                tvMoney.setText("¥ " + String.valueOf(dataEntity.getMoney()));
            } else {
                tvInMoney.setText("¥ " + String.valueOf(dataEntity.getMoney()));
            }

        }
    }

    @Override
    public void getmoneyLogListSuccess(List<MoneyLogList.DataEntity> data) {
        // An empty page after entries are shown counts as the end and only toasts. An empty first
        // page adds nothing, so the empty view stays.
        if (MoneyLogLists.size() != 0 && data.size() == 0) {
            Toastshow("没有更多啦");
        } else {
            MoneyLogLists.addAll(data);
            orderAdpter.notifyDataSetChanged();
        }
        refresh.finishLoadmore();
    }
}
