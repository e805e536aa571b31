/*
 * Shows each recharge record's name, order number, time and amount with a yuan suffix, plus one of
 * two status views.
 */
package com.galnero.discoveryou.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.bean.PayRecharge;

import java.util.List;

/**
 * 套餐充值记录适配器
 */
public class PayRecordAdapter extends BaseQuickAdapter<PayRecharge.DataBean, BaseViewHolder> {

    public PayRecordAdapter(List<PayRecharge.DataBean> data) {
        super(R.layout.pay_record_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayRecharge.DataBean item) {
        // Status 3 shows the iv_status image and hides tv_status, and any other status does the
        // reverse, so exactly one of the two is visible.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_order_number, item.getOrder_number())
                .setText(R.id.tv_recharge_time, item.getRecharge_time())
                .setText(R.id.tv_money, item.getAmount() + "元")
                .setVisible(R.id.tv_status,item.getStatus()!=3)
                .setVisible(R.id.iv_status,item.getStatus()==3);

    }
}
