/*
 * Screen for editing the directory entries of one class. On creation it reads the "ClassId" extra
 * and asks the presenter for the existing entries. findDirectory copies those entries, with their
 * ids, into mDirectories, the list the adapter displays. The add button appends blank entries.
 * Save checks every entry, sends entries without an id to releaseContents and those with an id to
 * modifyContents, and shows a loading tip. The presenter's failure or success callbacks swap that
 * tip for a result tip, and success leads to MainAct after 1.5 s. removeDirectory passes a delete
 * request on to the presenter.
 */
package com.norderen.edu.course.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import baselib.base.BaseKitActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.wwah.ui.view.RecycleViewDivider;

import com.blankj.utilcode.util.StringUtils;
import com.norderen.edu.R;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.course.adpter.AddClassDirectoryAdpter;
import com.norderen.edu.course.bean.AddDirectory;
import com.norderen.edu.course.bean.ClassDirectory;
import com.norderen.edu.course.iview.AddClassDirectoryIView;
import com.norderen.edu.course.presenter.AddClassDirectoryPresenter;
import com.norderen.edu.home.activity.MainAct;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;
import java.util.List;

public class AddClassDirectoryActivity extends BaseKitActivity<AddClassDirectoryPresenter> implements AddClassDirectoryIView {


    @BindView(R.id.rv_directorys)
    RecyclerView rvDirectorys;

    /**
     * The adapter holds this same list, so each change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<AddDirectory> mDirectories = new ArrayList<>();
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.bt_add)
    Button btadd;
    @BindView(R.id.tv_save)
    TextView tvSave;

    private AddClassDirectoryAdpter       mAddClassDirectoryAdpter;
    /**
     * One dialog field is reused for the whole flow. Each callback dismisses the current dialog
     * before building the next one.
     */
    private QMUITipDialog releeaseDirectoryDialog;
    /**
     * Kept as a string. It is parsed to an int for loading but passed to releaseContents
     * unchanged.
     */
    private String classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_add_class_directory);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because it uses titleBar and rvDirectorys.
        Init();
    }

    private void Init() {
        // Loading starts before the adapter exists, so findDirectory relies on rvInit having run
        // by the time the presenter answers.
        initIntent();
        rvInit();
        // An empty listener, so a back tap only finishes the activity.
        titleBar.setOnackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    private void initIntent() {
        classId = getIntent().getStringExtra("ClassId");
        // The extra must be a decimal integer string. A missing or non-numeric value makes
        // parseInt throw.
        mPresenter.findDirectory(Integer.parseInt(classId));


    }

    private void rvInit() {
        rvDirectorys.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 30, Color.parseColor("#fcfcfc")));
        rvDirectorys.setLayoutManager(new LinearLayoutManager(mActivity));
        mAddClassDirectoryAdpter = new AddClassDirectoryAdpter(mDirectories);
        rvDirectorys.setAdapter(mAddClassDirectoryAdpter);

    }

    @Override
    protected AddClassDirectoryPresenter getPresenter() {
        return new AddClassDirectoryPresenter(this, this);
    }

    @OnClick({R.id.tv_save, R.id.bt_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                publishDirectory();
                break;
            case R.id.bt_add:
                // A blank entry has no id, so on save it is sent as a new entry.
                mDirectories.add(new AddDirectory());
                mAddClassDirectoryAdpter.notifyDataSetChanged();
                break;
        }
    }

    private void publishDirectory() {
        if (mDirectories == null || mDirectories.size() == 0) {
            Toastshow("请添加课程");
            return;
        }

        // The first incomplete entry stops the whole save with a toast, and nothing is sent. An
        // openTime of 0 counts as unset.
        for (AddDirectory mcc : mDirectories) {
            if (StringUtils.isEmpty(mcc.getCourseName())) {
                Toastshow("请完善单个课程标题");
                return;
            }
            if (mcc.getOpenTime() == 0) {
                Toastshow("请完善单个课程时间");
                return;
            }
        }
        //分类过滤 新增和更新
        List<AddDirectory> modifyClass = new ArrayList<>();
        List<AddDirectory> releaseClass = new ArrayList<>();
        for (AddDirectory item : mDirectories) {
            // Entries loaded by findDirectory have an id. For example, two loaded entries and one
            // added entry give 2 updates and 1 creation.
            if (item.getId() != null) {
                modifyClass.add(item);
            } else {
                releaseClass.add(item);
            }
        }
        if (releaseClass.size() > 0)
            mPresenter.releaseContents(classId, releaseClass);
        if (modifyClass.size() > 0)
            mPresenter.modifyContents(modifyClass);
        // The loading tip is shown after the requests have been started.
        releeaseDirectoryDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("请稍后")
                .create();
        releeaseDirectoryDialog.show();

    }

    @Override
    public void releaseClassonError(String msg) {
        releeaseDirectoryDialog.dismiss();
        releeaseDirectoryDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(msg)
                .create();
        releeaseDirectoryDialog.show();
        // The failure tip closes itself after 1500 ms through the base activity's handler.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                releeaseDirectoryDialog.dismiss();
            }
        }, 1500);
    }

    @Override
    public void releaseClassSuccess() {
        releeaseDirectoryDialog.dismiss();
        releeaseDirectoryDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord("创建成功")
                .create();
        releeaseDirectoryDialog.show();
        // After the success tip, MainAct is started, but this activity is not finished here.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                releeaseDirectoryDialog.dismiss();
                Intent intent = new Intent(AddClassDirectoryActivity.this,MainAct.class);
                startActivity(intent);
            }
        }, 1500);


    }

    @Override
    public void findDirectory(List<ClassDirectory.DataEntity> data) {
        // Results are appended, not swapped in, so a second call would list the same entries
        // twice. Numeric ids become strings, which marks them as existing entries.
        for (ClassDirectory.DataEntity dataEntity : data) {
            AddDirectory addDirectory = new AddDirectory();
            addDirectory.setOpenTime(dataEntity.getOpenTime());
            addDirectory.setCourseName(dataEntity.getCourseName());
            addDirectory.setType(dataEntity.getType());
            addDirectory.setId(String.valueOf(dataEntity.getId()));
            mDirectories.add(addDirectory);
        }
        mAddClassDirectoryAdpter.notifyDataSetChanged();

    }

    @Override
    public void delOnSuccess() {

    }

    /**
     * Only the presenter is asked to delete. delOnSuccess is empty, so the local list is not
     * changed here.
     */
    public void removeDirectory(String contensId) {
        mPresenter.delContents(contensId);
    }
}
