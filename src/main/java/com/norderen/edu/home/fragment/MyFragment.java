/*
 * Shows the signed-in user's profile tab. On every resume it fills the name, avatar and counters
 * from the user cached in App, or resets them to placeholders for a guest. It also asks the
 * presenter for page figures, lecturer status and an upload token. One shared click listener sends
 * guests to login and otherwise opens the matching screen or calls the presenter, whose results
 * come back through the MyIView callbacks. Changing the avatar runs picker, onActivityResult,
 * upImg, presenter upload, then upImgSuccess or upImgError, and needs getQiniTokenSuccess to have
 * stored a token first.
 */
package com.norderen.edu.home.fragment;

import android.app.Activity;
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
import butterknife.Unbinder;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.norderen.edu.App;
import com.norderen.edu.R;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.common.view.MyItemView;
import com.norderen.edu.course.bean.QiqiuToken;
import com.norderen.edu.home.bean.MyPageRsp;
import com.norderen.edu.home.iview.MyIView;
import com.norderen.edu.home.presenter.MyPresenter;
import com.norderen.edu.login.activity.LoginAct;
import com.norderen.edu.login.bean.LoginRsp;
import com.norderen.edu.my.activity.ApplyTeacherActivity;
import com.norderen.edu.my.activity.CollectActivity;
import com.norderen.edu.my.activity.JoinActivity;
import com.norderen.edu.my.activity.MyIncomeActivity;
import com.norderen.edu.my.activity.MyInfoActity;
import com.norderen.edu.my.activity.PromoteRegestActivity;
import com.norderen.edu.my.activity.ReleaseActionActivity;
import com.norderen.edu.my.activity.SettingActivity;
import com.norderen.edu.my.activity.explainClass.MyExplainClassActivity;
import com.norderen.edu.my.bean.MyPromoteShare;
import com.norderen.edu.other.activity.WebActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.List;

/**
 * The presenter comes from getPresenter and is used as mPresenter; each presenter result arrives
 * on one of the MyIView callbacks below.
 */
public class MyFragment extends BaseKitFragment<MyPresenter> implements MyIView {

    /**
     * Set in onCreateView and released in onDestroyView, so the bound views are only usable
     * between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_ico)
    QMUIRadiusImageView ivIco;
    @BindView(R.id.my_wallet)
    MyItemView myWallet;
    @BindView(R.id.my_mine)
    MyItemView myMine;
    @BindView(R.id.my_regest)
    MyItemView myRegest;
    @BindView(R.id.my_teacher)
    MyItemView myTeacher;
    @BindView(R.id.my_haveclass)
    MyItemView myHaveclass;
    @BindView(R.id.my_pulish)
    MyItemView myPulish;
    @BindView(R.id.my_join)
    MyItemView myJoin;
    @BindView(R.id.my_collect)
    MyItemView myCollect;
    @BindView(R.id.my_install)
    MyItemView myInstall;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_students)
    TextView tvStudents;
    @BindView(R.id.tv_credit)
    TextView tvCredit;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.is_lecturer)
    QMUIRoundButton isLecturer;
    /**
     * Although prefixed tv, this is an item row like the others and takes the shared click
     * listener.
     */
    @BindView(R.id.tv_forum)
    MyItemView tvForum;


    /**
     * Stays null until getQiniTokenSuccess runs; upImg refuses to upload while it is null. A new
     * token is requested on every resume.
     */
    private QiqiuToken.DataEntity mQiqiuToken;
    /**
     * Reused for the loading, success and failure tips; each step replaces the reference, so the
     * dismiss calls act on whichever dialog was assigned last.
     */
    private QMUITipDialog upImgDialog;
    /**
     * Holds the last uploaded avatar URL; it is only written and read inside upImgSuccess.
     */
    private String upImgUrl;


    /**
     * Arguments are an empty Bundle; the fragment reads all its data from App and the presenter
     * instead.
     */
    public static MyFragment newInstance() {
        Bundle args = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_my, container, false);
        // Binding must come before initView, because setOnClick attaches listeners to the bound
        // fields and would hit null views otherwise.
        unbinder = ButterKnife.bind(this, view);
        initView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null user means nobody is logged in, which selects the guest branch below.
        LoginRsp.DataEntity userInfo = App.getApp().getUserInfo();
        if (userInfo != null) {
            // The push id is sent only when one exists and the "isSavePush" flag in the "pushId"
            // preference file is not true. SPUtils returns false for a missing key, so it is sent
            // until that flag is stored.
            if (App.getApp().getPushId() != null)
            {
                if (!SPUtils.getInstance("pushId").getBoolean("isSavePush"))
                {
                    mPresenter.savePushId(App.getApp().getPushId());
                }
            }
            // The lecturer badge is hidden first so it never shows stale state; loadCurTypeSelect
            // makes it visible only for status 50001.
            isLecturer.setVisibility(View.GONE);
            mPresenter.findCurType(true);

            tvLogin.setText(userInfo.getNickName());

            // A null photo falls back to the bundled me_head drawable; any non-null value, even an
            // empty one, goes to Glide.
            if (userInfo.getPhoto() != null) {
                Glide.with(_mActivity)
                        .load(userInfo.getPhoto())
                        .apply(App.getApp().getGlideoptions())
                        .into(ivIco);
            } else {
                ivIco.setImageDrawable(_mActivity.getResources().getDrawable(R.drawable.me_head));

            }
            // The cached credit is shown at once and may later be replaced by the server figure in
            // loadGetMyPageInfo.
            tvCredit.setText(String.valueOf(userInfo.getCredit()));
            mPresenter.GetMyPageInfo();
        } else {
            // Guest placeholders: every counter shows 0, the default avatar is shown and the badge
            // is hidden.
            tvLogin.setText("注册/登录");
            tvCredit.setText("0");
            ivIco.setImageDrawable(_mActivity.getResources().getDrawable(R.drawable.me_head));
            tvIncome.setText("0");
            tvStudents.setText("0");
            isLecturer.setVisibility(View.GONE);
        }

        // Requested whether or not a user is logged in, so the token is usually ready before the
        // avatar can be tapped.
        mPresenter.getQiniToken();

    }

    private void initView() {
        // All twelve views share myItemOnClick; the counters and the lecturer badge get no
        // listener.
        setOnClick(ivIco, tvLogin, myWallet, myMine, myRegest, myTeacher, myHaveclass, myPulish, myJoin, myCollect, myInstall, tvForum);
    }


    @Override
    protected MyPresenter getPresenter() {
        return new MyPresenter(_mActivity, this);
    }


    /**
     * Created as a field initializer, so it already exists when onCreateView calls initView.
     */
    View.OnClickListener myItemOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The login check comes before the id switch, so any tap by a guest, on any of the
            // twelve views, opens the login screen.
            if (App.getApp().getUserInfo() == null) {
                goLogin();
            } else {
                // tv_login has no case, so a logged-in user tapping the name falls to default and
                // nothing happens.
                switch (view.getId()) {
                    case R.id.iv_ico:
                        selectPhotoView();
                        break;
                    case R.id.my_wallet: {
                        Intent myIncomeIntent = new Intent(_mActivity, MyIncomeActivity.class);
                        startActivity(myIncomeIntent);
                    }
                    break;
                    case R.id.my_mine: {
                        Intent intent = new Intent(_mActivity, MyInfoActity.class);
                        startActivity(intent);
                    }
                    break;
                    case R.id.my_regest:
                        // The target screen is picked by level in myShareSuccess.
                        mPresenter.myShare();
                        break;
                    case R.id.my_teacher: {
                        // Passes false, where onResume passes true for the same lecturer-status
                        // query.
                        mPresenter.findCurType(false);
                    }
                    break;
                    case R.id.my_haveclass: {
                        Intent myExplainClassIntent = new Intent(_mActivity, MyExplainClassActivity.class);
                        startActivity(myExplainClassIntent);
                    }
                    break;
                    case R.id.my_pulish: {
                        Intent releaseActionIntent = new Intent(_mActivity, ReleaseActionActivity.class);
                        startActivity(releaseActionIntent);
                    }
                    break;
                    case R.id.my_join: {
                        Intent joinIntent = new Intent(_mActivity, JoinActivity.class);
                        startActivity(joinIntent);
                    }
                    break;
                    case R.id.my_collect: {
                        Intent collectIntent = new Intent(_mActivity, CollectActivity.class);
                        startActivity(collectIntent);
                    }
                    break;
                    case R.id.tv_forum: {
                        Intent forum = new Intent(_mActivity, WebActivity.class);
                        // The forum page opens in the shared web screen with sharing enabled and
                        // the isforum flag set.
                        forum.putExtra("url", "http://app.example/phone/#/forum");
                        forum.putExtra("needShare", true);
                        forum.putExtra("isforum", true);
                        startActivity(forum);
                    }
                    break;
                    case R.id.my_install: {
                        Intent settingActivityIntent = new Intent(_mActivity, SettingActivity.class);
                        startActivity(settingActivityIntent);
                    }
                    break;
                    default:
                        break;
                }
            }

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void selectPhotoView() {
        // Opens the gallery for exactly one image, with a camera option, cropping at a 16:9 ratio
        // with free-style crop allowed, and compression. The result returns to onActivityResult
        // under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/edu")
                .enableCrop(true)
                .compress(true)
                .withAspectRatio(16, 9)
                .freeStyleCropEnabled(true)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(true)
                .previewEggs(true)
                .cropCompressQuality(90)
                .minimumCompressSize(200)
                .synOrAsy(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    /**
     * Cancelled picks and other request codes are ignored. A null or empty result list uploads
     * nothing, and only the first item's file is used.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            List<LocalMedia> imgselectList;
            switch (requestCode) {
                //相册选择回调
                case PictureConfig.CHOOSE_REQUEST: {
                    imgselectList = PictureSelector.obtainMultipleResult(data);
                    if (imgselectList != null && imgselectList.size() > 0) {
                        // The picker crops and then compresses, so the compressed file is the last one.
                        LocalMedia media = imgselectList.get(0);
                        // Picks the most processed file available: compressed first, then cropped,
                        // then original. For example, a cropped but uncompressed pick uploads
                        // getCutPath.
                        String path = media.isCompressed() ? media.getCompressPath() : media.isCut() ? media.getCutPath() : media.getPath();
                        upImg(path);
                    }
                }
                break;
                default:
                    break;
            }
        }

    }

    /**
     * Shows the chosen local image in the avatar at once, before the upload finishes, then shows a
     * loading tip that upImgSuccess or upImgError replaces.
     */
    private void upImg(String path) {
        if (mQiqiuToken != null) {
            Glide.with(this)
                    .load(path)
                    .apply(App.getApp().getGlideoptions())
                    .into(ivIco);
            upImgDialog = new QMUITipDialog.Builder(_mActivity)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("上传图片中")
                    .create();
            upImgDialog.show();
            // Builds a name of the form avatar_<user id>_<current millis>, so repeated uploads by
            // one user get different names. It reads the user's id, which relies on the login
            // check in the click handler.
            String imgName = "avatar_" +
                    App.getApp().getUserInfo().getId() + "_" +
                    TimeUtils.getNowMills();
            mPresenter.uploadImg(mQiqiuToken.getCdnUrl(), mQiqiuToken.getToken(), path, imgName);

        } else {
            // Without a token the preview is not changed and no dialog is opened, so the callbacks
            // never run for this attempt.
            Toastshow("图片上传token获取异常,请联系开发人员");
        }


    }

    private void goLogin() {
        Intent loginIntent = new Intent(_mActivity, LoginAct.class);
        startActivity(loginIntent);
    }

    /**
     * 设置点击事件
     *
     * @param onClick 控件集合
     */
    public void setOnClick(View... onClick) {
        // Gives every passed view the same listener, which then tells them apart by view id.
        for (View myItemView : onClick) {
            myItemView.setOnClickListener(myItemOnClick);
        }
    }

    @Override
    public void loadGetMyPageInfo(MyPageRsp.DataEntity data) {
        // Overwrites the cached credit shown in onResume with the server figure, and fills income
        // and students.
        tvCredit.setText(String.valueOf(data.getCredit()));
        tvIncome.setText(String.valueOf(data.getMoney()));
        tvStudents.setText(String.valueOf(data.getStudent()));
    }

    @Override
    public void loadCurType(BaseBean mBaseBean) {
        // Only 50001 and 50002 show a toast and only 50003 opens the lecturer application screen;
        // any other status does nothing.
        if (mBaseBean.getStatus() == 50001) {
            Toastshow("您已经是官方讲师");
        } else if (mBaseBean.getStatus() == 50002) {
            Toastshow("正在申请,请等待官方与您取得联系");
        } else if (mBaseBean.getStatus() == 50003) {
            Intent teacherIntent = new Intent(_mActivity, ApplyTeacherActivity.class);
            startActivity(teacherIntent);
        }
    }

    @Override
    public void getQiniTokenSuccess(QiqiuToken.DataEntity data) {
        // Replaced on each resume, so upImg always uses the latest token received.
        mQiqiuToken = data;
    }

    @Override
    public void upImgSuccess(String url) {
        // Updating the cached user first means the next onResume loads the new photo instead of
        // the old one; the presenter is then told to save the change.
        App.getApp().getUserInfo().setPhoto(url);
        mPresenter.cheangeHeadImg(url);
        upImgUrl = url;
        Glide.with(this)
                .load(upImgUrl)
                .apply(App.getApp().getGlideoptions())
                .into(ivIco);
        // The loading tip is closed before the success tip replaces the reference; the success tip
        // closes itself after 1500 ms through the fragment's handler.
        upImgDialog.dismiss();
        upImgDialog = new QMUITipDialog.Builder(_mActivity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord("上传成功")
                .create();
        upImgDialog.show();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                upImgDialog.dismiss();
            }
        }, 1500);

    }

    @Override
    public void upImgError() {
        upImgDialog.dismiss();
        // After the loading tip closes, the failure tip is built in a posted task and, like the
        // success tip, closes itself after 1500 ms.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                upImgDialog = new QMUITipDialog.Builder(_mActivity)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                        .setTipWord("图片上传失败")
                        .create();
                upImgDialog.show();
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        upImgDialog.dismiss();
                    }
                }, 1500);
            }
        });

    }

    @Override
    public void loadCurTypeSelect(BaseBean mBaseBean) {
        // Statuses other than 50001 and 50002 leave the badge as it is; onResume has already
        // hidden it.
        if (mBaseBean.getStatus() == 50001) {
            isLecturer.setVisibility(View.VISIBLE);
        } else if (mBaseBean.getStatus() == 50002) {
            isLecturer.setVisibility(View.GONE);
        }
    }

    @Override
    public void myShareSuccess(MyPromoteShare.DataEntity data) {
        Intent promoteRegestIntent = new Intent(_mActivity, PromoteRegestActivity.class);

        // Levels 2, 3 and 4 open the promotion screen. Any other level, for example 1, opens the
        // web screen at the returned fid share URL with sharing enabled.
        switch (data.getLevel()){
            case 2:
                startActivity(promoteRegestIntent);
                break;
            case 3:
                startActivity(promoteRegestIntent);
                break;
            case 4:
                startActivity(promoteRegestIntent);
                break;
            default:{
                Intent intent = new Intent(_mActivity, WebActivity.class);
                intent.putExtra("url",data.getFidShare());
                intent.putExtra("needShare",true);
                startActivity(intent);
            }
            break;
        }
    }
}
