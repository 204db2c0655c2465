/*
 * Screen for creating an event: the user fills in text fields, picks a start time, picks and
 * uploads one cropped image, requests an SMS code, then publishes. An upload token is requested
 * from the presenter in onCreate and kept in mQiqiuToken. A chosen image is previewed at once and
 * uploaded with that token, and only a successful upload sets upImgUrl, which publishing requires.
 * Publishing checks the fields in a fixed order, turns them into JSON and hands them to the
 * presenter, whose success or error callback replaces the loading dialog with a result tip. The
 * SMS button runs a once-per-second countdown whose count is held on the App object.
 */
package com.norderen.edu.action.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import baselib.base.BaseKitActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norderen.edu.App;
import com.norderen.edu.R;
import com.norderen.edu.action.iview.AddActionIView;
import com.norderen.edu.action.presenter.AddActionPresenter;
import com.norderen.edu.common.view.CashierInputFilter;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.course.activity.BigImageActivity;
import com.norderen.edu.course.bean.QiqiuToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The AddActionIView methods below are the presenter's callbacks for the token, upload,
 * verification code and publish results.
 */
public class AddActionActivity extends BaseKitActivity<AddActionPresenter> implements AddActionIView {


    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_cotent)
    EditText etCotent;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_psenNum)
    EditText etPsenNum;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_cost)
    EditText etCost;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.select_time)
    FrameLayout selectTime;
    @BindView(R.id.tv_publih)
    TextView tvPublih;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.bt_sendPhone)
    Button btSendPhone;
    /**
     * CDN URL of the last successful upload. Null means no image, which blocks publishing and
     * makes an image tap open the picker instead of the viewer.
     */
    private String upImgUrl;
    /**
     * Set by getQiniTokenSuccess and null until that callback arrives; upImg refuses to upload
     * while it is null.
     */
    private QiqiuToken.DataEntity mQiqiuToken;
    /**
     * Reused for the loading, success and failure tips of an upload; each callback dismisses the
     * current dialog before assigning a new one.
     */
    private QMUITipDialog upImgDialog;
    /**
     * Start time in epoch milliseconds. It stays 0 until the picker confirms a choice, and
     * makeActivity treats 0 as missing.
     */
    private long selectTimeLong;
    /**
     * Holds the publish loading dialog, then the success or failure tip that replaces it.
     */
    private QMUITipDialog makeActivityDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_add_action);
        ButterKnife.bind(this);
        // Only the cost field gets CashierInputFilter, so whatever it rejects applies to the fee
        // alone.
        InputFilter[] filters = {new CashierInputFilter()};
        etCost.setFilters(filters);
        // Requested up front because upImg needs the token. An image chosen before the reply
        // arrives is not uploaded, and a toast is shown instead.
        mPresenter.getQiniToken();
    }

    @Override
    protected AddActionPresenter getPresenter() {
        return new AddActionPresenter(this, this);
    }


    @OnClick({R.id.iv_img, R.id.tv_publih,R.id.select_time,R.id.bt_sendPhone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_img:
                // With no uploaded image a tap opens the picker. Once an image exists, the tap
                // opens the full-size viewer with request code 22 so the image can be removed
                // there.
                if (upImgUrl == null) {
                    selectPhotoView();
                } else {
                    Intent intent = new Intent(this, BigImageActivity.class);
                    intent.putExtra("url",upImgUrl);
                    startActivityForResult(intent, 22);
                }
                break;
            case R.id.tv_publih:
                makeActivity();
                break;
            case R.id.select_time:
                 selectTimeDialog();
                break;
            case R.id.bt_sendPhone:
                String phone = etPhone.getText().toString();
                // An empty number and a number failing RegexUtils.isMobileSimple get different
                // prompts; only a number passing both checks is sent to the presenter.
                if (StringUtils.isEmpty(phone)) {
                    Toastshow("请输入手机号码");
                }else if (!RegexUtils.isMobileSimple(phone)){
                    Toastshow("请输入完整的手机号码");
                }else {
                    mPresenter.getVerificationCode(phone);
                }
                break;

        }
    }


    /**
     * Builds the countdown tick. Each run lowers the App-wide code count by one, shows it on the
     * button, and reposts itself after 1000 ms while the count is above zero. At zero it resets
     * the count to 60, turns code-verify mode off, and restores the button label and enabled
     * state. Starting from 60, the first tick shows 59 and the sixtieth tick shows 0 and resets.
     * The count lives on App, not in this activity.
     */
    @NonNull
    private Runnable codeCountRnnable() {
        return new Runnable() {
            @Override
            public void run() {
                App app = App.getApp();
                app.setCodeCount(app.getCodeCount() - 1);
                int codeCount = app.getCodeCount();
                btSendPhone.setText(String.valueOf(codeCount));
                if (codeCount > 0) {
                    getHandler().postDelayed(this, 1000);
                } else {
                    getHandler().removeCallbacks(this);
                    App.getApp().setCodeVerifyMode(false);
                    app.setCodeCount(60);
                    btSendPhone.setText("短信验证");
                    btSendPhone.setEnabled(true);
                }
            }
        };
    }




    /**
     * Opens a date-time picker with year to minute columns and no seconds. A confirmed choice is
     * stored as milliseconds in selectTimeLong and shown as yyyy-MM-dd HH:mm.
     */
    private void selectTimeDialog() {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selectTimeLong = date.getTime();
                DateFormat dateMMDDHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                tvTime.setText(TimeUtils.millis2String(selectTimeLong, dateMMDDHHMM));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})// 不显示秒
                .setContentSize(16)
                .setSubmitColor(0xff12af92)
                .setDividerColor(0xff12af92)
                .setTextColorCenter(0xff12af92)//设置选中项文字颜色
                .setTextColorOut(0xffb6b5b5)
                .setCancelColor(0xffb6b5b5)
                .build();
        // Preselects the current moment so the wheels open there rather than on the picker's own
        // default.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Checks the fields in order and stops at the first gap with a toast, so with both title and
     * address empty only the title prompt appears. The image check uses upImgUrl, so an image that
     * was picked but not uploaded, or whose upload failed, counts as missing. The code field is
     * not checked and is sent as typed. When every check passes, the values go into a map, Gson
     * turns it into JSON, and the presenter sends it while a loading dialog waits.
     */
    private void makeActivity() {
        String title = etTitle.getText().toString();
        String actContent = etCotent.getText().toString();
        String activityAddress = etAddress.getText().toString();
        String activityImg = upImgUrl;
        String personNum = etPsenNum.getText().toString();
        String phone = etPhone.getText().toString();
        String actMoney = etCost.getText().toString();
        long time = selectTimeLong;
        String code = etCode.getText().toString();

        if (StringUtils.isEmpty(title)) {
            Toastshow("请输入活动主题");
        } else if (StringUtils.isEmpty(actContent)) {
            Toastshow("请输入活动详情内容");
        } else if (StringUtils.isEmpty(activityAddress)) {
            Toastshow("请输入活动地址");
        } else if (StringUtils.isEmpty(activityImg)) {
            Toastshow("请选择活动图片");
        } else if (StringUtils.isEmpty(personNum)) {
            Toastshow("请输入人数");
        } else if (StringUtils.isEmpty(phone)) {
            Toastshow("请输入手机号码验证");
        } else if (StringUtils.isEmpty(actMoney)) {
            Toastshow("请输入活动费用");
        } else if (time == 0) {
            Toastshow("请选择活动开始时间");
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("activityTitle",title);//         活动主题
            params.put("activityBody",actContent);//        活动内容
            params.put("activityAddress",activityAddress);//        活动地址
            params.put("activityImg",activityImg);//         活动图片
            params.put("activityNum",personNum);//        活动人数
            params.put("phone",phone);//        验证手机号
            params.put("activityMoney",actMoney);//         活动费用
            // A long, so the JSON carries it as a number, for example 1234567, rather than as a
            // quoted string.
            params.put("startTime",time);//         活动时间（长整）
            params.put("code",code);//         验证码

            // Both result callbacks dismiss makeActivityDialog, so they rely on it having been set
            // here.
            mPresenter.makeActivity(new Gson().toJson(params));
            makeActivityDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("请稍后")
                    .create();
            makeActivityDialog.show();
        }
    }

    @Override
    public void makeActivitySuccess(String msg) {
        makeActivityDialog.dismiss();
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                makeActivityDialog = new QMUITipDialog.Builder(AddActionActivity.this)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                        .setTipWord(msg)
                        .create();
                makeActivityDialog.show();
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        makeActivityDialog.dismiss();
                        finish();
                    }
                }, 1500);
            }
        });
    }

    @Override
    public void makeActivityError(String msg) {
        makeActivityDialog.dismiss();
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                makeActivityDialog = new QMUITipDialog.Builder(AddActionActivity.this)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                        .setTipWord(msg)
                        .create();
                makeActivityDialog.show();
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        makeActivityDialog.dismiss();
                    }
                }, 1500);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Selection is limited to one image, so only the first entry's path is used; a
                    // null or empty list leaves the current image as it is.
                    List<LocalMedia> imgselectList = PictureSelector.obtainMultipleResult(data);
                    if (imgselectList != null && imgselectList.size() > 0) {
                        final String fileName = imgselectList.get(0).getPath();
                        upImg(fileName);
                    }

                    break;

                default:
                    break;
            }
        }
        // A result code of 22 is read as the image viewer's reply. When its remove extra is true,
        // the uploaded URL is cleared and the placeholder returns, so publishing needs a new image
        // again.
        if (resultCode == 22) {
            boolean remove = data.getBooleanExtra("remove", false);
            if (remove){
                upImgUrl = null;
                ivImg.setImageResource(R.drawable.ic_pic_wrok);
            }
        }

    }

    @Override
    public void getQiniTokenSuccess(QiqiuToken.DataEntity response) {
        mQiqiuToken = response;
    }

    @Override
    public void upImgSuccess(String cdnurl) {
        upImgUrl = cdnurl;
        Glide.with(this)
                .load(upImgUrl)
                .apply(App.getApp().getGlideoptions())
                .into(ivImg);
        upImgDialog.dismiss();
        upImgDialog = new QMUITipDialog.Builder(this)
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
        // upImgUrl is left unchanged, so a failed upload still blocks publishing unless an earlier
        // upload succeeded; the picture goes back to that upload, or to none.
        upImgDialog.dismiss();
        if (upImgUrl != null) {
            Glide.with(this).load(upImgUrl).apply(App.getApp().getGlideoptions()).into(ivImg);
        } else {
            ivImg.setImageResource(R.drawable.ic_pic_wrok);
        }
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                upImgDialog = new QMUITipDialog.Builder(AddActionActivity.this)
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
    public void verificationCodeResponse() {
        btSendPhone.setEnabled(false);
        getHandler().postDelayed(codeCountRnnable(), 1000);
        Toastshow("验证码获取成功");
    }

    /**
     * Previews the local file at once, then uploads it with the stored CDN URL and token. The
     * remote name joins the activiy_ prefix, the user id and the current millis, so user 42 at
     * 1234567 ms gives activiy_42_1234567.
     */
    private void upImg(final String fileName) {
        if (mQiqiuToken != null) {
            Glide.with(this)
                    .load(fileName)
                    .apply(App.getApp().getGlideoptions())
                    .into(ivImg);
            upImgDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("上传图片中")
                    .create();
            upImgDialog.show();
            String imgName = "activiy_" + App.getApp().getUserInfo().getId() + '_' + TimeUtils.getNowMills();
            mPresenter.uploadImg(mQiqiuToken.getCdnUrl(), mQiqiuToken.getToken(), fileName, imgName);
        } else {
            Toastshow("图片上传token获取异常,请联系开发人员");
        }
    }

    /**
     * Opens a single-image gallery with a camera button and compression. Its 16:9 crop frame can
     * be dragged, rotated and scaled, and the result returns to onActivityResult under
     * PictureConfig.CHOOSE_REQUEST.
     */
    private void selectPhotoView() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 int
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .setOutputCameraPath("/edu")// 自定义拍照保存路径
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(16, 9)// 裁剪比例
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(true)// 是否开启点击声音 true or false
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验
                .cropCompressQuality(90)// 裁剪压缩质量 int
                .minimumCompressSize(200)// 小于200kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }
}
