/*
 * Shows money-log entries with a title, a signed amount, an icon and a formatted creation time,
 * all chosen from the entry's numeric type.
 */
package com.norderen.edu.home.adpter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norderen.edu.R;
import com.norderen.edu.common.util.TimeUtil;
import com.norderen.edu.my.bean.MoneyLogList;

import java.util.List;

public class OrderAdpter extends BaseQuickAdapter<MoneyLogList.DataEntity, BaseViewHolder> {

    /**
     * Titles for types 1 to 8 in order; type n uses index n-1.
     */
    String[] typeString = {"用户充值","用户提现","用户消费","管理员充值","管理员扣款","提现退款","下级消费返利","活动退款"};
    public OrderAdpter(@Nullable List<MoneyLogList.DataEntity> data) {
        super(R.layout.item_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoneyLogList.DataEntity item) {
        int type = item.getType();
        ImageView iv_img = helper.getView(R.id.iv_img);
        // The range check keeps types such as 0 or 9 from indexing outside the array; those get
        // the unknown-type title instead.
        if(type>=1&&type<=typeString.length){
            helper.setText(R.id.tv_title,typeString[type-1]);
        }else{
            helper.setText(R.id.tv_title, "未知类型");
        }
        // Types 2, 3 and 5 show as spending with a minus sign, and type 1 as a recharge with its
        // own icon. Every other type, including unknown ones, shows as income with a plus sign.
        if(type==2||type==3||type==5){
            helper.setText(R.id.tv_rmb, "-"+item.getCMoney());
            iv_img.setImageResource(R.drawable.ic_expend);
        }else if(type==1){
            iv_img.setImageResource(R.drawable.ic_recharge);
            helper.setText(R.id.tv_rmb, "+"+item.getCMoney());
        }else{
            iv_img.setImageResource(R.drawable.ic_include);
            helper.setText(R.id.tv_rmb, "+"+item.getCMoney());
        }
        // createTime is treated as milliseconds, converted to a Date, and then formatted by
        // TimeUtil.
        helper.setText(R.id.tv_data, TimeUtil.getTimeFormatText(TimeUtils.millis2Date(item.getCreateTime())));
    }
}
