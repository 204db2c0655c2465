/*
 * Renders each newest course as a card showing its image, price, title, popularity count and first
 * class. Tapping the card opens CourseActivity with the whole course serialized to JSON.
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
 * @ClassName: HomeNewsCourseAdpter
 * @Function: 最新课程的适配器
 */

public class HomeNewsCourseAdpter extends BaseQuickAdapter<NewesCourseRsp.DataBean, BaseViewHolder> {
    public HomeNewsCourseAdpter(@Nullable List<NewesCourseRsp.DataBean> data) {
        super(R.layout.item_newes_course, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewesCourseRsp.DataBean item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        // Images load with the app-wide Glide options taken from App.
        Glide.with(mContext)
                .load(item.getImgUrl())
                .apply(App.getApp().getGlideoptions())
                .into(iv_img);
        // String.valueOf turns the numeric fields into text, and the price gets a yuan prefix, so
        // a price of 99 shows as ¥ 99.
        helper.setText(R.id.tv_price,"¥ "+ String.valueOf(item.getPrice()));
        helper.setText(R.id.tv_title,String.valueOf(item.getSysCourseName()));
        helper.setText(R.id.tv_popularity,String.valueOf(item.getAmount()));
        helper.setText(R.id.tv_firstClass,item.getFirstClass());
        helper.getView(R.id.ll_class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CourseActivity.class);
                // Uses classDetail, the same key the banner's course path in HomeAdpter uses for
                // CourseActivity.
                intent.putExtra("classDetail",new Gson().toJson(item));
                mContext.startActivity(intent);
            }
        });
    }
}
