/*
 * Lists the sections of one course, whose id comes from the "id" intent extra, and lets the
 * teacher start a live stream from a section. The presenter loads the sections once through
 * findDirectory, and the rows are appended to mClassDates, which DirectoryAdpter renders. Tapping
 * a section whose video type is 2 opens a bottom sheet; picking "直播" asks the presenter to begin a
 * live session for that section. Its reply arrives in beginliveSuccess, and launchStreaming then
 * opens AVStreamingActivity with the push URL, encoding and camera settings, and the course id.
 */
package com.norderen.edu.my.activity.explainClass;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import baselib.base.BaseKitActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.wwah.ui.view.RecycleViewDivider;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norderen.edu.R;
import com.norderen.edu.common.view.MyBottomSheet;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.course.bean.ClassDirectory;
import com.norderen.edu.my.bean.LiveBean;
import com.norderen.edu.my.iview.ClassDirectoryIView;
import com.norderen.edu.my.presenter.ClassDirectoryPresenter;
import com.norderen.edu.qiniupaly.activity.AVStreamingActivity;
import com.norderen.edu.qiniupaly.en.CameraConfig;
import com.norderen.edu.qiniupaly.en.EncodingConfig;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.WatermarkSetting;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ClassDirectoryActivity extends BaseKitActivity<ClassDirectoryPresenter> implements ClassDirectoryIView {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_my_class_directory)
    RecyclerView rvMyClassDirectory;
    private List<ClassDirectory.DataEntity> mClassDates = new ArrayList<>();
    private DirectoryAdpter mDirectoryAdpter;
    /**
     * The course id from the intent, or 0 if the extra is missing. It drives the directory query
     * and is forwarded to the streaming screen.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_class_directory);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        initIntent();

        initAdpter();
        initPresenter();
    }

    private void initIntent() {
        id = getIntent().getIntExtra("id", 0);
    }

    private void initAdpter() {
        rvMyClassDirectory.addItemDecoration(new RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#cccccc")));
        mDirectoryAdpter = new DirectoryAdpter(mClassDates);
        rvMyClassDirectory.setLayoutManager(new LinearLayoutManager(mActivity));
        rvMyClassDirectory.setAdapter(mDirectoryAdpter);
        // When mClassDates is empty, the adapter shows the null_data layout instead of an empty
        // list.
        mDirectoryAdpter.setEmptyView(R.layout.null_data, rvMyClassDirectory);
    }

    private void initPresenter() {
        mPresenter.findDirectory(id);
    }

    @Override
    protected ClassDirectoryPresenter getPresenter() {
        return new ClassDirectoryPresenter(this, this);
    }

    @Override
    public void findDirectory(List<ClassDirectory.DataEntity> data) {
        // Appends without clearing, which fits the single findDirectory request made from init.
        mClassDates.addAll(data);
        mDirectoryAdpter.notifyDataSetChanged();
    }

    @Override
    public void beginliveSuccess(LiveBean.DataEntity data) {
        // An empty or missing push URL ends the flow here with no message to the user; streaming
        // starts only when a URL is present.
        if (!StringUtils.isEmpty(data.getPushUrl())) {
            launchStreaming(data.getPushUrl(), id);
        }
    }

    /**
     * Starting a stream needs publishurl to be a non-empty push address; beginliveSuccess checks
     * this before calling.
     */
    public void launchStreaming(String publishurl, int id) {
        // Streaming and camera settings are restored from fixed JSON presets
        String encodingJson = "{\"mAdaptiveBitrateMax\":1200,\"mAdaptiveBitrateMin\":500,\"mAudioQualityCustomBitrate\":0,\"mAudioQualityCustomSampleRate\":0,\"mAudioQualityPreset\":11,\"mBitrateAdjustMode\":\"Auto\",\"mCodecType\":\"SW_VIDEO_WITH_SW_AUDIO_CODEC\",\"mIsAudioOnly\":false,\"mIsAudioQualityPreset\":true,\"mIsPictureStreamingEnabled\":true,\"mIsVideoQualityPreset\":true,\"mIsVideoSizePreset\":true,\"mIsWatermarkEnabled\":true,\"mIsWatermarkLocationPreset\":true,\"mVideoFPSControl\":true,\"mVideoOrientationPortrait\":true,\"mVideoQualityCustomBitrate\":0,\"mVideoQualityCustomFPS\":0,\"mVideoQualityCustomMaxKeyFrameInterval\":0,\"mVideoQualityPreset\":21,\"mVideoRateControlQuality\":true,\"mVideoSizeCustomHeight\":0,\"mVideoSizeCustomWidth\":0,\"mVideoSizePreset\":3,\"mWatermarkAlpha\":100,\"mWatermarkLocationCustomX\":0.0,\"mWatermarkLocationCustomY\":0.0,\"mWatermarkLocationPreset\":\"SOUTH_EAST\",\"mWatermarkSize\":\"MEDIUM\",\"mYuvFilterMode\":\"None\"}";
        String cameraJson = "{\"mContinuousAutoFocus\":true,\"mEncodingMirror\":false,\"mFocusMode\":\"continuous-picture\",\"mFrontFacing\":false,\"mIsCustomFaceBeauty\":false,\"mIsFaceBeautyEnabled\":true,\"mPreviewMirror\":false,\"mSizeLevel\":\"MEDIUM\",\"mSizeRatio\":\"RATIO_16_9\"}";
        // Gson fills EncodingConfig by matching the JSON keys to its field names, and enum-typed
        // fields by constant name, such as Auto or SOUTH_EAST. Keys with no matching field are
        // ignored, and fields absent from the JSON keep their defaults, so renaming a config field
        // silently drops its preset.
        EncodingConfig encodingConfig = new Gson().fromJson(encodingJson, EncodingConfig.class);
        // The camera preset is parsed the same way; for example, mSizeRatio "RATIO_16_9" becomes
        // that PREVIEW_SIZE_RATIO constant.
        CameraConfig cameraConfig = new Gson().fromJson(cameraJson, CameraConfig.class);

        Intent intent = getMyIntent(AVStreamingActivity.class);
        // The push URL travels as INPUT_TEXT, and both config objects are put in the intent whole,
        // so they must be Serializable or Parcelable.
        intent.putExtra("INPUT_TYPE", 0);
        intent.putExtra("INPUT_TEXT", publishurl);
        intent.putExtra("EncodingConfig", encodingConfig);
        intent.putExtra("CameraConfig", cameraConfig);
        // This is the course id from this screen's intent, not the id of the section that was
        // tapped.
        intent.putExtra("courseId", id);
        startActivity(intent);

    }

    private EncodingConfig buildEncodingConfig() {
        EncodingConfig config = new EncodingConfig();
        config.mIsAudioOnly = false;
        config.mCodecType = AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC;
        config.mYuvFilterMode = StreamingProfile.YuvFilterMode.Linear;
        config.mIsVideoQualityPreset = true;
        config.mIsAudioQualityPreset = true;
        config.mIsPictureStreamingEnabled = true;
        config.mVideoQualityPreset = 11;
        config.mIsVideoSizePreset = false;
        config.mIsWatermarkEnabled = true;
        config.mIsWatermarkLocationPreset = true;
        config.mVideoFPSControl = true;
        config.mVideoOrientationPortrait = true;
        config.mVideoQualityCustomBitrate = 0;
        config.mVideoQualityCustomFPS = 0;
        config.mVideoQualityCustomMaxKeyFrameInterval = 0;
        config.mVideoRateControlQuality = true;
        config.mVideoSizePreset = 0;
        config.mBitrateAdjustMode = StreamingProfile.BitrateAdjustMode.Auto;
        config.mAdaptiveBitrateMin = 150;
        config.mAdaptiveBitrateMax = 800;
        config.mIsPictureStreamingEnabled = true;
        config.mVideoSizeCustomHeight = 848;
        config.mVideoSizeCustomWidth = 480;
        config.mWatermarkLocationPreset = WatermarkSetting.WATERMARK_LOCATION.NORTH_EAST;
        return config;
    }

    private CameraConfig buildCameraConfig() {
        CameraConfig config = new CameraConfig();
        config.mFrontFacing = true;
        config.mSizeLevel = CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM;
        config.mSizeRatio = CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9;
        config.mFocusMode = "auto";
        config.mIsFaceBeautyEnabled = true;
        config.mIsCustomFaceBeauty = false;
        config.mContinuousAutoFocus = true;
        config.mPreviewMirror = false;
        config.mEncodingMirror = false;
        return config;
    }


    /**
     * Renders each section as item_explain_class_directory with its course name and last update
     * time, and sets up the tap-to-stream action.
     */
    class DirectoryAdpter extends BaseQuickAdapter<ClassDirectory.DataEntity, BaseViewHolder> {

        public DirectoryAdpter(@Nullable List<ClassDirectory.DataEntity> data) {
            super(R.layout.item_explain_class_directory, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ClassDirectory.DataEntity item) {
            helper.setText(R.id.tv_class_title, item.getCourseName());
            // Formats updateTime, in epoch milliseconds, as year-month-day hour:minute in the
            // device locale. A new formatter is built on every bind.
            DateFormat dateMMDDHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            helper.setText(R.id.tv_time, TimeUtils.millis2String(item.getUpdateTime(), dateMMDDHHMM));

            // The listener is replaced on each bind and captures the final item, so a recycled row
            // always acts on the entry it currently shows.
            helper.getView(R.id.ll_parent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only live courses (type 2) can be started as a stream
                    if (item.getVideType() == 2) {
                        // The sheet has two items, "直播" to go live and "取消" in red to cancel;
                        // which one was picked is told by its tag text.
                        MyBottomSheet.BottomListSheetBuilder bottomListSheetBuilder = new MyBottomSheet.BottomListSheetBuilder(ClassDirectoryActivity.this);
                        bottomListSheetBuilder.addItem("直播");
                        bottomListSheetBuilder.addItem("取消", Color.RED).setOnSheetItemClickListener(new MyBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                            @Override
                            public void onClick(MyBottomSheet dialog, View itemView, int position, String tag) {
                                if (tag.equals("直播")) {
                                    // The live session is requested with the section's id. The
                                    // result comes back asynchronously through beginliveSuccess.
                                    mPresenter.beginlive(item.getId());
                                }
                                // The dialog is dismissed for either choice.
                                dialog.dismiss();
                            }
                        }).build().show();
                    } else {
                        // For any other video type, a toast says the course is not a live course
                        // and that its type can be changed on the web.
                        Toastshow("该课程不是直播课程,可以在web上修改类型.");
                    }
                }
            });
        }
    }
}
