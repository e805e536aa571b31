/*
 * Binds system messages to system_item rows with title, abstract and operate time.
 */
package com.galnero.discoveryou.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.bean.SystemBean;

import java.util.List;

/**
 * 系统消息适配器
 */
public class SysMsgAdapter extends BaseQuickAdapter<SystemBean.DataBean, BaseViewHolder> {

    public SysMsgAdapter(List<SystemBean.DataBean> data) {
        super(R.layout.system_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemBean.DataBean item) {
        // tv_status is visible only when read_status is 1 and hidden for every other value;
        // setting it on each bind keeps recycled rows accurate.
        helper.setText(R.id.tv_title,item.getMessage_title())
                .setText(R.id.tv_content,item.getMessage_abstract())
                .setText(R.id.tv_time,item.getOperate_time())
                .setVisible(R.id.tv_status,item.getRead_status()==1);
    }
}
