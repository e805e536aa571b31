/*
 * Binds membership plan rows showing the current price and the struck-through original price. Each
 * row also gets a period label from the type code, a corner badge for the first three positions,
 * and a highlighted background when selected. Taps on layout_bg go to the adapter's child-click
 * listener.
 */
package com.galnero.discoveryou.ui.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.bean.MealBean;

import java.util.List;

/**
 * 套餐适配器
 */
public class MealAdapter extends BaseQuickAdapter<MealBean.DataBean, BaseViewHolder> {

    public MealAdapter(List<MealBean.DataBean> data) {
        super(R.layout.vip_meal_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MealBean.DataBean item) {
        helper.setText(R.id.tv_amount,item.getAmount())
                .setText(R.id.tv_original_amount,item.getOriginal_amount())
                .addOnClickListener(R.id.layout_bg);
        // 划掉原价
        TextView price = helper.getView(R.id.tv_original_amount);
        // setFlags replaces all paint flags, so anti-aliasing is added back alongside the
        // strike-through.
        price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);

        // 设置充值套餐
        switch (item.getType()){
            case "1":
                helper.setText(R.id.tv_type,"包月");
                break;
            case "2":
                helper.setText(R.id.tv_type,"包季");
                break;
            case "3":
                helper.setText(R.id.tv_type,"半年");
                break;
            case "4":
                helper.setText(R.id.tv_type,"包年");
                break;
        }

        // 设置标签
        switch (helper.getAdapterPosition()){
            // Badges follow list position, not the plan: positions 0, 1 and 2 get recommend, hot
            // and new, and resource 0 clears the badge for later rows so a recycled view drops an
            // old one.
            case 0:
                helper.setImageResource(R.id.iv_label, R.drawable.ic_vip_recommend);
                break;
            case 1:
                helper.setImageResource(R.id.iv_label, R.drawable.ic_vip_hot);
                break;
            case 2:
                helper.setImageResource(R.id.iv_label, R.drawable.ic_vip_news);
                break;
            default:
                helper.setImageResource(R.id.iv_label, 0);
                break;
        }

        // Only selected == 1 highlights; every other value draws the normal background.
        if(item.getSelected()==1){ //选中
            helper.setBackgroundRes(R.id.layout_bg, R.drawable.vip_item_select);
        }else{
            helper.setBackgroundRes(R.id.layout_bg, R.drawable.vip_item_normal);
        }
    }
}
