/*
 * Shows one homework item, passed in the "work" extra as Gson JSON, in one of four modes named by
 * the "mode" extra. onCreate binds the views, then init turns the mode into mWorkSate. initView
 * then runs the one fill method for that state, which parses the item into workData and writes it
 * to the views. The same state later decides which screen a tv_change click opens and what it is
 * sent. While the activity exists it also takes TeacherClassBean.DataEntity events from EventBus
 * and refreshes the work name, content and image from them.
 */
package com.norderen.edu.my.activity.explainClass;

import android.content.Intent;
import android.os.Bundle;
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
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.login.bean.LoginRsp;
import com.norderen.edu.my.activity.StudentCommitWorkActivity;
import com.norderen.edu.my.bean.ClassRceiced;
import com.norderen.edu.my.bean.TeacherClassBean;
import com.norderen.edu.my.iview.WorkDetailIView;
import com.norderen.edu.my.presenter.WorkDetailPresenter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TWorkDetailActivity extends BaseKitActivity<WorkDetailPresenter>implements WorkDetailIView {
	@BindView(R.id.title_bar)
	TitleBar titleBar;
	@BindView(R.id.iv_head)
	QMUIRadiusImageView ivHead;
	@BindView(R.id.tv_name)
	TextView tvName;
	@BindView(R.id.tv_time)
	TextView tvTime;
	@BindView(R.id.tv_change)
	TextView tvChange;
	@BindView(R.id.tv_class_name)
	TextView tvClassName;
	@BindView(R.id.tv_work_name)
	TextView tvWorkName;
	@BindView(R.id.tv_content)
	TextView tvContent;

	/**
	 * Null until swichMode runs, and still null if the mode string matches no WorkState name; then
	 * initView fills nothing and a tv_change click does nothing.
	 */
	WorkState mWorkSate;
	@BindView(R.id.workImg)
	ImageView workImg;
	@BindView(R.id.checked_content)
	TextView checkedContent;
	@BindView(R.id.ll_teacher_checked)
	LinearLayout llTeacherChecked;
	/**
	 * Set by whichever fill method initView runs, and read again by onViewClicked, which
	 * serializes it or takes its id.
	 */
	private ClassRceiced.DataEntity workData;

	public TWorkDetailActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy, so onMessageEvent is delivered only while this
		// activity is alive.
		EventBus.getDefault().register(this);
		QMUIStatusBarHelper.translucent(this);
		setContentView(R.layout.activity_work_detail);
		// Binding has to come before init and initView, which write to the bound views.
		ButterKnife.bind(this);
		// init must run first, because initView only branches on the state that init has set.
		init();
		initView();
	}

	private void init() {
		String mode = getIntent().getStringExtra("mode");

		swichMode(mode);
	}

	/**
	 * Matches mode against each constant's name, since toString of this enum is its name; for
	 * example "teacherCheck" gives WorkState.teacherCheck. mode must not be null, because equals
	 * is called on it.
	 */
	private void swichMode(String mode) {
		if (mode.equals(WorkState.studentLook.toString())) {//学生查看
			mWorkSate = WorkState.studentLook;
		}
		if (mode.equals(WorkState.teacherLook.toString())) {//老师查看
			mWorkSate = WorkState.teacherLook;
		}
		if (mode.equals(WorkState.studentfilish.toString())) {//学生查看已做
			mWorkSate = WorkState.studentfilish;
		}
		if (mode.equals(WorkState.teacherCheck.toString())) {//老师批阅
			mWorkSate = WorkState.teacherCheck;
		}
	}

	private void initView() {
		if (mWorkSate == WorkState.teacherLook) {
			teacherLook();
		}
		if (mWorkSate == WorkState.teacherCheck) {
			teacherCheck();
		}
		if (mWorkSate == WorkState.studentLook) {
			StudentLook();
		}
		if (mWorkSate == WorkState.studentfilish) {
			studentfilish();
		}
	}

	/**
	 * A submission the student has already handed in: shows the submitter's nickname, submitted
	 * text and image, plus the teacher's reply in the ll_teacher_checked block. tv_change is
	 * hidden, so this mode offers no action.
	 */
	private void studentfilish() {
		String work = getIntent().getStringExtra("work");
		workData = new Gson().fromJson(work, ClassRceiced.DataEntity.class);
		if (workData.getReleasePhoto() != null) {
			Glide.with(this).load(workData.getReleasePhoto()).apply(App.getApp().getGlideoptions()).into(ivHead);
		} else {
			ivHead.setImageDrawable(getResources().getDrawable(R.drawable.me_head));
		}
		tvChange.setVisibility(View.GONE);
		titleBar.setText(workData.getWorkName());
		llTeacherChecked.setVisibility(View.VISIBLE);
		tvName.setText(workData.getUserNickName());
		// createTime is taken as epoch milliseconds and shown as year-month-day hour:minute in the
		// default locale and time zone.
		DateFormat dateMMDDHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		tvTime.setText(TimeUtils.millis2String(workData.getCreateTime(), dateMMDDHHMM));
		tvClassName.setText(workData.getCourseName());
		tvWorkName.setText(workData.getWorkName());
		tvContent.setText(workData.getSubmitWork());
		checkedContent.setText(workData.getReplyWork());
		// With a null or empty image URL the load is skipped and workImg keeps its layout image.
		if (!StringUtils.isEmpty(workData.getSubmitWorkImg())) {
			Glide.with(this).load(workData.getSubmitWorkImg()).apply(App.getApp().getGlideoptions()).into(workImg);
		}
	}

	/**
	 * Same submission view as studentfilish, but the reply block is hidden and tv_change becomes
	 * the grading button that opens CheckWorkActivity.
	 */
	private void teacherCheck() {
		String work = getIntent().getStringExtra("work");
		workData = new Gson().fromJson(work, ClassRceiced.DataEntity.class);
		if (workData.getReleasePhoto() != null) {
			Glide.with(this).load(workData.getReleasePhoto()).apply(App.getApp().getGlideoptions()).into(ivHead);
		} else {
			ivHead.setImageDrawable(getResources().getDrawable(R.drawable.me_head));
		}
		tvChange.setText("批阅");
		titleBar.setText(workData.getWorkName());
		llTeacherChecked.setVisibility(View.GONE);
		tvName.setText(workData.getUserNickName());
		DateFormat dateMMDDHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		tvTime.setText(TimeUtils.millis2String(workData.getCreateTime(), dateMMDDHHMM));
		tvClassName.setText(workData.getCourseName());
		tvWorkName.setText(workData.getWorkName());
		tvContent.setText(workData.getSubmitWork());
		if (!StringUtils.isEmpty(workData.getSubmitWorkImg())) {
			Glide.with(this).load(workData.getSubmitWorkImg()).apply(App.getApp().getGlideoptions()).into(workImg);
		}
	}

	/**
	 * An assignment not yet done: shows the publisher's nickname and the assignment's own content
	 * and image, not a submission. tv_change opens the screen for doing the work.
	 */
	private void StudentLook() {
		String work = getIntent().getStringExtra("work");
		workData = new Gson().fromJson(work, ClassRceiced.DataEntity.class);
		if (workData.getReleasePhoto() != null) {
			Glide.with(this).load(workData.getReleasePhoto()).apply(App.getApp().getGlideoptions()).into(ivHead);
		} else {
			ivHead.setImageDrawable(getResources().getDrawable(R.drawable.me_head));
		}
		tvChange.setText("做作业");
		titleBar.setText(workData.getWorkName());
		llTeacherChecked.setVisibility(View.GONE);
		tvName.setText(workData.getReleaseNikeName());
		DateFormat dateMMDDHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		tvTime.setText(TimeUtils.millis2String(workData.getCreateTime(), dateMMDDHHMM));
		tvClassName.setText(workData.getCourseName());
		tvWorkName.setText(workData.getWorkName());
		tvContent.setText(workData.getWorkContent());
		if (!StringUtils.isEmpty(workData.getWorkImg())) {
			Glide.with(this).load(workData.getWorkImg()).apply(App.getApp().getGlideoptions()).into(workImg);
		}
	}



	/**
	 * The teacher's own assignment: the avatar and name come from the logged-in user held by App
	 * rather than from workData, and stay as laid out when there is no user. The title and the
	 * tv_change text are not set here.
	 */
	private void teacherLook() {
		String work = getIntent().getStringExtra("work");
		workData = new Gson().fromJson(work, ClassRceiced.DataEntity.class);
		LoginRsp.DataEntity userInfo = App.getApp().getUserInfo();
		if (userInfo != null) {
			if (userInfo.getPhoto() != null) {
				Glide.with(this).load(userInfo.getPhoto()).apply(App.getApp().getGlideoptions()).into(ivHead);
			} else {
				ivHead.setImageDrawable(getResources().getDrawable(R.drawable.me_head));
			}

		}
		llTeacherChecked.setVisibility(View.GONE);
		if (userInfo != null) {
			tvName.setText(userInfo.getNickName());
		}
		DateFormat dateMMDDHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		tvTime.setText(TimeUtils.millis2String(workData.getCreateTime(), dateMMDDHHMM));
		tvClassName.setText(workData.getCourseName());
		tvWorkName.setText(workData.getWorkName());
		tvContent.setText(workData.getWorkContent());
		if (!StringUtils.isEmpty(workData.getWorkImg())) {
			Glide.with(this).load(workData.getWorkImg()).apply(App.getApp().getGlideoptions()).into(workImg);
		}
	}



	public static  int backChangeWork = 88;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == backChangeWork){
		}

	}

	@Override
	protected WorkDetailPresenter getPresenter() {
		return new WorkDetailPresenter(this, this);
	}

	/**
	 * The constant names travel as the "mode" extra via toString, so renaming one stops swichMode
	 * from matching callers that still send the old name.
	 */
	public enum WorkState {
		studentLook,// 学生查看作业
		studentfilish,// 学生查看已做作业
		teacherLook,// 老师查看作业
		teacherCheck// 老师批阅作业
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Runs on the main thread, so it may set views. Only the three work views change. The
	 * parameter shadows the workData field, so a later tv_change click still sends the item parsed
	 * from the intent.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(TeacherClassBean.DataEntity workData) {
		tvWorkName.setText(workData.getWorkName());
		tvContent.setText(workData.getWorkContent());
		if (!StringUtils.isEmpty(workData.getWorkImg())) {
			Glide.with(this).load(workData.getWorkImg()).apply(App.getApp().getGlideoptions()).into(workImg);
		}

	}

	/**
	 * teacherLook sends the whole item as JSON under "changeWork", studentLook sends only its id,
	 * and teacherCheck sends the JSON under "workData". studentfilish has no branch, and its
	 * button is hidden anyway.
	 */
	@OnClick(R.id.tv_change)
	public void onViewClicked() {
		if (mWorkSate == WorkState.teacherLook) {
			Intent intent = new Intent(this,PublishWorkActivity.class);
			intent.putExtra("changeWork",new Gson().toJson(workData));
			startActivity(intent);
		}
		if (mWorkSate == WorkState.studentLook) {
			Intent intent = new Intent(this,StudentCommitWorkActivity.class);
			intent.putExtra("id",workData.getId());
			startActivity(intent);
		}
		if (mWorkSate == WorkState.teacherCheck) {
			Intent intent = new Intent(this,CheckWorkActivity.class);
			intent.putExtra("workData",new Gson().toJson(workData));
			startActivity(intent);
		}
	}
}
