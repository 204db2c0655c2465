/*
 * Lists the courses the user teaches as item_my_class rows with cover, name, student count and
 * collection count. Tapping the show icon opens a bottom sheet of management actions. The first
 * five entries each open a different activity, passing either the course id or the record as Gson
 * JSON. The sixth asks the presenter given at construction to delete the course and removes the
 * row from the list. The extras use three different keys, so each target activity must read the
 * key its case sets.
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
import com.norderen.edu.course.activity.PublishClassMainActivity;
import com.norderen.edu.my.activity.explainClass.ClassDirectoryActivity;
import com.norderen.edu.my.activity.explainClass.ClassRegistrationsActivity;
import com.norderen.edu.my.activity.explainClass.MyPublshWorkMannageActivity;
import com.norderen.edu.my.activity.explainClass.PublishWorkActivity;
import com.norderen.edu.my.bean.MyClassBean;
import com.norderen.edu.my.presenter.MyExplainClassPresenter;

import java.util.List;

public class MyClassAdpter extends BaseQuickAdapter<MyClassBean.DataEntity, BaseViewHolder> {

    /**
     * Used only by the delete action in the sheet.
     */
    private  final MyExplainClassPresenter mPresenter;

    public MyClassAdpter(@Nullable List<MyClassBean.DataEntity> data, MyExplainClassPresenter mPresenter) {
        super(R.layout.item_my_class, data);
        this.mPresenter = mPresenter;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MyClassBean.DataEntity item) {

        ImageView iv_img = helper.getView(R.id.iv_img);
        Glide.with(mContext).load(item.getImgUrl()).apply(App.getApp().getGlideoptions()).into(iv_img);

        helper.setText(R.id.tv_title, String.valueOf(item.getSysCourseName()));
        helper.setText(R.id.tv_p_num, "人数:" + String.valueOf(item.getStudentCount()));
        helper.setText(R.id.tv_collect, "收藏:" + String.valueOf(item.getCollectCount()));


        // The holder is passed along so that the delete action reads the row position when it is
        // clicked, not when it was bound.
        helper.getView(R.id.iv_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showSheetList(helper, item);
            }
        });


    }


    /**
     * 弹框 上课管理
     *
     * @param helper
     */
    private void showSheetList(final BaseViewHolder helper, final MyClassBean.DataEntity item) {

        // A new builder is made on each tap, so the sheet's listener closes over this row's holder
        // and item.
        BottomListSheetBuilder mBuilder = new BottomListSheetBuilder(mContext);

        mBuilder.addItem("上课管理");
        mBuilder.addItem("发布作业");
        mBuilder.addItem("修改信息");
        mBuilder.addItem("作业管理");
        mBuilder.addItem("报名记录");
        mBuilder.addItem("删除课程");

        // The red cancel entry is the seventh added, at position 6.
        mBuilder.addItem("取消", Color.RED).setOnSheetItemClickListener(new BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(MyBottomSheet dialog, View itemView, int position, final String tag) {


                // Dispatch is by position, so the order of the addItem calls above must match
                // these case numbers; inserting an entry shifts every later action. Position 6
                // matches no case and only dismisses.
                switch (position) {

                    case 0:

                        Intent intent = new Intent(mContext, ClassDirectoryActivity.class);
                        // Only the course id goes to the directory screen, not the JSON record.
                        intent.putExtra("id", item.getId());
                        mContext.startActivity(intent);

                        break;


                    case 1:
                        Intent PublishWorkIntent = new Intent(mContext, PublishWorkActivity.class);
                        // Cases 1 to 3 all send the same JSON under "changeClassInfo" and differ
                        // only in the target activity.
                        PublishWorkIntent.putExtra("changeClassInfo", new Gson().toJson(item));
                        mContext.startActivity(PublishWorkIntent);

                        break;


                    case 2:
                        Intent PublishClassIntent = new Intent(mContext, PublishClassMainActivity.class);
                        PublishClassIntent.putExtra("changeClassInfo", new Gson().toJson(item));
                        mContext.startActivity(PublishClassIntent);

                        break;


                    case 3:
                        Intent myPublshWorkMannageIntent = new Intent(mContext, MyPublshWorkMannageActivity.class);
                        myPublshWorkMannageIntent.putExtra("changeClassInfo", new Gson().toJson(item));
                        mContext.startActivity(myPublshWorkMannageIntent);

                        break;

                    case 4:

                        Intent classRegistrationsIntent = new Intent(mContext, ClassRegistrationsActivity.class);
                        // This target reads the record under "ClassInfo", a different key from the
                        // three cases above.
                        classRegistrationsIntent.putExtra("ClassInfo", new Gson().toJson(item));
                        mContext.startActivity(classRegistrationsIntent);

                        break;
                    case 5:

                        // The delete request is issued and the row is removed from the local data
                        // right away, at its position at click time; notifyDataSetChanged then
                        // redraws the whole list.
                        mPresenter.delCourse(item.getId());
                        getData().remove(helper.getLayoutPosition());
                        notifyDataSetChanged();

                        break;

                }


                // Dismissal runs for every selection, including cancel and positions with no case.
                dialog.dismiss();
            }
        }).build().show();

    }


}
