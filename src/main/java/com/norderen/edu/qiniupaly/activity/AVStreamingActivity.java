/*
 * Reads a publish address and two serialized config objects from the intent, turns them into a
 * StreamingProfile and a CameraStreamingSetting, and prepares a MediaStreamingManager on the
 * camera preview surface. The manager reports its states through onStateChanged, which updates the
 * labels and the two flags mIsReady and mIsStreaming on the UI thread. The single button reads
 * those flags to decide whether to start or stop. onResume and onPause resume and pause the
 * manager, and pausing clears mIsReady. If the address is empty or malformed, no manager is
 * created and the button is disabled.
 */
package com.norderen.edu.qiniupaly.activity;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import baselib.base.BaseKitActivity;
import baselib.presenter.BasePresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norderen.edu.R;
import com.norderen.edu.qiniupaly.en.CameraConfig;
import com.norderen.edu.qiniupaly.en.EncodingConfig;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.net.URISyntaxException;

/**
 * 直播推流：把摄像头画面推到 INPUT_TEXT 给出的推流地址。编码和摄像头设置来自 extra
 * "EncodingConfig" 和 "CameraConfig"（ClassDirectoryActivity 里的预设）。
 * 准备好后点"开始直播"推流，再点停止；页面关闭时结束推流。
 */
public class AVStreamingActivity extends BaseKitActivity implements StreamingStateChangedListener {
    public static final String INPUT_TEXT = "INPUT_TEXT";
    public static final String ENCODING_CONFIG = "EncodingConfig";
    public static final String CAMERA_CONFIG = "CameraConfig";

    @BindView(R.id.sv_camera_preview)
    GLSurfaceView svCameraPreview;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_streaming)
    TextView tvStreaming;

    /**
     * Null when the address was rejected. Every lifecycle method and the click handler check this
     * first.
     */
    private MediaStreamingManager mMediaStreamingManager;
    /**
     * Set when READY arrives and cleared in onPause. Starting is refused while it is false.
     */
    private boolean mIsReady;
    /**
     * Set by STREAMING and cleared by SHUTDOWN, so the button text and action toggle together.
     */
    private boolean mIsStreaming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_av_streaming);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Both config extras must be present: buildProfile reads encodingConfig before the address is
     * checked. The manager is created only after the address passes, so a bad address leaves it
     * null.
     */
    private void init() {
        String publishUrl = getIntent().getStringExtra(INPUT_TEXT);
        EncodingConfig encodingConfig = (EncodingConfig) getIntent().getSerializableExtra(ENCODING_CONFIG);
        CameraConfig cameraConfig = (CameraConfig) getIntent().getSerializableExtra(CAMERA_CONFIG);

        StreamingProfile profile = buildProfile(encodingConfig);
        // A null or empty address stops setup here, leaving the button disabled and the manager
        // null.
        if (TextUtils.isEmpty(publishUrl)) {
            publishUrlError();
            return;
        }
        // A malformed address throws URISyntaxException and is handled the same way as an empty
        // one.
        try {
            profile.setPublishUrl(publishUrl);
        } catch (URISyntaxException e) {
            publishUrlError();
            return;
        }
        // A preset with no codec type falls back to software video and software audio.
        AVCodecType codecType = encodingConfig.mCodecType != null
                ? encodingConfig.mCodecType : AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC;
        mMediaStreamingManager = new MediaStreamingManager(this, svCameraPreview, codecType);
        // The listener is set before prepare, so the states that prepare triggers reach this
        // activity.
        mMediaStreamingManager.setStreamingStateListener(this);
        mMediaStreamingManager.prepare(buildCameraSetting(cameraConfig), profile);
    }

    private void publishUrlError() {
        tvState.setText("推流地址有误");
        tvStreaming.setEnabled(false);
    }

    /**
     * Quality presets are applied only when their flag is true; otherwise the profile keeps its
     * default. The video size always gets a value: the preset level when its flag is true,
     * otherwise the custom width and height. Orientation is always set, either portrait or
     * landscape.
     */
    private StreamingProfile buildProfile(EncodingConfig config) {
        StreamingProfile profile = new StreamingProfile();
        if (config.mIsVideoQualityPreset) {
            profile.setVideoQuality(config.mVideoQualityPreset);
        }
        if (config.mIsAudioQualityPreset) {
            profile.setAudioQuality(config.mAudioQualityPreset);
        }
        if (config.mIsVideoSizePreset) {
            profile.setEncodingSizeLevel(config.mVideoSizePreset);
        } else {
            profile.setPreferredVideoEncodingSize(config.mVideoSizeCustomWidth, config.mVideoSizeCustomHeight);
        }
        profile.setEncodingOrientation(config.mVideoOrientationPortrait
                ? StreamingProfile.ENCODING_ORIENTATION.PORT : StreamingProfile.ENCODING_ORIENTATION.LAND);
        if (config.mBitrateAdjustMode != null) {
            profile.setBitrateAdjustMode(config.mBitrateAdjustMode);
            // Only Auto mode takes a range. For example, a preset of 100 and 1500 becomes 102400
            // and 1536000.
            if (config.mBitrateAdjustMode == StreamingProfile.BitrateAdjustMode.Auto) {
                // 预设里的码率单位是 kbps
                profile.setAdaptiveBitrateEnableRange(config.mAdaptiveBitrateMin * 1024, config.mAdaptiveBitrateMax * 1024);
            }
        }
        if (config.mYuvFilterMode != null) {
            profile.setYuvFilterMode(config.mYuvFilterMode);
        }
        // Always applied, whether the flag is true or false.
        profile.setFpsControllerEnable(config.mVideoFPSControl);
        return profile;
    }

    /**
     * Facing, continuous focus, both mirror options and face beauty are always set from the
     * booleans. Size level, size ratio and focus mode are set only when non-null; otherwise the
     * setting keeps its defaults.
     */
    private CameraStreamingSetting buildCameraSetting(CameraConfig config) {
        CameraStreamingSetting setting = new CameraStreamingSetting();
        setting.setCameraFacingId(config.mFrontFacing
                ? CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
                : CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK)
                .setContinuousFocusModeEnabled(config.mContinuousAutoFocus)
                .setFrontCameraPreviewMirror(config.mPreviewMirror)
                .setFrontCameraMirror(config.mEncodingMirror)
                .setBuiltInFaceBeautyEnabled(config.mIsFaceBeautyEnabled);
        if (config.mSizeLevel != null) {
            setting.setCameraPrvSizeLevel(config.mSizeLevel);
        }
        if (config.mSizeRatio != null) {
            setting.setCameraPrvSizeRatio(config.mSizeRatio);
        }
        if (config.mFocusMode != null) {
            setting.setFocusMode(config.mFocusMode);
        }
        return setting;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMediaStreamingManager != null) {
            // Cleared so that after returning, a tap is refused until onStateChanged reports READY
            // again. mIsStreaming is left unchanged.
            mIsReady = false;
            mMediaStreamingManager.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaStreamingManager != null) {
            // The manager is destroyed only here, and only if one was created.
            mMediaStreamingManager.destroy();
        }
    }

    /**
     * This page uses no presenter.
     */
    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    /**
     * The switch runs inside runOnUiThread, so the views and both flags are changed on the UI
     * thread. state is final so that the Runnable can read it.
     */
    @Override
    public void onStateChanged(final StreamingState state, Object extra) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case PREPARING:
                        tvState.setText("准备中");
                        break;
                    case READY:
                        mIsReady = true;
                        tvState.setText("已就绪");
                        break;
                    case CONNECTING:
                        tvState.setText("连接中");
                        break;
                    case STREAMING:
                        mIsStreaming = true;
                        tvState.setText("直播中");
                        tvStreaming.setText("停止直播");
                        break;
                    case SHUTDOWN:
                        mIsStreaming = false;
                        tvState.setText("直播已停止");
                        tvStreaming.setText("开始直播");
                        break;
                    // Any other state leaves the labels and flags as they are.
                    default:
                        break;
                }
            }
        });
    }

    @OnClick(R.id.tv_streaming)
    public void onViewClicked() {
        if (mMediaStreamingManager == null) {
            return;
        }
        if (mIsStreaming) {
            mMediaStreamingManager.stopStreaming();
        } else if (mIsReady) {
            mMediaStreamingManager.startStreaming();
        } else {
            Toastshow("正在准备，请稍后");
        }
    }
}
