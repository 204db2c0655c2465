/*
 * Binds joined courses into item_join_class rows showing the cover, title, lecturer, participant
 * count and collection count. Tapping the row opens CourseActivity with the record as Gson JSON
 * under "classDetail". The more icon opens a bottom sheet with two entries, and the first entry
 * opens ReceiveWorkActivity with the same JSON under "classData". Every choice in the sheet ends
 * by dismissing it.
 */
package com.norderen.edu.my.adpter;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norderen.edu.App;
import com.norderen.edu.R;
import com.norderen.edu.common.view.MyBottomSheet;
import com.norderen.edu.common.view.MyBottomSheet.BottomListSheetBuilder;
import com.norderen.edu.course.activity.CourseActivity;
import com.norderen.edu.home.bean.NewesCourseRsp;
import com.norderen.edu.my.activity.explainClass.ReceiveWorkActivity;

import java.util.List;

public class JoinClassAdpter extends BaseQuickAdapter<NewesCourseRsp.DataBean, BaseViewHolder> {


    public JoinClassAdpter(@Nullable List<NewesCourseRsp.DataBean> data) {
        super(R.layout.item_join_class, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, final NewesCourseRsp.DataBean item) {

        ImageView iv_img = helper.getView(R.id.iv_img);
        Glide.with(mContext).load(item.getImgUrl()).apply(App.getApp().getGlideoptions()).into(iv_img);

        helper.setText(R.id.tv_title, item.getSysCourseName());
        helper.setText(R.id.tv_name, "讲师:" + item.getLecturer());
        helper.setText(R.id.tv_join, "参与:" + String.valueOf(item.getStudentCount()));
        helper.setText(R.id.tv_collect, "收藏:" + String.valueOf(item.getCollectCount()));

        View iv_more = helper.getView(R.id.iv_more);

        // Both listeners are set on every bind because view holders are recycled, so each tap acts
        // on the item bound to this row at that moment.
        helper.getView(R.id.ll_class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CourseActivity.class);
                intent.putExtra("classDetail", new Gson().toJson(item));
                mContext.startActivity(intent);

            }
        });

        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new builder is made on each tap, so the sheet is built fresh around this row's
                // item.
                BottomListSheetBuilder mBuilder = new BottomListSheetBuilder(mContext);
                mBuilder.addItem("我收到的作业");
                // The red second entry acts as cancel; it has no action of its own and only
                // reaches the dismiss below.
                mBuilder.addItem("取消", Color.RED).setOnSheetItemClickListener(new BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(MyBottomSheet dialog, View itemView, int position, final String tag) {
                        // Dispatch compares the tag against the same literals passed to addItem
                        // above, so they must stay identical; a tag matching neither literal only
                        // closes the sheet.
                        if (!tag.equals("取消")) {
                            if (tag.equals("我收到的作业")) {
                                Intent intent = new Intent(mContext, ReceiveWorkActivity.class);
                                intent.putExtra("classData", new Gson().toJson(item));
                                mContext.startActivity(intent);
                            }

                        }
                        // Dismissal runs for every selection, including cancel, after any activity
                        // has been started.
                        dialog.dismiss();
                    }
                }).build().show();
            }
        });

    }

}
