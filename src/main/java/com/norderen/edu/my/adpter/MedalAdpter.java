/*
 * Renders each medal type as a row with its name, a score line and eight honor icons, each shown
 * lit or unlit. The item's medal id works as a count: icons one through that number are lit and
 * the rest unlit. The two icon drawables are loaded on the first bind and reused for every later
 * row, and the score label depends on whether the row sits at layout position zero.
 */
package com.norderen.edu.my.adpter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norderen.edu.R;
import com.norderen.edu.my.bean.MedalBean;

import java.util.List;

public class MedalAdpter extends BaseQuickAdapter<MedalBean.DataEntity.MedalTypeListEntity, BaseViewHolder> {

    /**
     * Cached lit and unlit drawables shared by all rows; both stay null until the first convert
     * call loads them.
     */
    private Drawable light;
    private Drawable unlight;

    public MedalAdpter(@Nullable List<MedalBean.DataEntity.MedalTypeListEntity>  data) {
        super(R.layout.item_medal, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MedalBean.DataEntity.MedalTypeListEntity item) {
        // Loads both drawables once. Context.getDrawable exists only from API 21 (Lollipop), so
        // older devices fall back to Resources.getDrawable.
        if (light == null || unlight == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                light = mContext.getDrawable(R.drawable.ic_honor_light);
                unlight = mContext.getDrawable(R.drawable.ic_honor_unlight);
            }
            else {
                light = mContext.getResources().getDrawable(R.drawable.ic_honor_light);
                unlight = mContext.getResources().getDrawable(R.drawable.ic_honor_unlight);
            }
        }

        ImageView iv1 = helper.getView(R.id.iv_1);
        ImageView iv2 = helper.getView(R.id.iv_2);
        ImageView iv3 = helper.getView(R.id.iv_3);
        ImageView iv4 = helper.getView(R.id.iv_4);
        ImageView iv5 = helper.getView(R.id.iv_5);
        ImageView iv6 = helper.getView(R.id.iv_6);
        ImageView iv7 = helper.getView(R.id.iv_7);
        ImageView iv8 = helper.getView(R.id.iv_8);

        helper.setText(R.id.tv_title, item.getMedalName());


        // The row at layout position 0 gets a different label prefix from every other row; the
        // score value itself comes from getHasScore in both cases.
        final int position = helper.getLayoutPosition();
        if (position == 0) {
            helper.setText(R.id.tv_score, "我的等级" + ":" + item.getHasScore());
        }
        else {
            helper.setText(R.id.tv_score, "当前学分" + ":" + item.getHasScore());

        }

        // The medal id is read as the number of lit icons. For example, 3 lights iv_1 to iv_3 and
        // unlights iv_4 to iv_8; 0 or less lights none, and 8 or more lights all eight.
        final int length = item.getMedalId();

        // Every icon is set in both branches so a recycled row never keeps the lit state of the
        // row it showed before.
        if (length >= 1) {
            iv1.setImageDrawable(light);
        }
        else {
            iv1.setImageDrawable(unlight);
        }


        if (length >= 2) {
            iv2.setImageDrawable(light);
        }
        else {
            iv2.setImageDrawable(unlight);
        }


        if (length >= 3) {
            iv3.setImageDrawable(light);
        }
        else {
            iv3.setImageDrawable(unlight);
        }


        if (length >= 4) {
            iv4.setImageDrawable(light);
        }
        else {
            iv4.setImageDrawable(unlight);
        }


        if (length >= 5) {
            iv5.setImageDrawable(light);
        }
        else {
            iv5.setImageDrawable(unlight);
        }


        if (length >= 6) {
            iv6.setImageDrawable(light);
        }
        else {
            iv6.setImageDrawable(unlight);
        }


        if (length >= 7) {
            iv7.setImageDrawable(light);
        }
        else {
            iv7.setImageDrawable(unlight);

        }


        if (length >= 8) {
            iv8.setImageDrawable(light);
        }
        else {
            iv8.setImageDrawable(unlight);
        }


    }
}
