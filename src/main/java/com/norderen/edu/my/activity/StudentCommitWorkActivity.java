/*
 * Lets a student write homework text, attach at most one picture and submit both for the work id
 * taken from the launching intent. On creation the presenter is asked for an upload token, and
 * until getQiniTokenSuccess stores it, picking a picture only shows a toast. A picked picture is
 * previewed locally and uploaded. upImgUrl holds the returned address, and both the image tap
 * (view or pick) and the submit use it. upImgDialog and commitWorkDialog each hold the loading,
 * success or failure tip for their step, so each callback dismisses whatever the field holds
 * before replacing it.
 */
package com.norderen.edu.my.activity;

import android.content.Intent;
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
import com.norderen.edu.App;
import com.norderen.edu.R;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.course.activity.BigImageActivity;
import com.norderen.edu.course.bean.QiqiuToken;
import com.norderen.edu.my.iview.StudentCommitWorkIView;
import com.norderen.edu.my.presenter.StudentCommitWorkPresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.List;

/**
 * 提交作业界面
 */

public class StudentCommitWorkActivity extends BaseKitActivity<StudentCommitWorkPresenter> implements StudentCommitWorkIView {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_cotent)
    EditText etCotent;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    /**
     * Null until an upload succeeds, and again after the picture is removed; while null a tap
     * opens the picker and commitWork sends no picture.
     */
    private String upImgUrl;
    /**
     * Set by getQiniTokenSuccess; upImg refuses to upload while it is null.
     */
    private QiqiuToken.DataEntity mQiqiuToken;
    private QMUITipDialog upImgDialog;
    private String id;
    private QMUITipDialog commitWorkDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_commit_work);

        ButterKnife.bind(this);
        // The token request goes out at once so it can arrive before a picture is picked.
        mPresenter.getQiniToken();
        init();
    }

    /**
     * Without an "id" extra the default 0 makes id the text "0".
     */
    private void init() {
        // TWorkDetailActivity passes the id as an int; it goes on to commitWork as text.
        id = String.valueOf(getIntent().getIntExtra("id", 0));

    }


    @Override
    protected StudentCommitWorkPresenter getPresenter() {
        return new StudentCommitWorkPresenter(this, this);
    }


    @OnClick({R.id.iv_img, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_img:
                // Before any upload a tap picks a picture. After one, it opens the full-size view,
                // which can report that the picture should be removed.
                if (upImgUrl == null) {
                    selectPhotoView();
                } else {
                    Intent intent = new Intent(this, BigImageActivity.class);
                    intent.putExtra("url", upImgUrl);
                    // The reply is matched in onActivityResult by result code 22, not by this
                    // request code.
                    startActivityForResult(intent, 22);
                }
                break;
            case R.id.tv_commit:
                commitWork();
                break;
        }
    }

    /**
     * Opens the picker for exactly one image, which may come from the camera. The image is cropped
     * from a 16:9 starting frame that may be freely resized, then compressed. The choice returns
     * to onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void selectPhotoView() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(1)// int 图片最大选择数量，默认9
                .minSelectNum(1)// int 图片最小选择数量，默认0
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)//是否显示拍照按钮 true or false
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)//图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath("/edu")// 自定义拍照保存路径
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(16, 9)
                .freeStyleCropEnabled(true)
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(true)// 是否开启点击声音 true or false
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .cropCompressQuality(90)// 裁剪压缩质量 默认100 int
                .minimumCompressSize(200)// 小于多少kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .rotateEnabled(true)
                .scaleEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                // 图片选择
                case PictureConfig.CHOOSE_REQUEST:
                    // Only the first item is used; single selection with maxSelectNum 1 yields at
                    // most one.
                    List<LocalMedia> imgselectList = PictureSelector.obtainMultipleResult(data);
                    if (imgselectList != null && imgselectList.size() > 0) {
                        String path = imgselectList.get(0).getPath();
                        upImg(path);
                    }
                    break;
            }
        }
        // This test runs for every result, apart from the RESULT_OK branch. A 22 with "remove"
        // true drops the uploaded address and restores the placeholder, so the next tap picks a
        // new picture.
        if (resultCode == 22) {
            boolean remove = data.getBooleanExtra("remove", false);
            if (remove) {
                upImgUrl = null;
                ivImg.setImageResource(R.drawable.ic_pic_wrok);
            }
        }
    }

    private void upImg(String path) {

        if (mQiqiuToken != null) {
            // The local file shows at once, before the upload finishes.
            Glide.with(this).load(path).apply(App.getApp().getGlideoptions()).into(ivImg);
            upImgDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("上传图片中")
                    .create();

            upImgDialog.show();
            // The name is "course_", the user id, "_" and the current milliseconds; for example,
            // user 42 at 1000 ms gives "course_42_1000", so repeat uploads by one user get
            // different names.
            String imgName = "course" + "_" + App.getApp().getUserInfo().getId() + "_" +
                    TimeUtils.getNowMills();
            mPresenter.uploadImg(mQiqiuToken.getCdnUrl(), mQiqiuToken.getToken(), path, imgName);
        } else {
            Toastshow("图片上传token获取异常,请联系开发人员");
        }

    }

    @Override
    public void upImgSuccess(String url) {
        // The stored address, not the local path, is what commitWork sends.
        upImgUrl = url;
        Glide.with(this).load(upImgUrl).apply(App.getApp().getGlideoptions()).into(ivImg);
        upImgDialog.dismiss();
        upImgDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord("上传成功")
                .create();
        upImgDialog.show();
        // The success tip closes itself after 1500 ms.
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
        // The picture goes back to the one committing sends: the last upload, or none.
        if (upImgUrl != null) {
            Glide.with(this).load(upImgUrl).apply(App.getApp().getGlideoptions()).into(ivImg);
        } else {
            ivImg.setImageResource(R.drawable.ic_pic_wrok);
        }
        // The failure tip is built on a later turn of the handler's message loop, after the
        // loading dialog's dismiss above, and closes itself after 1500 ms.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                upImgDialog = new QMUITipDialog.Builder(StudentCommitWorkActivity.this)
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

    private void commitWork() {
        String cotent = etCotent.getText().toString();
        if (StringUtils.isEmpty(cotent)) {
            Toastshow("请输入作业内容");
        } else {
            // upImgUrl may be null here, and then the work is sent without a picture.
            mPresenter.commitWork(id, cotent, upImgUrl);
            commitWorkDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("请稍后")
                    .create();

            commitWorkDialog.show();
        }
    }

    @Override
    public void getQiniTokenSuccess(QiqiuToken.DataEntity data) {
        mQiqiuToken = data;
    }

    /**
     * Swaps the loading dialog for a failure tip showing the message for 1500 ms; the screen stays
     * open so the work can be sent again.
     */
    @Override
    public void commitWorkError(final String message) {
        commitWorkDialog.dismiss();
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                commitWorkDialog = new QMUITipDialog.Builder(StudentCommitWorkActivity.this)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                        .setTipWord(message)
                        .create();
                commitWorkDialog.show();

                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commitWorkDialog.dismiss();
                    }
                }, 1500);
            }
        });
    }

    /**
     * Swaps the loading dialog for a success tip and finishes the screen 1500 ms later.
     */
    @Override
    public void commitWorkSuccess() {
        commitWorkDialog.dismiss();
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                commitWorkDialog = new QMUITipDialog.Builder(StudentCommitWorkActivity.this)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                        .setTipWord("发布成功")
                        .create();
                commitWorkDialog.show();

                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commitWorkDialog.dismiss();
                        finish();
                    }
                }, 1500);
            }
        });
    }
}
