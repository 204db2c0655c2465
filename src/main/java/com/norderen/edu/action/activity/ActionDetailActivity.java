/*
 * Shows one activity's details from JSON passed in the launching intent, with a two-page pager for
 * the detail body and the comments, and handles sharing, collecting, commenting and signing up.
 * onCreate parses the data first, then fills the header views, then builds the pager, so
 * mActionData must be set before the other two steps run. User actions go to the presenter, and
 * its answers arrive through the ActionDetailIView overrides, which update the header or forward
 * results to the comments fragment. Collecting, commenting and signing up first pass through
 * isLogin, which sends a signed-out user to the login screen instead. Signing up either registers
 * directly for a free activity or hands a JSON PayInfo to the payment screen.
 */
package com.norderen.edu.action.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import baselib.base.BaseKitActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norderen.edu.App;
import com.norderen.edu.R;
import com.norderen.edu.action.bean.ActionCommentBean;
import com.norderen.edu.action.bean.CollectionBean;
import com.norderen.edu.action.fragment.ActionDetailFra;
import com.norderen.edu.action.fragment.ActionPracticeFrament;
import com.norderen.edu.action.iview.ActionDetailIView;
import com.norderen.edu.action.presenter.ActionDetailPresenter;
import com.norderen.edu.common.util.HtmlUtil;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.home.bean.ActionBean;
import com.norderen.edu.login.activity.LoginAct;
import com.norderen.edu.login.bean.LoginRsp;
import com.norderen.edu.my.activity.PayActivity;
import com.norderen.edu.my.activity.TopupActivity;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ActionDetailActivity extends BaseKitActivity<ActionDetailPresenter> implements ActionDetailIView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_cost)
    TextView tvCost;
    @BindView(R.id.tv_p_num)
    TextView tvPNum;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    private static final String TAG = "ActionDetailActivity";
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.ll_collection)
    LinearLayout llCollection;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;

    /**
     * Page titles, in page order. Index 0 is the detail page and index 1 the comments page; the
     * adapter, the tab labels and every tabs lookup depend on this order.
     */
    String[] tabNames = {"详情", "评论"};
    /**
     * Page fragments keyed by their title. With two distinct keys the size stays 2, because a
     * repeated put replaces the entry instead of adding one.
     */
    HashMap<String, android.support.v4.app.Fragment> tabs = new HashMap<>();
    /**
     * Parsed from the intent in init and read by nearly every other method, so it must be set
     * before initView and initFra run.
     */
    private ActionBean.DataEntity mActionData;
    @BindView(R.id.tv_sign_up)
    TextView tvSignUp;
    @BindView(R.id.tv_collection)
    TextView tvCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_action_detail);
        ButterKnife.bind(this);
        // The order matters: init parses mActionData, which initView and initFra both dereference.
        init();
        initView();
        initFra();
    }

    private void initFra() {
        // The detail page gets the activity body, and the comments page gets the id as a string.
        tabs.put(tabNames[0], ActionDetailFra.newInstance(mActionData.getActivityBody()));
        tabs.put(tabNames[1], ActionPracticeFrament.newInstance(String.valueOf(mActionData.getId())));
        // Recreated, the pager shows the fragments that the fragment manager restored, so those
        // are the ones used.
        for (int i = 0; i < tabNames.length; i++) {
            // FragmentPagerAdapter tags the fragments it adds as "android:switcher:" + pager id +
            // ":" + position, so position 1 looks up "android:switcher:<vp id>:1". The adapter
            // does not call getItem for a fragment it already holds, so without this swap the map
            // would keep fresh instances that are never shown, and the casts at the comment tab
            // would reach the wrong fragment.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + i);
            if (restored != null) tabs.put(tabNames[i], restored);
        }

        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {

                return tabs.get(tabNames[i]);
            }

            @Override
            public int getCount() {
                // Returns 2, one page per title.
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabNames[position];
            }
        });

        tab.setTabMode(TabLayout.MODE_FIXED);
        tab.setTabGravity(TabLayout.GRAVITY_FILL);
        // Creates one tab per page and labels it from getPageTitle.
        tab.setupWithViewPager(vp);

        vp.setCurrentItem(0);


    }

    private void init() {
        String actionData = getIntent().getStringExtra("actionData");
        // Precondition: the "actionData" extra must hold the JSON. Gson returns null for a null
        // string, and the next line would then throw on getId().
        mActionData = new Gson().fromJson(actionData, ActionBean.DataEntity.class);

        // Asks the server whether the user has collected this activity. The answer sets the
        // collection label and icon in activityHasCollectionSuccess.
        mPresenter.activityHasCollection(mActionData.getId());

    }

    private void initView() {

        // Concatenating with "" turns numbers into text and a null value into the text "null".
        tvTitle.setText("" + mActionData.getActivityTitle());
        // Start time in milliseconds, shown as year-month-day hour:minute using the device locale.
        DateFormat mdd = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        tvTime.setText("" + TimeUtils.millis2String(mActionData.getStartTime(), mdd));

        Glide.with(this).load(mActionData.getActivityImg()).apply(App.getApp().getGlideoptions()).into(ivImg);
        tvAddress.setText("" + mActionData.getActivityAddress());
        tvCost.setText("" + mActionData.getActivityMoney());
        tvPhone.setText("" + mActionData.getPhone());

        tvPNum.setText("" + mActionData.getHasNum());
    }

    @Override
    protected ActionDetailPresenter getPresenter() {
        // The presenter gets this activity twice. The ActionDetailIView overrides below receive
        // the results of its requests.
        return new ActionDetailPresenter(this, this);
    }

    @OnClick()
    public void onViewClicked() {

    }

    public void getCommentList(long time) {
        // Loads comments for this activity from the given time value. The list comes back through
        // activityCommentListSuccess.
        mPresenter.activityCommentList(time, mActionData.getId());
    }

    @Override
    public void activityCommentListSuccess(List<ActionCommentBean.DataEntity> data) {
        // The cast holds because index 1 always maps to an ActionPracticeFrament, the restored one
        // after recreation.
        ActionPracticeFrament mActionPracticeFrament = (ActionPracticeFrament) tabs.get(tabNames[1]);
        mActionPracticeFrament.activityCommentListSuccess(data);
    }

    @Override
    public void activityHasCollectionSuccess(CollectionBean mBaseBean) {
        // A value of 0 shows the collected label and filled icon. Any other value shows the
        // uncollected pair.
        if (mBaseBean.getData() == 0) {  //0收藏过  1,未收藏过
            tvCollection.setText("已收藏");
            ivCollection.setImageResource(R.drawable.ic_aciton_collect_p);
        } else {
            tvCollection.setText("收藏");
            ivCollection.setImageResource(R.drawable.ic_action_collect);
        }

    }

    @Override
    public void bindActivityError(String message) {
        Toastshow(message);

        // Only this exact server message opens the top-up dialog. Every error still gets the toast
        // above.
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
                            // "去充值" opens the top-up screen. "取消" only closes the dialog.
                            Intent myIntent = getMyIntent(TopupActivity.class);
                            startActivity(myIntent);
                        }
                    })
                    .show();
        }
    }

    @Override
    public void bindActivitySuccess() {
        Toastshow("报名成功");
    }


    @OnClick({R.id.iv_share, R.id.ll_collection, R.id.ll_comment, R.id.tv_sign_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                // The share link carries the user id as the referrer when someone is logged in,
                // and an empty one otherwise. It uses id -1 and fixed text when no activity data
                // is present.
                LoginRsp.DataEntity userInfo = App.getApp().getUserInfo();
                if (userInfo != null) {
                    if (mActionData != null)
                        ShareWeb(mActionData.getId(), String.valueOf(userInfo.getId()), mActionData.getActivityTitle(), mActionData.getActivityBody(), mActionData.getActivityImg());
                    else
                        ShareWeb(-1, String.valueOf(userInfo.getId()), "示例学堂", "示例学堂", null);//传个-1的id过去
                } else {

                    if (mActionData != null)
                        ShareWeb(mActionData.getId(), "", mActionData.getActivityTitle(), mActionData.getActivityBody(), mActionData.getActivityImg());
                    else
                        ShareWeb(-1, "", "示例学堂", "示例学堂", null);//传个-1的id过去
                }


                break;
            case R.id.ll_collection:

                // The label text is the source of truth for the current state, so the toggle reads
                // it rather than a separate flag.
                if (isLogin()) {

                    // The label and icon flip before the server responds. A failed request sets
                    // them back through activityHasCollectionSuccess.
                    if (tvCollection.getText().toString().equals("已收藏")) {
                        tvCollection.setText("收藏");
                        mPresenter.deleteActivityCollection(mActionData.getId());
                        ivCollection.setImageResource(R.drawable.ic_action_collect);
                    } else {
                        tvCollection.setText("已收藏");
                        mPresenter.makeActivityCollection(mActionData.getId());
                        ivCollection.setImageResource(R.drawable.ic_aciton_collect_p);
                    }

                }
                break;
            case R.id.ll_comment:
                if (isLogin()) {
                    // Both the pager and the tab are switched before calling practice() on the
                    // comments fragment.
                    vp.setCurrentItem(1);
                    tab.getTabAt(1).select();
                    ActionPracticeFrament mActionPracticeFrament = (ActionPracticeFrament) tabs.get(tabNames[1]);
                    mActionPracticeFrament.practice();
                }
                break;
            case R.id.tv_sign_up:
                if (isLogin()) {
                    showBindActivityDialog();
                }
                break;
        }
    }

    private void showBindActivityDialog() {


        // Declared final so the confirm listener can read the edit text from it.
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("报名")
                .setPlaceholder("请输入您的联系方式")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        CharSequence text = builder.getEditText().getText();
                        // Empty input keeps the dialog open and shows a prompt. Non-empty input is
                        // passed on as the contact detail.
                        if (text != null && text.length() > 0) {

                            // A free activity registers at once, passing 0 as the last argument.
                            // The result arrives in bindActivitySuccess or bindActivityError.
                            if (mActionData.getActivityMoney() == 0) {
                                mPresenter.bindActivity(mActionData.getId(), text.toString(), 0);
                            } else {

                                Intent payIntent = getMyIntent(PayActivity.class);

                                // A paid activity goes to PayActivity instead, with this PayInfo
                                // as JSON under "PayInfo". The amount is sent as a string, and
                                // time is the current time in milliseconds.
                                PayActivity.PayInfo payInfo = new PayActivity.PayInfo();
                                payInfo.actionType = 1;//1活动
                                payInfo.id = mActionData.getId();
                                payInfo.img = mActionData.getActivityImg();
                                payInfo.momeny = String.valueOf(mActionData.getActivityMoney());
                                payInfo.phone = text.toString();
                                payInfo.title = mActionData.getActivityTitle();
                                payInfo.time = TimeUtils.getNowMills();
                                payIntent.putExtra("PayInfo", new Gson().toJson(payInfo));
                                startActivity(payIntent);

                            }

                            // The dialog is dismissed on both the free and the paid path.
                            dialog.dismiss();
                        } else {
                            Toastshow("请输入您的联系方式");

                        }
                    }
                })
                .show();
    }


    private void ShareWeb(int actionId, String uid, String title, String desciption, String img) {


        // For example, uid "42" and actionId 7 give a link ending in "fid=42&id=7". An empty uid
        // leaves fid blank.
        UMWeb web = new UMWeb(String.format("http://share.example/phone/#/shareActivity?level=0&fid=%s&id=%s", uid, actionId));
        // The description passes through HtmlUtil.delHTMLTag before being set on the link.
        desciption = HtmlUtil.delHTMLTag(desciption);
        web.setDescription(desciption);
        web.setTitle(title);//标题
        // A thumbnail is attached only when an image address exists. A null or empty img shares
        // the link without one.
        if (!StringUtils.isEmpty(img)) {
            UMImage image = new UMImage(this, img);
            web.setThumb(image);  //缩略图
        }

        // Opens the share panel limited to four platforms. Every callback only logs, so success,
        // failure and cancel leave the screen as it was.
        new ShareAction(this).withMedia(web)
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
                })
                .open();
    }


    private boolean isLogin() {

        // Side effect: with no stored user info, this starts the login screen and returns false,
        // and callers then skip their action.
        boolean flag = true;

        if (App.getApp().getUserInfo() == null) {
            Intent intent = new Intent(this, LoginAct.class);
            startActivity(intent);
            flag = false;
        }
        return flag;
    }

}
