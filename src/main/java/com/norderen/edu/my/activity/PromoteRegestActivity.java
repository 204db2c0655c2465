/*
 * Shows the user's promotion figures and lets them share one of two invite links. onCreate
 * requests the share data. myShareSuccess fills the counters and stores the two share URLs and the
 * level, and onViewClicked later reads these to pick a share template. ShareWeb builds a web share
 * whose title and description depend on a type code, opens the share panel with four targets and
 * logs each callback.
 */
package com.norderen.edu.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import baselib.base.BaseKitActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.norderen.edu.R;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.my.bean.MyPromoteShare;
import com.norderen.edu.my.iview.PromoteRegestIView;
import com.norderen.edu.my.presenter.PromoteRegestPresenter;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class PromoteRegestActivity extends BaseKitActivity<PromoteRegestPresenter> implements PromoteRegestIView {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_wec)
    TextView tvWec;
    @BindView(R.id.tv_consumption)
    TextView tvConsumption;
    @BindView(R.id.tv_customer_num)
    TextView tvCustomerNum;
    @BindView(R.id.iv_two_proxy)
    ImageView ivTwoProxy;
    @BindView(R.id.iv_common)
    ImageView ivCommon;
    @BindView(R.id.tv_lower_level)
    TextView tvLowerLevel;
    /**
     * Both stay null until myShareSuccess runs. Clicks before then, or after myShareError, take
     * the empty branch and toast the no-permission message.
     */
    private String pidShare;
    private String fidShare;
    /**
     * Level reported with the share data; it stays 0 until that arrives, and 0 takes the
     * ordinary-user paths below.
     */
    private int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_promote_regest);
        ButterKnife.bind(this);
        // The request goes out only after binding because myShareSuccess writes straight into the
        // bound views.
        mPresenter.myShare();
    }

    @Override
    protected PromoteRegestPresenter getPresenter() {
        return new PromoteRegestPresenter(this, this);
    }


    @OnClick({R.id.iv_two_proxy, R.id.iv_common})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_two_proxy:
                // The first image shares pidShare. Level 4 uses template 4, and every other level
                // uses template 1.
                if (!StringUtils.isEmpty(pidShare)) {
                    if (level == 4) {
                        ShareWeb(pidShare, 4);
                    } else {
                        ShareWeb(pidShare, 1);
                    }
                } else {
                    Toastshow("您无权邀请");
                }
                break;
            case R.id.iv_common:
                if (!StringUtils.isEmpty(fidShare)) {
                    // The second image shares fidShare. Levels 2, 3 and 4 use template 2; any
                    // other level passes 0, which ShareWeb handles in its default branch.
                    if (level != 2&&level != 3&&level != 4) {
                        ShareWeb(fidShare, 0);
                    } else {
                        ShareWeb(fidShare, 2);
                    }
                } else {
                    Toastshow("您无权邀请");
                }
                break;
        }
    }

    @Override
    public void myShareError(String message) {
        Toastshow(message);
    }

    @Override
    public void myShareSuccess(MyPromoteShare.DataEntity data) {

        tvCustomerNum.setText(String.valueOf(data.getFidNum()));
        tvConsumption.setText(String.valueOf(data.getMoney()));
        tvLowerLevel.setText(String.valueOf(data.getPidNum()));
        fidShare = data.getFidShare();
        pidShare = data.getPidShare();
        level = data.getLevel();
        // Level 2 hides the first image, so at that level the pidShare link cannot be shared.
        // Other levels only get a greeting, and nothing here makes the image visible again.
        switch (data.getLevel()) {
            case 2:
                ivTwoProxy.setVisibility(View.GONE);
                tvWec.setText("您好,显百合伙人");
                break;
            case 3:
                tvWec.setText("您好,一级代理");
                break;
            case 4:
                tvWec.setText("您好,系统");
                break;
            default:
                tvWec.setText("您好,普通用户");
                break;
        }
    }

    /**
     * type chooses only the title and description, and the URL is used as given. Any type other
     * than 1, 2 or 4, such as 0, gets the default text.
     */
    private void ShareWeb(String url, int type) {
        UMWeb web = new UMWeb(url);
        switch (type) {
            case 1:
                web.setTitle("显百教育超市诚招社区教育运营商");
                web.setDescription("社区教育多元化、整合模式引领、显百邀您共同打造社区教育服务中心，把握未来教育");
                break;
            case 2:
                web.setTitle("一个专注家长成长和家庭幸福的教育超市");
                web.setDescription("一款终身学习、全面成长、家庭幸福的教育能量站邀请您和孩子一起成长");
                break;
            case 4:
                web.setTitle("显百教育超市诚招全国城市运营商");
                web.setDescription("教育模式升级、整合运营模式，显百邀请您成为－城市综合体运营商，享线上线下全城收益");
                break;
            default:
                web.setTitle("一个专注家长成长和家庭幸福的教育超市");
                web.setDescription("我正在这里学习，让我们一起为了孩子的成长努力，为了家庭幸福一起加油！");
                break;
        }
        // The listener only logs the start, result, error message and cancel events, so a failed
        // or cancelled share shows nothing to the user.
        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Logger.d(share_media);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Logger.d(share_media);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Logger.d(throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Logger.d(share_media);
                    }
                }).open();
    }
}
