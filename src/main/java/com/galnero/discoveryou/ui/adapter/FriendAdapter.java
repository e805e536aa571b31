/*
 * Binds friend_item rows with nickname, battery, a circle-cropped avatar and a selection border.
 * For the row whose is_oneself is 1, the battery value comes from this device through AppUtils
 * instead of the server-reported device_power.
 */
package com.galnero.discoveryou.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.bean.FriendBean;
import com.galnero.discoveryou.custom.BatteryView;
import com.galnero.discoveryou.utils.AppUtils;

import java.util.List;

/**
 * 好友列表适配器
 */
public class FriendAdapter extends BaseQuickAdapter<FriendBean.DataBean, BaseViewHolder> {

    public FriendAdapter(List<FriendBean.DataBean> data) {
        super(R.layout.friend_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendBean.DataBean item) {
        // Read once per bind and used for both the text and the gauge, so the two stay equal on
        // the user's own row.
        int batteryLevel = AppUtils.getBatteryLevel();
        // 设置昵称和电量
        helper.setText(R.id.tv_nick, item.getFriend_nickname())
                .setText(R.id.tv_power, (item.getIs_oneself()==1?batteryLevel:item.getDevice_power()) + "%");

        // 设置头像
        RequestOptions options = RequestOptions.errorOf(R.drawable.normal_header);
        options.circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL);

        BatteryView batteryView = helper.getView(R.id.battery);
        // Uses the same is_oneself choice as the text above: with is_oneself 1 and a local level
        // of 80, the row shows 80% and an 80 gauge whatever device_power holds.
        batteryView.setPower(item.getIs_oneself()==1?batteryLevel:item.getDevice_power());

        Glide.with(mContext).load("http://app-server.example" + item.getHead_portrait()).apply(options).into((ImageView) helper.getView(R.id.iv_header));

        // 选中的好友显示边框
        RelativeLayout view = helper.getView(R.id.layout);
        // Both branches set a background, so a recycled row never keeps the border of a previously
        // selected friend; any select value other than 0 counts as selected.
        if (item.getSelect() == 0) {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        } else {
            view.setBackground(mContext.getResources().getDrawable(R.drawable.header_border_bg));
        }
    }
}
