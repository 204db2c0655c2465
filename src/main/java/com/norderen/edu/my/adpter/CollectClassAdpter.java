/*
 * Binds each collected course record into an item_collect_class row: the cover image through Glide
 * with the app-wide options, the price after a currency sign, the course name and the first-class
 * label. Tapping the row serializes the whole record to JSON with Gson and opens CourseActivity
 * with it under "classDetail", so that screen has to parse the same DataBean shape.
 */
package com.norderen.edu.my.adpter;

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

public class CollectClassAdpter extends BaseQuickAdapter<NewesCourseRsp.DataBean, BaseViewHolder> {


    public CollectClassAdpter(@Nullable List<NewesCourseRsp.DataBean> data) {
        super(R.layout.item_collect_class, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, final NewesCourseRsp.DataBean item) {

        ImageView iv_img = helper.getView(R.id.iv_img);
        Glide.with(mContext).load(item.getImgUrl()).apply(App.getApp().getGlideoptions()).into(iv_img);

        // The price is appended in whatever form String.valueOf gives for it, after the currency
        // sign and a space.
        helper.setText(R.id.tv_price, "¥ " + String.valueOf(item.getPrice()));

        helper.setText(R.id.tv_class_name, item.getSysCourseName());
        helper.setText(R.id.tv_name, item.getFirstClass());
        // The listener is set again on every bind because view holders are recycled; capturing the
        // final item means a tap opens the record bound last to this row.
        helper.getView(R.id.ll_class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CourseActivity.class);
                intent.putExtra("classDetail", new Gson().toJson(item));
                mContext.startActivity(intent);

            }
        });

    }
}
