/*
 * Binds friend_list_item rows with a friend's nickname, last known address and round avatar.
 */
package com.galnero.discoveryou.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.bean.FriendBean;

import java.util.List;

/**
 * 好友列表适配器
 */
public class RelativeFriendAdapter extends BaseQuickAdapter<FriendBean.DataBean, BaseViewHolder> {

    public RelativeFriendAdapter(List<FriendBean.DataBean> data) {
        super(R.layout.friend_list_item, data);
    }

    /**
     * TextUtils.isEmpty is true for both null and empty strings, so a missing address shows
     * 未获取到位置; getPosition itself must not return null.
     */
    @Override
    protected void convert(BaseViewHolder helper, FriendBean.DataBean item) {
        // 设置昵称和位置
        helper.setText(R.id.tv_nick, item.getFriend_nickname())
                .setText(R.id.tv_location,TextUtils.isEmpty(item.getPosition().getFormatted_address())?"未获取到位置":item.getPosition().getFormatted_address());

        // 设置头像
        RequestOptions options = RequestOptions.errorOf(R.drawable.normal_header);
        // dontAnimate stops the fade when a recycled row's image is replaced, and normal_header is
        // shown if the load fails.
        options.circleCrop().dontAnimate();
        Glide.with(mContext).load("http://app-server.example" + item.getHead_portrait()).apply(options).into((ImageView) helper.getView(R.id.iv_header));
    }
}
