/*
 * Lists MapBean entries in fragment_navigation_dialog_item rows; each row shows only the bean's
 * name in its text view, and the adapter adds no click handling of its own.
 */
package com.galnero.discoveryou.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.bean.MapBean;

import java.util.List;

/**
 * 地图适配器
 */
public class MapAdapter extends BaseQuickAdapter<MapBean, BaseViewHolder> {

    public MapAdapter(List<MapBean> data) {
        super(R.layout.fragment_navigation_dialog_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MapBean item) {
        helper.setText(R.id.text,item.getName());
    }
}
