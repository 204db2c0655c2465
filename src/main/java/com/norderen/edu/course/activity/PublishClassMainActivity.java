/*
 * Runs a form for creating or editing a course: title, cover image, details text, first- and
 * second-level column, pay mode with price, and an optional link with password. It submits the
 * form through the presenter. On start it asks the presenter for an upload token. When the intent
 * carries "changeClassInfo" JSON, it fills the form from that JSON and requests the course's link
 * data. The cover is picked and cropped with PictureSelector, then uploaded with the token. The
 * details text comes back from AddClassDetails. Presenter callbacks from PublishClassIView store
 * results and show QMUI tip dialogs, and a successful save leads on to AddClassDirectoryActivity.
 * Any String posted on the EventBus closes the screen.
 */
package com.norderen.edu.course.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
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
import com.norderen.edu.common.view.CashierInputFilter;
import com.norderen.edu.common.view.MyBottomSheet;
import com.norderen.edu.common.view.MyItemViewComm;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.course.bean.ClassCourseData_Data;
import com.norderen.edu.course.bean.QiqiuToken;
import com.norderen.edu.course.iview.PublishClassIView;
import com.norderen.edu.course.presenter.PublishClassPresenter;
import com.norderen.edu.home.bean.ModularOneClassItem;
import com.norderen.edu.my.bean.MyClassBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishClassMainActivity extends BaseKitActivity<PublishClassPresenter> implements PublishClassIView {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.add_class_details)
    MyItemViewComm addClassDetails;
    @BindView(R.id.one_select)
    MyItemViewComm oneSelect;
    @BindView(R.id.two_select)
    MyItemViewComm twoSelect;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.p_mode)
    MyItemViewComm pMode;
    @BindView(R.id.tv_textadd)
    TextView tvTextadd;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.et_url)
    EditText etUrl;
    @BindView(R.id.et_pwd)
    EditText etPwd;

    /**
     * Upload credentials set by getQiniTokenSuccess. Until they arrive, upImg shows an error toast
     * instead of uploading.
     */
    private QiqiuToken.DataEntity mQiqiuToken;
    /**
     * Last picker result. Only its first entry is used.
     */
    List<LocalMedia> imgselectList;
    /**
     * URL of the current cover, either from the edited course or returned by the upload.
     * releaseClass treats null or empty as no cover, and removing the image in the preview screen
     * sets it back to null.
     */
    private String upImgUrl;
    /**
     * Holds whichever upload tip is current: the loading dialog while uploading, then the success
     * or failure tip that replaces it.
     */
    private QMUITipDialog upImgDialog;
    /**
     * Starts empty, so releaseClass keeps asking for details until AddClassDetails returns content
     * or edit mode loads it.
     */
    private String courseDetails = "";
    /**
     * Id of the chosen first-level column. The second-level picker only loads once this is set.
     */
    private String oneClassId;
    private String TwoClassId;
    /**
     * Column the course is filed under, and the id sent. A first-level pick sets it to that id,
     * and a later second-level pick overwrites it, so the deepest chosen level is submitted.
     */
    private String classId;
    /**
     * Holds the current release tip: the loading dialog during submit, then the success or failure
     * tip that replaces it.
     */
    private QMUITipDialog releeaseClassDialog;
    /**
     * Course id passed to releaseClass. It stays null for a new course. It is set from the edited
     * course or from the id a success callback returns, and is later handed on as "ClassId".
     */
    private String id;
    /**
     * Non-null only in edit mode. onResume uses it to tell edit mode from create mode.
     */
    private MyClassBean.DataEntity changeClassEntity;

    /**
     * -1 means no pay mode has been chosen and blocks submission. 1 is charged and 0 is free.
     */
    private int payMode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered until onDestroy. During that time any String event finishes this screen
        // through onMessageEvent.
        EventBus.getDefault().register(this);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_publish_class);
        // Binding must follow setContentView so the annotated views exist before init touches
        // them.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void init() {
        // The token arrives asynchronously in getQiniTokenSuccess. A photo picked before then
        // cannot be uploaded.
        mPresenter.getQiniToken();
        initIntent();
    }


    private void initIntent() {
        // CashierInputFilter is installed in both modes, so it applies to every value typed or set
        // in the price field.
        InputFilter[] filters = {new CashierInputFilter()};
        etPrice.setFilters(filters);
        String changeClassInfo = getIntent().getStringExtra("changeClassInfo");
        if (!StringUtils.isEmpty(changeClassInfo)) {
            // Edit mode only: the JSON is parsed into a MyClassBean.DataEntity, and every field
            // below is prefilled from it.
            changeClassEntity = new Gson().fromJson(changeClassInfo, MyClassBean.DataEntity.class);
            etTitle.setText(changeClassEntity.getSysCourseName());

            // An existing image replaces the placeholder, so the add text and add icon are hidden,
            // as they are after an upload.
            if (!StringUtils.isEmpty(changeClassEntity.getImgUrl())) {
                Glide.with(this).load(changeClassEntity.getImgUrl()).apply(App.getApp().getGlideoptions()).into(ivImg);
                tvTextadd.setVisibility(View.GONE);
                ivAdd.setVisibility(View.GONE);
            }
            // A price above zero selects charged mode with the price shown. Zero or less selects
            // free mode with the field hidden.
            if (changeClassEntity.getPrice() > 0) {
                payMode = 1;
                pMode.setContentText("收费");
                etPrice.setVisibility(View.VISIBLE);
                etPrice.setText(String.valueOf(changeClassEntity.getPrice()));
            } else {
                payMode = 0;
                pMode.setContentText("免费");
                etPrice.setText("");
                etPrice.setVisibility(View.GONE);
            }
            // After either branch, the field holds the stored price as text, even when hidden in
            // free mode.
            etPrice.setText(String.valueOf(changeClassEntity.getPrice()));
            courseDetails = changeClassEntity.getCourseDetails();
            if (!StringUtils.isEmpty(courseDetails)) {
                addClassDetails.setContentText("已添加");
            }
            oneSelect.setContentText(changeClassEntity.getFirstClass());
            if (changeClassEntity.getTwoClass() != null) {
                twoSelect.setContentText(changeClassEntity.getTwoClass());
            }
            id = String.valueOf(changeClassEntity.getId());
            classId = String.valueOf(changeClassEntity.getClassId());
            TwoClassId = changeClassEntity.getTwoClass();
            if (changeClassEntity.getOneClassId() != null) {
                oneClassId = changeClassEntity.getOneClassId();
            }
            upImgUrl = changeClassEntity.getImgUrl();
            // Link and password are fetched separately and filled in by CourseDataSuccess.
            mPresenter.getCourseData(changeClassEntity.getId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Outside edit mode the price field is hidden on resume unless the pay mode is charged.
        if (changeClassEntity == null && payMode != 1) {
            etPrice.setVisibility(View.GONE);
        }
    }

    @Override
    protected PublishClassPresenter getPresenter() {
        // The presenter gets this activity both as context and as the view receiving its
        // callbacks.
        return new PublishClassPresenter(this, this);
    }


    @OnClick({R.id.iv_img, R.id.tv_next, R.id.iv_add, R.id.add_class_details, R.id.one_select, R.id.two_select, R.id.p_mode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_img://查看选择图像
                // Preview is offered only once a cover URL exists. The preview screen can send
                // back "remove", which is handled in onActivityResult.
                if (upImgUrl != null) {
                    Intent intent = new Intent(this, BigImageActivity.class);
                    intent.putExtra("url", upImgUrl);
                    startActivityForResult(intent, 22);
                }
                break;
            case R.id.tv_next:
                releaseClass();
                break;
            case R.id.iv_add:
                selectPhotoView();
                break;
            case R.id.add_class_details://课程详情
                // The current details are passed in so the editor starts from them. The edited
                // text comes back in onActivityResult.
                Intent intent = new Intent(this, AddClassDetails.class);
                intent.putExtra("content", courseDetails);
                startActivityForResult(intent, 33);
                break;
            case R.id.one_select://选择一级栏目
                mPresenter.loadOneClasslist();
                break;
            case R.id.two_select://选择二级栏目
                // Second-level items depend on the first-level id, so they cannot load before a
                // first-level pick.
                if (oneClassId != null) {
                    mPresenter.loadTwoTablist(oneClassId);
                } else {
                    Toastshow("请先选中一级栏目");
                }
                break;
            case R.id.p_mode://支付模式
                selectPayMode();
                break;
        }
    }

    /**
     * Reads all fields, then validates in order: title, cover, details, column, cover again, and
     * pay mode. The first failure shows a toast and nothing is sent.
     */
    private void releaseClass() {
        String title = etTitle.getText().toString();
        String dataUrl = etUrl.getText().toString();
        String dataPwd = etPwd.getText().toString();
        String price = etPrice.getText().toString();
        String imgUrl = upImgUrl;
        ClassCourseData_Data classCourseData_data = new ClassCourseData_Data();

        if (StringUtils.isEmpty(title)) {
            Toastshow("请输入课程标题");
        } else if (StringUtils.isEmpty(imgUrl)) {
            Toastshow("请上传封面");
        } else {
            // Link data is filled only when a link is entered. In that case a blank password
            // becomes an empty string, not null.
            if (!StringUtils.isEmpty(dataUrl)) {
                classCourseData_data.setLink(dataUrl);
                if (!StringUtils.isEmpty(dataPwd)) {
                    classCourseData_data.setPassword(dataPwd);
                } else {
                    classCourseData_data.setPassword("");
                }
            }
            if (StringUtils.isEmpty(courseDetails)) {
                Toastshow("请填写课程详情");
            } else if (StringUtils.isEmpty(classId)) {
                Toastshow("请选择栏目");
            } else if (StringUtils.isEmpty(imgUrl)) {
                Toastshow("请上传封面");
            } else if (payMode == -1) {
                Toastshow("请选择付费模式");
            } else if (StringUtils.isEmpty(courseDetails)) {
                Toastshow("请填写课程详情");
            } else {
                // An empty price is sent as "0". This happens, for example, after choosing free
                // mode, which clears the field.
                if (StringUtils.isEmpty(price)) {
                    price = "0";
                }
                // Both price arguments get the same string. With no link entered, the link data
                // serializes with no link or password set.
                mPresenter.releaseClass(id, classId, title, imgUrl, courseDetails, price, price, new Gson().toJson(classCourseData_data));
                // The loading dialog is shown after the request is started. It is dismissed by
                // releaseClassSuccess, ChangeClassSuccess or releaseClassonError.
                releeaseClassDialog = new QMUITipDialog.Builder(this)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("请稍后").create();
                releeaseClassDialog.show();
            }
        }

    }

    /**
     * Opens a single-image picker with camera, 16:9 cropping and compression. The result returns
     * through onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void selectPhotoView() {
        //单独照片
        PictureSelector.create(PublishClassMainActivity.this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(1)// 最大选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)//单选.PictureConfig.SINGLE  多选.PictureConfig.MULTIPLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath("/edu")// 自定义拍照保存路
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(16, 9)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .freeStyleCropEnabled(true)     // 裁剪框是否可拖拽 true or false
                .showCropFrame(true)     // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)     // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(true)//是否开启点击声音 true or false
                .previewEggs(true)//预览图片时 是否增强右下角的按钮 裁剪功能默认不显示 true or false
                .cropCompressQuality(90)// 裁剪压缩质量 int
                .minimumCompressSize(200)// 小于200kb的图片不压缩
                .synOrAsy(true)//同步false或异步true压缩
                .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult requestCode
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker branch is keyed on requestCode and RESULT_OK. The preview and details
        // results below are matched on resultCode alone.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    imgselectList = PictureSelector.obtainMultipleResult(data);
                    if (imgselectList != null && imgselectList.size() > 0) {
                        // The picker crops and then compresses, so the compressed file is the last one.
                        LocalMedia media = imgselectList.get(0);
                        // Uses the compressed path if present, otherwise the cropped path,
                        // otherwise the original file.
                        String path = media.isCompressed() ? media.getCompressPath() : media.isCut() ? media.getCutPath() : media.getPath();
                        upImg(path);
                    }
                    break;
            }
        }
        // Result code 22 comes from the preview screen. This branch reads the "remove" extra from
        // data.
        if (resultCode == 22) {
            boolean remove = data.getBooleanExtra("remove", false);
            // Clearing upImgUrl makes releaseClass ask for a cover again. The placeholder and add
            // controls come back so a new image can be picked.
            if (remove) {
                upImgUrl = null;
                ivImg.setImageResource(R.drawable.dr_rectange);
                tvTextadd.setVisibility(View.VISIBLE);
                ivAdd.setVisibility(View.VISIBLE);
            }
        }
        if (resultCode == 33) {
            // The returned text replaces any earlier details, and the row is marked as added.
            courseDetails = data.getStringExtra("content");
            addClassDetails.setContentText("已添加");
        }
    }

    /**
     * Shows the local file at once, opens a loading dialog and hides the add controls. It then
     * uploads using the token's CDN URL and token. upImgSuccess or upImgError closes the dialog.
     */
    private void upImg(String path) {
        if (mQiqiuToken != null) {
            Glide.with(this).load(path).apply(App.getApp().getGlideoptions()).into(ivImg);
            upImgDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("上传图片中").create();
            upImgDialog.show();
            // The name combines the user id and the current time in milliseconds. For example,
            // user 42 at 123456 ms gives "course_42_123456".
            String imgName = "course_" + App.getApp().getUserInfo().getId() + "_" + TimeUtils.getNowMills();
            tvTextadd.setVisibility(View.GONE);
            ivAdd.setVisibility(View.GONE);
            mPresenter.uploadImg(mQiqiuToken.getCdnUrl(), mQiqiuToken.getToken(), path, imgName);
        } else {
            Toastshow("图片上传token获取异常,请联系开发人员");
        }

    }

    @Override
    public void getQiniTokenSuccess(QiqiuToken.DataEntity data) {
        // Stored for every later upload. No upload can start before this runs.
        mQiqiuToken = data;
    }

    //上传图片成功
    @Override
    public void upImgSuccess(String url) {
        // Reloads the preview from the uploaded URL. The loading dialog is swapped for a success
        // tip, which closes after 1500 ms.
        upImgUrl = url;
        Glide.with(this).load(upImgUrl).apply(App.getApp().getGlideoptions()).into(ivImg);
        upImgDialog.dismiss();
        upImgDialog = new QMUITipDialog.Builder(PublishClassMainActivity.this).setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS).setTipWord("上传成功").create();
        upImgDialog.show();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                upImgDialog.dismiss();
            }
        }, 1500);
    }

    @Override
    public void loadOneTablist(List<ModularOneClassItem.DataBean> data) {
        // Adds one row per item in list order, then a red cancel row. Row positions therefore
        // match data indexes, and an empty list shows no sheet at all.
        MyBottomSheet.BottomListSheetBuilder bottomListSheetBuilder = new MyBottomSheet.BottomListSheetBuilder(this);
        if (data.size() > 0) {
            for (ModularOneClassItem.DataBean dataBean : data) {
                bottomListSheetBuilder.addItem(dataBean.getCourseClassName());
            }
            bottomListSheetBuilder.addItem("取消", Color.RED).setOnSheetItemClickListener(new MyBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                @Override
                public void onClick(MyBottomSheet dialog, View itemView, int position, String tag) {
                    // The cancel row is recognised by its tag, not its position. Any tap,
                    // including cancel, dismisses the sheet.
                    if (!tag.equals("取消")) {
                        ModularOneClassItem.DataBean dataBean = data.get(position);
                        // A new first-level pick makes it the course column and blanks the
                        // second-level label. This way an older second-level choice no longer
                        // appears selected.
                        oneClassId = String.valueOf(dataBean.getId());
                        classId = oneClassId;
                        twoSelect.setContentText("");
                        oneSelect.setContentText(tag);
                    }
                    dialog.dismiss();
                }
            })
                    .build()
                    .show();
        }
    }

    //加载的二级分类
    @Override
    public void loadTwoTablist(List<ModularOneClassItem.DataBean> data) {
        // Same sheet layout as the first-level list. A pick here makes the second-level id the
        // course column.
        MyBottomSheet.BottomListSheetBuilder bottomListSheetBuilder = new MyBottomSheet.BottomListSheetBuilder(this);
        if (data.size() > 0) {
            for (ModularOneClassItem.DataBean dataBean : data) {
                bottomListSheetBuilder.addItem(dataBean.getCourseClassName());
            }
            bottomListSheetBuilder.addItem("取消", Color.RED).setOnSheetItemClickListener(new MyBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                @Override
                public void onClick(MyBottomSheet dialog, View itemView, int position, String tag) {
                    if (!tag.equals("取消")) {
                        ModularOneClassItem.DataBean dataBean = data.get(position);
                        TwoClassId = String.valueOf(dataBean.getId());
                        classId = TwoClassId;
                        twoSelect.setContentText(tag);
                    }
                    dialog.dismiss();
                }
            })
                    .build()
                    .show();
        }
    }

    @Override
    public void releaseClassSuccess(String id) {
        this.id = id;
        releeaseClassDialog.dismiss();
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                releeaseClassDialog = new QMUITipDialog.Builder(PublishClassMainActivity.this).setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS).setTipWord("课程创建成功,请添加目录").create();
                releeaseClassDialog.show();
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        releeaseClassDialog.dismiss();
                        Intent intent = new Intent(mActivity, AddClassDirectoryActivity.class);
                        intent.putExtra("ClassId", PublishClassMainActivity.this.id);
                        startActivity(intent);
                    }
                }, 2000);

            }
        });
    }

    @Override
    public void releaseClassonError(String message) {
        releeaseClassDialog.dismiss();
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                releeaseClassDialog = new QMUITipDialog.Builder(PublishClassMainActivity.this).setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL).setTipWord(message).create();
                releeaseClassDialog.show();
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        releeaseClassDialog.dismiss();
                    }
                }, 1500);
            }
        });
    }

    @Override
    public void CourseDataSuccess(ClassCourseData_Data courseData) {
        String link = courseData.getLink();
        String pwd = courseData.getPassword();
        if (link != null) {
            etUrl.setText(link);
        }
        if (pwd != null) {
            etPwd.setText(pwd);
        }
    }

    //修改课程成功
    @Override
    public void ChangeClassSuccess(String id) {
        // Same sequence as releaseClassSuccess with an edit message: the id is stored, a tip is
        // shown, and after 2000 ms the directory screen opens.
        this.id = id;
        releeaseClassDialog.dismiss();
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                releeaseClassDialog = new QMUITipDialog.Builder(PublishClassMainActivity.this).setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS).setTipWord("课程修改成功,可继续修改目录").create();
                releeaseClassDialog.show();
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        releeaseClassDialog.dismiss();
                        Intent intent = new Intent(mActivity, AddClassDirectoryActivity.class);
                        intent.putExtra("ClassId", PublishClassMainActivity.this.id);
                        startActivity(intent);
                    }
                }, 2000);

            }
        });
    }


    private void selectPayMode() {
        // Rows are added in a fixed order. Position 0 is charged, position 1 is free, and the red
        // cancel row only dismisses the sheet.
        new MyBottomSheet.BottomListSheetBuilder(this)
                .addItem("收费")
                .addItem("免费")
                .addItem("取消", Color.RED).setOnSheetItemClickListener(new MyBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(MyBottomSheet dialog, View itemView, int position, String tag) {
                switch (position) {
                    case 0:
                        payMode = 1;
                        pMode.setContentText(tag);
                        etPrice.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        // Free mode clears and hides the price, so releaseClass sends "0".
                        payMode = 0;
                        pMode.setContentText(tag);
                        etPrice.setText("");
                        etPrice.setVisibility(View.GONE);
                        break;
                }
                dialog.dismiss();
            }
        })
                .build()
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String finish) {
        finish();
    }

    @Override
    public void upImgError() {
        // upImgDialog still holds the loading dialog from upImg. A failure tip replaces it and
        // closes after 1500 ms. The preview and the hidden add button go back, so a cover can be
        // picked again.
        upImgDialog.dismiss();
        ivImg.setImageResource(R.drawable.dr_rectange);
        tvTextadd.setVisibility(View.VISIBLE);
        ivAdd.setVisibility(View.VISIBLE);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                upImgDialog = new QMUITipDialog.Builder(PublishClassMainActivity.this).setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL).setTipWord("图片上传失败").create();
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

    public class FinishBean {

    }
}
