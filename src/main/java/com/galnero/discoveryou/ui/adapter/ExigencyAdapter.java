/*
 * Binds each emergency-contact FriendBean.DataBean to a friend_item row with its nickname, its
 * battery percentage as text and as a BatteryView gauge, and a circle-cropped avatar. The avatar
 * URL is the stored upload_domain value followed by the item's head_portrait path.
 */
package com.galnero.discoveryou.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.bean.FriendBean;
import com.galnero.discoveryou.custom.BatteryView;
import com.galnero.discoveryou.utils.SpfUtils;

import java.util.List;

/**
 * 紧急联系人适配器
 */
public class ExigencyAdapter extends BaseQuickAdapter<FriendBean.DataBean, BaseViewHolder> {

    public ExigencyAdapter(List<FriendBean.DataBean> data) {
        super(R.layout.friend_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendBean.DataBean item) {
        // 设置昵称和电量
        helper.setText(R.id.tv_nick, item.getNickname())
                .setText(R.id.tv_power, item.getDevice_power() + "%");

        // 设置头像
        RequestOptions options = RequestOptions.errorOf(R.drawable.normal_header);
        options.circleCrop();
        // Read from SpfUtils on every bind, so a changed upload_domain takes effect on the next
        // bound rows.
        String domain = SpfUtils.getString("upload_domain");
        Glide.with(mContext).load(domain + item.getHead_portrait()).apply(options).into((ImageView) helper.getView(R.id.iv_header));

        // The gauge takes the same device_power value as the percentage text, so the two always
        // agree.
        BatteryView batteryView = helper.getView(R.id.battery);
        batteryView.setPower(item.getDevice_power());
    }
}
