/*
 * Binds friend-request entries to swipeable friend_msg_item rows with nickname, phone, apply time,
 * avatar and a status button. The button's label and look depend on two things: whether the stored
 * user id matches the request's user_id, and the apply_status code. Clicks on the refuse action
 * and on the status button are registered as child clicks, so the adapter's item-child click
 * listener receives them.
 */
package com.galnero.discoveryou.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.bean.FriendMessageBean;
import com.galnero.discoveryou.custom.EasySwipeMenuLayout;
import com.galnero.discoveryou.utils.SpfUtils;

import java.util.List;

/**
 * 好友消息适配器
 */
public class FriendMessageAdapter extends BaseQuickAdapter<FriendMessageBean.DataBean, BaseViewHolder> {

    public FriendMessageAdapter(List<FriendMessageBean.DataBean> data) {
        super(R.layout.friend_msg_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendMessageBean.DataBean item) {
        // 设置昵称，手机号，时间
        helper.setText(R.id.tv_nick, item.getNickname())
                .setText(R.id.tv_phone, item.getPhone())
                .setText(R.id.tv_time, item.getApply_time())
                .addOnClickListener(R.id.right_refuse)
                .addOnClickListener(R.id.tv_status);

        //申请状态
        String apply_status = item.getApply_status();

        // The signed-in user's id saved in SpfUtils; comparing it with the request's user_id tells
        // whether this user sent the request.
        String user_id = SpfUtils.getString("user_id");
        // 设置头像
        String friend_user_id = item.getUser_id();

        RequestOptions options = RequestOptions.circleCropTransform().
                                        circleCrop()
                                        .error(R.drawable.normal_header)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL);

        // The avatar path is appended to a fixed server address; the circle crop gives a round
        // image, and normal_header shows if the load fails.
        Glide.with(mContext).load("http://app-server.example" + item.getHead_portrait()).apply(options).into((ImageView) helper.getView(R.id.iv_header));

        //按钮状态显示
        EasySwipeMenuLayout esLayout = helper.getView(R.id.es);
        // Sent by the current user: only status "1" counts as accepted and is greyed out, and any
        // other status offers 提醒他 as an active button with white text on friend_msg_bg.
        if (friend_user_id.equals(user_id)){ //自己发起的申请
            if ("1".equals(apply_status)){ //1通过
                helper.setText(R.id.tv_status,"已同意")
                    .setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.color_999))
                    .setBackgroundRes(R.id.tv_status,R.drawable.friend_msg_white_bg);
            }else{ //其他
                helper.setText(R.id.tv_status,"提醒他")
                        .setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.white))
                        .setBackgroundRes(R.id.tv_status,R.drawable.friend_msg_bg);
            }
        }else{
            // Received request: "1" shows accepted and "2" shows ignored, both greyed; any other
            // value shows the active 同意 button. Each branch sets text, colour and background
            // together, so recycled rows carry no stale state.
            switch (apply_status){
                case "1": //已同意
                    helper.setText(R.id.tv_status,"已同意")
                        .setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.color_999))
                        .setBackgroundRes(R.id.tv_status,R.drawable.friend_msg_white_bg);
                    break;
                case "2": //已忽略
                    helper.setText(R.id.tv_status,"已忽略")
                        .setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.color_999))
                        .setBackgroundRes(R.id.tv_status,R.drawable.friend_msg_white_bg);
                    break;
                default:
                    helper.setText(R.id.tv_status,"同意")
                        .setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.white))
                        .setBackgroundRes(R.id.tv_status,R.drawable.friend_msg_bg);
                    break;
            }
        }
    }
}
