/*
 * Lists the track's stop points with address, dwell duration, start time and end time, hiding the
 * layout_point view on the final row.
 */
package com.galnero.discoveryou.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.bean.TrackBean;

import java.util.List;

/**
 * 轨迹地址适配器
 */
public class TrackAdapter extends BaseQuickAdapter<TrackBean.PointsBean, BaseViewHolder> {

    public TrackAdapter(List<TrackBean.PointsBean> data) {
        super(R.layout.track_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrackBean.PointsBean item) {
        helper.setText(R.id.tv_address,item.getAddr())
                .setText(R.id.tv_remain,item.getDuration())
                .setText(R.id.tv_endTime,item.getEnd_time())
                .setText(R.id.tv_startTime,item.getStart_time());

        // The last row hides layout_point with INVISIBLE, so it keeps its space. Other rows set
        // VISIBLE explicitly because a reused holder may come from a former last row; for example,
        // with 5 points only position 4 hides it.
        LinearLayout linearLayout = helper.getView(R.id.layout_point);
        //判断是否是最后一个item
        if (helper.getAdapterPosition() == mData.size() - 1) {
            //是
            linearLayout.setVisibility(View.INVISIBLE);
        } else {
            //不是
            linearLayout.setVisibility(View.VISIBLE);
        }
    }
}
