/*
 * Creates a new homework, or edits an existing one, for a class the teacher runs, then reports the
 * result and closes. The launching intent chooses the mode: a class JSON starts a blank work, and
 * a work JSON fills the form and sets workId so publishing sends an edit instead. A storage token
 * is requested first, and every picture upload depends on it. A picked picture is previewed
 * locally and uploaded, and the URL that comes back is stored in upImgUrl. Publishing checks the
 * form and calls the presenter, and the success, error and upload callbacks replace the loading
 * tips with timed result tips.
 */
package com.norderen.edu.my.activity.explainClass;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.norderen.edu.common.view.MyBottomSheet;
import com.norderen.edu.common.view.MyItemViewComm;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.course.activity.BigImageActivity;
import com.norderen.edu.course.bean.ClassDirectory;
import com.norderen.edu.course.bean.QiqiuToken;
import com.norderen.edu.my.bean.MyClassBean;
import com.norderen.edu.my.bean.TeacherClassBean;
import com.norderen.edu.my.iview.PublishWorkIView;
import com.norderen.edu.my.presenter.PublishWorkPresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishWorkActivity extends BaseKitActivity<PublishWorkPresenter> implements PublishWorkIView {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.add_class_title)
    MyItemViewComm addClassTitle;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.et_cotent)
    EditText etCotent;
    @BindView(R.id.tv_publih)
    TextView tvPublih;

    /**
     * Set only by getQiniTokenSuccess and null until that callback arrives; upImg shows an error
     * toast instead of uploading while it is null.
     */
    private QiqiuToken.DataEntity mQiqiuToken;
    /**
     * URL from the last successful upload, or null when none was uploaded or the preview screen
     * removed it. It is what publishing sends, and it decides whether tapping the picture opens
     * the picker or the preview.
     */
    private String upImgUrl;
    /** The picture the edited work has; an edit that sends no new one keeps it. */
    private String workImg;
    /**
     * Holds the tip that is currently showing, so a later callback or delayed runnable can dismiss
     * it.
     */
    private QMUITipDialog upImgDialog;
    private QMUITipDialog releeaseWorkDialog;
    /**
     * Zero means unset for all three ids: workId 0 sends a new work rather than an edit, and
     * coursePlayId 0 blocks publishing until a course is picked.
     */
    private int classId;
    private int coursePlayId;
    private int workId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_publish_work);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The token request goes out before the intent is read; a picture picked before its reply
        // arrives is not uploaded.
        mPresenter.getQiniToken();
        initIntent();
    }

    private void initIntent() {
        String changeClassInfo = getIntent().getStringExtra("changeClassInfo");
        String changeWork = getIntent().getStringExtra("changeWork");
        // The class extra is checked first, so if both extras are present the activity opens in
        // new-work mode and the work JSON is ignored.
        if (!StringUtils.isEmpty(changeClassInfo)) {
            MyClassBean.DataEntity classItem = new Gson().fromJson(changeClassInfo, MyClassBean.DataEntity.class);
            classId = classItem.getId();
        } else if (!StringUtils.isEmpty(changeWork)) {
            TeacherClassBean.DataEntity classItem = new Gson().fromJson(changeWork, TeacherClassBean.DataEntity.class);
            workId = classItem.getId();
            classId = classItem.getCourseId();
            coursePlayId = classItem.getCoursePlayId();
            // Only a non-empty picture is loaded and stored, so a work without one keeps the
            // placeholder and workImg stays null.
            if (!StringUtils.isEmpty(classItem.getWorkImg())) {
                workImg = classItem.getWorkImg();
                Glide.with(this).load(classItem.getWorkImg()).apply(App.getApp().getGlideoptions()).into(ivImg);
            }
            etCotent.setText(classItem.getWorkContent());
            addClassTitle.setContentText(classItem.getCourseName());
            etTitle.setText(classItem.getWorkName());
        } else {
            // With neither extra there is no class id to publish against, so the screen closes at
            // once.
            finish();
        }
    }


    @Override
    protected PublishWorkPresenter getPresenter() {
        return new PublishWorkPresenter(this, this);
    }


    @OnClick({R.id.iv_img, R.id.tv_publih, R.id.add_class_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_img:
                // In edit mode the work's own picture is shown but upImgUrl is still null, so
                // tapping it opens the picker rather than the preview.
                if (upImgUrl == null) {
                    selectPhotoView();
                } else {
                    Intent intent = new Intent(this, BigImageActivity.class);
                    intent.putExtra("url", upImgUrl);
                    // The preview is started with code 22, and onActivityResult looks for 22 as
                    // the result code that carries the remove flag.
                    startActivityForResult(intent, 22);
                }
                break;
            case R.id.tv_publih:
                publihWork();
                break;
            case R.id.add_class_title:
                // The course list comes back through findDirectory, which is where coursePlayId
                // gets set.
                mPresenter.findDirectory(classId);
                break;
        }
    }

    private void publihWork() {
        String cotent = etCotent.getText().toString();
        String title = etTitle.getText().toString();
        // The checks run in order, and only the first failing one shows a toast: an empty title is
        // reported even when the content is also empty.
        if (StringUtils.isEmpty(title)) {
            Toastshow("请输入作业名称");
        } else if (StringUtils.isEmpty(cotent)) {
            Toastshow("请输入作业内容");
        } else if (coursePlayId == 0) {
            Toastshow("请课程名称");
        } else {
            // A non-zero workId (set only from the changeWork extra) sends an edit of that work;
            // otherwise a new work is created. In both cases upImgUrl may be null.
            if (workId != 0) {
                mPresenter.changeReleaseWork(workId, classId, coursePlayId, title, upImgUrl, cotent);
            } else {
                mPresenter.releaseWork(classId, coursePlayId, title, upImgUrl, cotent);
            }
            // The loading tip is created after the request call and stored in the field that
            // releaseWorkSuccess and releaseWorkError dismiss.
            releeaseWorkDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("请稍后")
                    .create();
            releeaseWorkDialog.show();
        }
    }

    private void selectPhotoView() {
        // Opens the picker for one image, cropped to 16:9 and compressed; the chosen file comes
        // back through onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath("/edu")// 自定义拍照保存路径
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(16, 9)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(true)// 是否开启点击声音
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(90)// 裁剪压缩质量 int
                .minimumCompressSize(200)// 小于200kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> imgselectList = PictureSelector.obtainMultipleResult(data);
                    // An empty or null selection is ignored. Otherwise only the first item's local
                    // path is uploaded, which matches the single-select setting.
                    if (imgselectList != null && imgselectList.size() > 0) {
                        String path = imgselectList.get(0).getPath();
                        upImg(path);
                    }
                    break;
            }
        }
        // This checks the result code, not the request code, so it runs for any screen that
        // finishes with 22. Unless "remove" is true, nothing changes.
        if (resultCode == 22) {
            boolean remove = data.getBooleanExtra("remove", false);
            if (remove) {
                // Clearing the URL means publishing sends no uploaded picture, and the next tap
                // opens the picker again.
                upImgUrl = null;
                ivImg.setImageResource(R.drawable.ic_pic_wrok);
            }
        }
    }

    @Override
    public void findDirectory(List<ClassDirectory.DataEntity> data) {

        MyBottomSheet.BottomListSheetBuilder bottomListSheetBuilder =
                new MyBottomSheet.BottomListSheetBuilder(this);
        // Courses are added in list order and the cancel entry goes last, so a course's sheet
        // position matches its index in data. With three courses, positions 0 to 2 map to data and
        // cancel is position 3.
        for (ClassDirectory.DataEntity dataEntity : data) {
            bottomListSheetBuilder.addItem(dataEntity.getCourseName());
        }
        bottomListSheetBuilder
                .addItem("取消", Color.RED)
                .setOnSheetItemClickListener(new MyBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(MyBottomSheet dialog, View itemView, int position, String tag) {
                        // Items are matched by their text, so cancel only closes the sheet and the
                        // current course stays.
                        if (!tag.equals("取消")) {
                            ClassDirectory.DataEntity dataBean = data.get(position);
                            coursePlayId = dataBean.getId();
                            addClassTitle.setContentText(tag);
                        }
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    private void upImg(String path) {
        if (mQiqiuToken != null) {
            // The local file is shown before the upload starts; upImgSuccess then loads the remote
            // URL and upImgError restores the previous picture.
            Glide.with(this).load(path).apply(App.getApp().getGlideoptions()).into(ivImg);
            upImgDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("上传图片中")
                    .create();
            upImgDialog.show();
            // The name joins the user id and the current milliseconds. For user 42 at 1000 ms it
            // is "course_42_1000", so each new upload by a user gets a different name.
            String imgName = "course_" + App.getApp().getUserInfo().getId() + "_" + TimeUtils.getNowMills();
            mPresenter.uploadImg(mQiqiuToken.getCdnUrl(), mQiqiuToken.getToken(), path, imgName);
        } else {
            Toastshow("图片上传token获取异常,请联系开发人员");
        }
    }

    @Override
    public void getQiniTokenSuccess(QiqiuToken.DataEntity data) {
        mQiqiuToken = data;
    }

    @Override
    public void upImgSuccess(String url) {
        // Each success replaces the URL, so only the latest uploaded picture is published.
        upImgUrl = url;
        Glide.with(this).load(upImgUrl).apply(App.getApp().getGlideoptions()).into(ivImg);
        // The loading tip is closed before its field is reused for the success tip, which the
        // delayed runnable below closes after 1500 ms.
        upImgDialog.dismiss();
        upImgDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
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

    /**
     * The loading dialog is closed first. upImgUrl is left unchanged, the picture goes back to the
     * one publishing keeps (the last upload, the work's own, or none), and the failure tip closes
     * itself after 1500 ms.
     */
    @Override
    public void upImgError() {
        upImgDialog.dismiss();
        String kept = upImgUrl != null ? upImgUrl : workImg;
        if (kept != null) {
            Glide.with(this).load(kept).apply(App.getApp().getGlideoptions()).into(ivImg);
        } else {
            ivImg.setImageResource(R.drawable.ic_pic_wrok);
        }
        // The new tip is built in a posted runnable, after the loading tip's dismissal, and stored
        // in the same field so the delayed runnable closes this tip.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                upImgDialog = new QMUITipDialog.Builder(PublishWorkActivity.this).setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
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
    public void releaseWorkError(String message) {
        // The error text from the presenter is shown as-is for 1500 ms, and the form stays open so
        // it can be sent again.
        releeaseWorkDialog.dismiss();
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                releeaseWorkDialog = new QMUITipDialog.Builder(PublishWorkActivity.this)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                        .setTipWord(message)
                        .create();
                releeaseWorkDialog.show();
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        releeaseWorkDialog.dismiss();
                    }
                }, 1500);
            }
        });


    }

    @Override
    public void releaseWorkSuccess() {
        // The screen stays open 1500 ms so the success tip can be seen, then it posts the event
        // and finishes.
        releeaseWorkDialog.dismiss();
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                releeaseWorkDialog = new QMUITipDialog.Builder(PublishWorkActivity.this)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                        .setTipWord("发布成功")
                        .create();
                releeaseWorkDialog.show();
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        releeaseWorkDialog.dismiss();
                        // The posted event sets only the picture, name and content. Its picture is
                        // upImgUrl, which can be null even when the edited work had a picture.
                        TeacherClassBean.DataEntity workData = new TeacherClassBean.DataEntity();
                        workData.setWorkImg(upImgUrl);
                        workData.setWorkName(etTitle.getText().toString());
                        workData.setWorkContent(etCotent.getText().toString());
                        EventBus.getDefault().post(workData);
                        finish();
                    }
                }, 1500);
            }
        });
    }
}
