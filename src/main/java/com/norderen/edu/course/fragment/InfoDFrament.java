/*
 * Shows a course's link and password and copies them to the clipboard. When the view is created it
 * asks the hosting CourseActivity for the course data through getCourseData, and the data arrives
 * through setCourseData. setCourseData fills the two labels and wires the copy button. The host
 * must be a CourseActivity, or the cast in onCreateView throws.
 */
package com.norderen.edu.course.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import baselib.base.BaseKitFragment;
import baselib.presenter.BasePresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.StringUtils;
import com.norderen.edu.R;
import com.norderen.edu.course.activity.CourseActivity;
import com.norderen.edu.course.bean.ClassCourseData_Data;

public class InfoDFrament extends BaseKitFragment {
    @BindView(R.id.tv_course_url)
    TextView tvCourseUrl;
    @BindView(R.id.tv_pwd)
    TextView tvPwd;
    @BindView(R.id.bt_copy)
    Button btCopy;
    Unbinder unbinder;
    private CourseActivity mActivity;
    private ClassCourseData_Data courseData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_class_course_url, container, false);
        mActivity = (CourseActivity) _mActivity;
        init();
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void init() {
        // The request is made again on every view creation, so each new view asks for the data
        // afresh.
        mActivity.getCourseData();
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    public static Fragment newInstance() {
        Bundle args = new Bundle();
        InfoDFrament fragment = new InfoDFrament();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setCourseData(ClassCourseData_Data courseData){
        final String link = courseData.getLink();
        String pwd = courseData.getPassword();
        // A null link leaves the label and the button untouched, so the copy button does nothing
        // until some call brings a link.
        if (link != null) {
            tvCourseUrl.setText("链接:"+link);
            btCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the shown text already carries the "密码:" label
                    String pwd = tvPwd.getText().toString();
                    // With link "L" and the label showing "密码:p", the copied text is "L  密码:p".
                    // With an empty label, only "L" is copied.
                    String copyContext = link + (StringUtils.isEmpty(pwd) ? "" : "  " + pwd);
                    ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(null, copyContext);
                    clipboard.setPrimaryClip(clipData);
                    Toastshow("复制成功");
                }
            });
        }
        // A null password leaves whatever the label already shows.
        if (pwd != null) {
            tvPwd.setText("密码:"+pwd);
        }
        this.courseData = courseData;
    }
}
