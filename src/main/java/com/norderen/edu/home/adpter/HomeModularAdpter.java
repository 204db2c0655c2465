/*
 * Shows each first-level class as a grid cell with its name and a Glide-loaded icon, and opens
 * TwoColumnActivity for that class on tap.
 */
package com.norderen.edu.home.adpter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norderen.edu.App;
import com.norderen.edu.R;
import com.norderen.edu.home.activity.TwoColumnActivity;
import com.norderen.edu.home.bean.ModularOneClassItem;

import java.util.List;

public class HomeModularAdpter extends BaseQuickAdapter<ModularOneClassItem.DataBean, BaseViewHolder> {
    /**
     * The caller supplies the cell layout; HomeAdpter passes item_modular.
     */
    public HomeModularAdpter(@LayoutRes int layoutResId, @Nullable List<ModularOneClassItem.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ModularOneClassItem.DataBean item) {
        helper.setText(R.id.tv_hint, item.getCourseClassName());
        ImageView ico = helper.getView(R.id.iv_ico);
        // The icon loads with the app-wide Glide options taken from App.
        Glide.with(mContext)
                .load(item.getIco())
                .apply(App.getApp().getGlideoptions())
                .into(ico);
        // The tap passes the class id, name and status under the keys classId, titele and status,
        // and the receiving activity must read these exact names.
        helper.getView(R.id.ll_modular).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    int id = item.getId();
                    Intent intent = new Intent(mContext, TwoColumnActivity.class);
                    intent.putExtra("classId",id);
                    intent.putExtra("titele",item.getCourseClassName());
                    intent.putExtra("status",item.getStatusX());
                    mContext.startActivity(intent);

            }
        });
    }
}
