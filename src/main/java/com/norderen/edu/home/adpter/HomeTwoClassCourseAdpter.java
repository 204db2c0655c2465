/*
 * Renders each course of the selected second-level class as a list row showing its image, price,
 * title, popularity, lesson count and first class. Tapping the row opens CourseActivity with the
 * course as JSON.
 */
package com.norderen.edu.home.adpter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norderen.edu.App;
import com.norderen.edu.R;
import com.norderen.edu.course.activity.CourseActivity;
import com.norderen.edu.home.bean.NewesCourseRsp;

import java.util.List;

/**
 * @ClassName: HomeTwoClassCourseAdpter
 * @Function: 定制的课程的适配器
 */

public class HomeTwoClassCourseAdpter extends BaseQuickAdapter<NewesCourseRsp.DataBean, BaseViewHolder> {
    public HomeTwoClassCourseAdpter(@Nullable List<NewesCourseRsp.DataBean> data) {
        super(R.layout.item_two_class_course, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewesCourseRsp.DataBean item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        // Images load with the app-wide Glide options taken from App.
        Glide.with(mContext)
                .load(item.getImgUrl())
                .apply(App.getApp().getGlideoptions())
                .into(iv_img);
        // The price shows as ¥ followed by the value, and the lesson count gets the 节课 suffix, so
        // 12 lessons read 12节课.
        helper.setText(R.id.tv_price,"¥ "+String.valueOf(item.getPrice()));
        helper.setText(R.id.tv_title,String.valueOf(item.getSysCourseName()));
        helper.setText(R.id.tv_popularity,""+String.valueOf(item.getAmount()));
        helper.setText(R.id.tv_class_num,String.valueOf(item.getCourseCount())+"节课");
        helper.setText(R.id.tv_firstClass,item.getFirstClass());
        // The whole row, rl_class, is the click target; the bean is serialized with Gson under
        // classDetail for CourseActivity.
        helper.getView(R.id.rl_class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CourseActivity.class);
                intent.putExtra("classDetail",new Gson().toJson(item));
                mContext.startActivity(intent);
            }
        });
    }
}
