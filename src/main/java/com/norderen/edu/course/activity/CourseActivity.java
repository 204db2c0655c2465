/*
 * Shows one course, passed in as JSON in the "classDetail" intent extra. The screen has header
 * fields, a four-page pager of detail, directory, practice and download fragments, a video player,
 * and share, collect and sign-up actions. Presenter requests go out from here, and results come
 * back through the CourseIView callbacks. Each callback either hands data to the page fragment
 * stored in tabs under its tab name or updates purchase and collection state. isBuy, set by those
 * callbacks, gates playback: a ClassDirectory.DataEntity posted on EventBus starts a play request
 * only when it is 1, and the returned play data sets up the player and its fullscreen button.
 */
package com.norderen.edu.course.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.norderen.edu.common.util.HtmlUtil;
import com.norderen.edu.course.bean.BuyCourse;
import com.norderen.edu.course.bean.ClassComment;
import com.norderen.edu.course.bean.ClassCourseData_Data;
import com.norderen.edu.course.bean.ClassDirectory;
import com.norderen.edu.course.bean.PlayBean;
import com.norderen.edu.course.fragment.DetailFrament;
import com.norderen.edu.course.fragment.DirectoryFrament;
import com.norderen.edu.course.fragment.InfoDFrament;
import com.norderen.edu.course.fragment.PracticeFrament;
import com.norderen.edu.course.iview.CourseIView;
import com.norderen.edu.course.presenter.CoursePresenter;
import com.norderen.edu.home.bean.NewesCourseRsp;
import com.norderen.edu.login.activity.LoginAct;
import com.norderen.edu.login.bean.LoginRsp;
import com.norderen.edu.my.activity.PayActivity;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseActivity extends BaseKitActivity<CoursePresenter> implements CourseIView {
    /**
     * Index order matters: position i in the pager, the key in tabs and the index in the
     * restored-fragment tag all use tabNames[i], and the callbacks cast tabs entries by these
     * indexes.
     */
    String[] tabNames = new String[]{"详情介绍", "目录", "练习", "资料下载"};
    /**
     * Holds one fragment per tab name, keyed by tabNames entries, so its size is 4 and matches
     * tabNames.length for getCount.
     */
    HashMap<String, Fragment> tabs = new HashMap<>();
    @BindView(R.id.iv_back)
    FrameLayout ivBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.topbar)
    FrameLayout topbar;
    @BindView(R.id.video_player)
    StandardGSYVideoPlayer videoPlayer;
    @BindView(R.id.iv_head)
    ImageView head;
    @BindView(R.id.tv_class_title)
    TextView tvClassTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_lecturer)
    TextView tvLecturer;
    @BindView(R.id.rv_num2tudents)
    TextView rvNum2tudents;
    @BindView(R.id.rv_num2collection)
    TextView rvNum2collection;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_sign_up)
    TextView tvSignUp;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.ll_collection)
    LinearLayout llCollection;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.bt_sign_up)
    Button btSignUp;
    @BindView(R.id.ll_buy)
    FrameLayout llBuy;

    /**
     * Parsed from the intent extra in getExtra; it stays null only when the extra was empty, and
     * then init stops before anything reads it.
     */
    private NewesCourseRsp.DataBean classDetail;
    /**
     * Created anew for each playable item in beginliveSuccess; it is null until the first one,
     * which is why onDestroy checks it.
     */
    private OrientationUtils orientationUtils;
    /**
     * 1 means collected, any other value means not; set from BuyCourseSuccess and flipped locally
     * by the collect button.
     */
    private int isCollection;
    /**
     * 1 means purchased; set by BuyCourseSuccess or buyCourseSuccess, and read by idClassfindPaly
     * and beginliveSuccess.
     */
    private int isBuy;
    /**
     * Set before the request so the directory is asked for at most once per activity instance,
     * however often onResume runs.
     */
    private boolean directoryAsked;
    /**
     * Kept after a play starts so the video fullscreen listener can check the video type when
     * clicked.
     */
    private PlayBean.DataEntity mPalyData;

    /**
     * The fragments are built once, here, and the pager adapter returns these same instances. On
     * recreation setValue puts the pages the fragment manager restored in their place, so setters
     * called on them from callbacks reach the pages that are shown.
     */
    public CourseActivity() {
        // These four entries may be replaced in setValue by fragments the fragment manager
        // restored, so the same keys must be used there.
        tabs.put(tabNames[0], DetailFrament.newInstance());
        tabs.put(tabNames[1], DirectoryFrament.newInstance());
        tabs.put(tabNames[2], PracticeFrament.newInstance());
        tabs.put(tabNames[3], InfoDFrament.newInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the screen so directory picks reach idClassfindPaly;
        // onDestroy unregisters unconditionally, matching this unconditional register.
        EventBus.getDefault().register(this);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_course);
        // Binding must come before init, because setValue and videoInit write to the bound views.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Purchase state reloads on every return, e.g. after paying in PayActivity; the directory
        // loads on the first return after logging in.
        if (classDetail != null && App.getApp().getUserInfo() != null) {
            // initPresenter is a no-op once directoryAsked is set, so calling it here only matters
            // for the first return after a login.
            initPresenter();
            mPresenter.isBuyCourse(classDetail.getId());
        }
    }

    private void init() {
        // When the extra is missing, getExtra calls finish, but onCreate still continues, so
        // classDetail must be checked before use.
        getExtra();
        // no course passed in: the activity is already finishing
        if (classDetail == null) {
            return;
        }
        // setValue runs before initPresenter, so tabs already holds any restored fragments when
        // the directory result is handed to tabs.get(tabNames[1]).
        setValue();
        videoInit();
        initPresenter();
    }

    private void initPresenter() {
        // The directory loads once, for a logged-in user, as does purchase state in onResume.
        // Otherwise isBuy stays 0, and directory picks only show the sign-up toast.
        if (App.getApp().getUserInfo() != null && !directoryAsked) {
            directoryAsked = true;
            mPresenter.findDirectory(classDetail.getId());
        }
    }

    private void getExtra() {
        String classDetailExtra = getIntent().getStringExtra("classDetail");
        // Gson maps the JSON string onto NewesCourseRsp.DataBean; an empty or missing extra is
        // treated as no course at all.
        if (!TextUtils.isEmpty(classDetailExtra)) {
            Gson gson = new Gson();
            classDetail = gson.fromJson(classDetailExtra, NewesCourseRsp.DataBean.class);

        } else {
            finish();
        }
    }

    private void videoInit() {
        // The player starts without its own title and back button, since the activity top bar
        // shows them.
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.setLooping(false);
        videoPlayer.setIfCurrentIsFullscreen(false);
        videoPlayer.setShowPauseCover(false);
        videoPlayer.setNeedShowWifiTip(true);
        videoPlayer.setNeedLockFull(false);
        videoPlayer.getTitleTextView().setText("");
        // Controls hide 2000 ms after they are shown.
        videoPlayer.setDismissControlTime(2000);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void setValue() {
        title.setText(classDetail.getSysCourseName());
        Glide.with(mActivity).load(classDetail.getImgUrl()).apply(App.getApp().getGlideoptions()).into(head);
        tvClassTitle.setText(classDetail.getSysCourseName());
        tvPrice.setText("¥ " + String.valueOf(classDetail.getPrice()));
        tvLecturer.setText("讲师:" + classDetail.getLecturer());
        rvNum2tudents.setText("学员:" + classDetail.getStudentCount());
        // createTime is read as milliseconds and formatted with the utility's default pattern.
        tvTime.setText("创建时间:" + TimeUtils.millis2String(classDetail.getCreateTime()));
        rvNum2collection.setText("收藏人数:" + classDetail.getCollectCount());
        for (int i = 0; i < tabNames.length; i++) {
            // A pager page is restored under its FragmentPagerAdapter tag, and the pager shows it.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + i);
            if (restored != null) {
                tabs.put(tabNames[i], restored);
            }
        }
        // FragmentPagerAdapter calls getItem only for pages it does not already find under their
        // tag, so returning the map instance keeps tabs and the shown pages the same objects.
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs.get(tabNames[position]);
            }

            @Override
            public int getCount() {
                // tabs.size() is 4, equal to tabNames.length, so getPageTitle never indexes past
                // the array.
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabNames[position];
            }
        });
        tab.setTabMode(TabLayout.MODE_FIXED);
        tab.setTabGravity(TabLayout.GRAVITY_FILL);
        tab.setupWithViewPager(vp);
        // The screen opens on position 1, the directory page, not on the first tab.
        vp.setCurrentItem(1);
        // The tab is selected explicitly as well, keeping the indicator on the same page as the
        // pager.
        tab.getTabAt(1).select();
        // The cast holds because index 0 is always a DetailFrament, whether constructed here or
        // restored under the position 0 tag.
        DetailFrament mDetailFrament = (DetailFrament) tabs.get(tabNames[0]);
        mDetailFrament.setDetail(classDetail.getCourseDetails());
    }

    @Override
    protected void onDestroy() {
        // The player and the rotation listener are released first so playback and its resources
        // end with the screen. Unregistering then stops further directory events.
        videoPlayer.release();
        // Beyond releasing this view, this also releases any other player the library still
        // tracks, such as one left in fullscreen.
        GSYVideoPlayer.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected CoursePresenter getPresenter() {
        return new CoursePresenter(this, this);
    }

    /**
     * Queries comments for this course starting from the given time; the list that comes back
     * through findComments goes to the practice page.
     */
    public void findCommentsData(String time) {
        mPresenter.findComments(classDetail.getId(), time);
    }

    /**
     * Asks for this course's download data; it comes back through CourseDataSuccess to the last
     * page.
     */
    public void getCourseData() {
        mPresenter.getCourseData(classDetail.getId());
    }

    @Override
    public void findDirectory(List<ClassDirectory.DataEntity> mClassDirectory) {
        // Index 1 holds the DirectoryFrament, so the directory list goes to the page the user sees
        // first.
        DirectoryFrament mDirectoryFrament = (DirectoryFrament) tabs.get(tabNames[1]);
        mDirectoryFrament.seDirectorytData(mClassDirectory);
    }

    @Override
    public void findComments(List<ClassComment.DataEntity> mClassComments) {
        PracticeFrament mPracticeFrament = (PracticeFrament) tabs.get(tabNames[2]);
        mPracticeFrament.seCommentData(mClassComments);
        // The course id is set on every delivery, so the practice page always has it once any
        // comments arrived.
        mPracticeFrament.setCourseId(classDetail.getId());
    }


    @Override
    public void CourseDataSuccess(ClassCourseData_Data mClassCourseData_data) {
        InfoDFrament fragment = (InfoDFrament) tabs.get(tabNames[3]);
        fragment.setCourseData(mClassCourseData_data);

    }

    @Override
    public void BuyCourseSuccess(BuyCourse mClassCourseData) {
        BuyCourse.DataEntity data = mClassCourseData.getData();
        // Both flags are stored before the views change, so later clicks and directory picks see
        // the server state.
        isBuy = data.getIsBuy();
        isCollection = data.getIsCollection();
        if (1 == isCollection) {
            tvCollect.setText("已收藏");
            ivCollection.setImageResource(R.drawable.ic_aciton_collect_p);
        } else {
            tvCollect.setText("点击收藏");
            ivCollection.setImageResource(R.drawable.ic_action_collect);
        }
        // Only a value of 1 changes the views; a 0 leaves the buy bar and label as they already
        // are, so it never re-shows a hidden bar.
        if (1 == isBuy) {
            tvSignUp.setText("已购买");
            llBuy.setVisibility(View.GONE);
            tvSignUp.setEnabled(false);
        }
    }

    @Override
    public void beginliveSuccess(PlayBean.DataEntity data) {
        // An empty video URL means nothing to play yet, and only a toast is shown; the toast text
        // depends on whether the type is 1.
        if (!StringUtils.isEmpty(data.getVideoUrl())) {
            // The cover image and buy bar are hidden only for a purchased course; the player still
            // starts either way.
            if (isBuy == 1) {
                head.setVisibility(View.GONE);
                llBuy.setVisibility(View.GONE);
            }
            videoPlayer.setUp(data.getVideoUrl(), true, null, data.getCourseName());
            videoPlayer.startPlayLogic();
            // Stored before the fullscreen listener is attached, so that listener finds it
            // non-null.
            mPalyData = data;
            //设置旋转
            if (orientationUtils != null) {
                // The previous rotation listener is released, so playing several items does not
                // leave several listeners running.
                orientationUtils.releaseListener();
            }
            orientationUtils = new OrientationUtils(this, videoPlayer);
            // Type 1 gets the listener that rotates the screen and then goes fullscreen; any other
            // type gets the listener that only goes fullscreen.
            if (data.getVideType() == 1) {
                videoPlayer.getFullscreenButton().setOnClickListener(setVideoFull());
            } else {
                //直播
                videoPlayer.getFullscreenButton().setOnClickListener(setLiveFull());
            }
            // The viewing record is sent only after playback has started; its reply is shown as a
            // toast in recordCourseSucces.
            mPresenter.recordCourse(data.getId());
        } else {
            if (data.getVideType() == 1) {
                Toastshow("请等待老师上传课程");
            } else {
                Toastshow("老师还是没有开播哟");
            }
        }
    }

    @Override
    public void buyCourseSuccess(String message) {
        // Setting isBuy here lets directory picks start playback at once, without waiting for the
        // onResume reload.
        isBuy = 1;
        tvSignUp.setText("已购买");
        llBuy.setVisibility(View.GONE);
        tvSignUp.setEnabled(false);
        Toastshow(message);

    }

    @Override
    public void recordCourseSucces(String msg) {
        Toastshow(msg);

    }

    @NonNull
    private View.OnClickListener setLiveFull() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going fullscreen only when not already there avoids stacking a second fullscreen
                // window.
                if (!videoPlayer.isIfCurrentIsFullscreen()) {
                    videoPlayer.startWindowFullscreen(CourseActivity.this, true, true);
                }
            }
        };
    }

    @NonNull
    private View.OnClickListener setVideoFull() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is checked again at click time, so the listener does nothing if no type
                // 1 item has been played.
                if (mPalyData != null && mPalyData.getVideType() == 1) {
                    // Rotates the screen before the fullscreen window opens; onQuitFullscreen
                    // calls the same method again to rotate back.
                    orientationUtils.resolveByClick();
                    if (!videoPlayer.isIfCurrentIsFullscreen()) {
                        videoPlayer.startWindowFullscreen(CourseActivity.this, true, true);
                    }
                    // A new callback replaces the old one on each click; only onQuitFullscreen
                    // does any work in it.
                    videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
                        @Override
                        public void onPrepared(String url, Object... objects) {
                        }

                        @Override
                        public void onClickStartIcon(String url, Object... objects) {

                        }

                        @Override
                        public void onClickStartError(String url, Object... objects) {

                        }

                        @Override
                        public void onClickStop(String url, Object... objects) {

                        }

                        @Override
                        public void onClickStopFullscreen(String url, Object... objects) {

                        }

                        @Override
                        public void onClickResume(String url, Object... objects) {

                        }

                        @Override
                        public void onClickResumeFullscreen(String url, Object... objects) {

                        }

                        @Override
                        public void onClickSeekbar(String url, Object... objects) {

                        }

                        @Override
                        public void onClickSeekbarFullscreen(String url, Object... objects) {

                        }

                        @Override
                        public void onAutoComplete(String url, Object... objects) {

                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            // The second resolveByClick undoes the rotation made on entering
                            // fullscreen.
                            orientationUtils.resolveByClick();
                            videoPlayer.setStandardVideoAllCallBack(null);
                        }

                        @Override
                        public void onQuitSmallWidget(String url, Object... objects) {

                        }

                        @Override
                        public void onEnterSmallWidget(String url, Object... objects) {

                        }

                        @Override
                        public void onTouchScreenSeekVolume(String url, Object... objects) {

                        }

                        @Override
                        public void onTouchScreenSeekPosition(String url, Object... objects) {

                        }

                        @Override
                        public void onTouchScreenSeekLight(String url, Object... objects) {

                        }

                        @Override
                        public void onPlayError(String url, Object... objects) {

                        }

                        @Override
                        public void onClickStartThumb(String url, Object... objects) {

                        }

                        @Override
                        public void onClickBlank(String url, Object... objects) {

                        }

                        @Override
                        public void onClickBlankFullscreen(String url, Object... objects) {

                        }
                    });
                }
            }
        };
    }

    @OnClick({R.id.iv_share, R.id.ll_collection, R.id.tv_sign_up, R.id.iv_back, R.id.bt_sign_up})
    public void onViewClicked(View view) {
        // Both sign-up views go to payClass, so they behave alike.
        switch (view.getId()) {
            case R.id.iv_share:
                // The share link carries the user id when logged in and an empty string otherwise;
                // without a course it falls back to id -1, a placeholder title and no image.
                LoginRsp.DataEntity userInfo = App.getApp().getUserInfo();
                if (userInfo != null) {
                    if (classDetail != null) {
                        ShareWeb(classDetail.getId(), String.valueOf(userInfo.getId()), classDetail.getSysCourseName(), classDetail.getCourseDetails(), classDetail.getImgUrl());
                    } else {
                        ShareWeb(-1, String.valueOf(userInfo.getId()), "示例课堂", "示例课堂", null);
                    }
                } else {
                    if (classDetail != null) {
                        ShareWeb(classDetail.getId(), "", classDetail.getSysCourseName(), classDetail.getCourseDetails(), classDetail.getImgUrl());
                    } else {
                        ShareWeb(-1, "", "示例课堂", "示例课堂", null);
                    }
                }
                break;

            case R.id.ll_collection:
                // Collecting needs a login; goLogin leaves this screen open, and onResume reloads
                // the real state afterwards.
                if (App.getApp().getUserInfo() == null) {
                    goLogin();
                } else {
                    // The local flag and the icon flip before the request. For example,
                    // isCollection 1 becomes 0 and 0 is sent, so the request carries the new
                    // state, not the old one.
                    if (isCollection == 1) {
                        isCollection = 0;
                        ivCollection.setImageResource(R.drawable.ic_action_collect);
                        Toastshow("已取消收藏");
                        tvCollect.setText("收藏");
                    } else {
                        isCollection = 1;
                        Toastshow("收藏成功");
                        ivCollection.setImageResource(R.drawable.ic_aciton_collect_p);
                        tvCollect.setText("已收藏");
                    }
                    mPresenter.setCollection(classDetail.getId(), isCollection);

                }
                break;

            case R.id.tv_sign_up:
                payClass();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_sign_up:
                payClass();
                break;
        }
    }

    private void payClass() {
        if (App.getApp().getUserInfo() == null) {
            goLogin();
        } else {
            // A price of zero is bought directly through the presenter, whose success comes back
            // through buyCourseSuccess; any other price opens PayActivity.
            if (classDetail.getPrice() == 0.00) {
                mPresenter.buyCourse(classDetail.getId(), 0);
            } else {
                Intent payIntent = getMyIntent(PayActivity.class);
                PayActivity.PayInfo payInfo = new PayActivity.PayInfo();
                // actionType 2 and the course fields travel to PayActivity as the JSON "PayInfo"
                // extra; onResume reloads purchase state when the user comes back.
                payInfo.actionType = 2;
                payInfo.id = classDetail.getId();
                payInfo.img = classDetail.getImgUrl();
                payInfo.momeny = String.valueOf(classDetail.getPrice());
                payInfo.title = classDetail.getSysCourseName();
                payInfo.time = TimeUtils.getNowMills();
                payIntent.putExtra("PayInfo", new Gson().toJson(payInfo));
                startActivity(payIntent);
            }
        }
    }

    private void ShareWeb(int classId, String uid, String title, String description, String img) {
        // uid fills the fid parameter and classId the id parameter; a logged-out user gives an
        // empty fid.
        UMWeb web = new UMWeb(String.format("http://share.example/phone/#/shareLesson?level=0&fid=%s&id=%s", uid, classId));
        // HTML tags are removed from the course details, so the description shows as plain text.
        web.setDescription(HtmlUtil.delHTMLTag(description));
        web.setTitle(title);//标题
        // A thumbnail is added only for a non-empty image URL; the placeholder share passes null
        // and gets none.
        if (!StringUtils.isEmpty(img)) {
            UMImage image = new UMImage(this, img);//网络图片
            web.setThumb(image);  //缩略图
        }
        //调用分享接口
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // Each share event is only logged; it does not change the screen's state.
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

    /**
     * MAIN delivery runs this on the UI thread, so the toast and presenter call may touch the UI
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void idClassfindPaly(ClassDirectory.DataEntity data) {
        // Only a purchased course asks for play data by the entry's id, which then arrives in
        // beginliveSuccess; otherwise the user is told to sign up first.
        if (isBuy == 1) {
            mPresenter.IDClassfindPaly(data.getId());
        } else {
            Toastshow("报名后才能观看学习视频");
        }
    }

    /**
     * This screen stays open under the login screen. On return onResume loads the directory if it
     * was not loaded yet, and reloads purchase and collection state.
     */
    private void goLogin() {
        // Starts LoginAct with no result expected; the state is reloaded by onResume, not by an
        // activity result.
        Intent loginActyntent = new Intent(this, LoginAct.class);
        startActivity(loginActyntent);
    }
}
