/*
 * Binds a list of circle posts to rows showing avatar, name, time, text, place, a photo grid, a
 * like icon and the liker names, and passes like, unlike and delete taps to a listener set by the
 * caller. The list is replaced through setAdapterDatas and read back through getAdapterDatas, and
 * each row looks up its post by position, both on bind and inside its click handlers.
 * setIsMyStatus decides whether rows show the like icon or the delete icon, and takes effect on
 * the next bind. Clicks need setOnItemClicer first; with no listener, a tap changes nothing.
 */
package com.galnero.discoveryou.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.entiys.FriendCircleEntity;

import java.util.ArrayList;
import java.util.List;

public class FriendCircleAdapter extends RecyclerView.Adapter<FriendCircleAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts as an empty list so getItemCount works before the first set; setAdapterDatas replaces
     * it by reference.
     */
    private List<FriendCircleEntity.FriendCircleBean> datas = new ArrayList<>();
    private boolean isMyStatus = false;//判断当前是我的动态还是朋友圈

    public FriendCircleAdapter(Context context) {
        this.context = context;
    }

    /**
     * 这个为刷新功能数据方法
     * @param mDatas
     */
    public void setAdapterDatas(List<FriendCircleEntity.FriendCircleBean> mDatas) {
        // The caller's list is kept by reference, so like status changes and removals made here
        // are seen by the caller too; a null list is accepted and counts as zero rows.
        this.datas = mDatas;
        notifyDataSetChanged();
    }

    /**
     * 这个用于取出适配器的数据集合进行操作并返回在适配设置返回适配器
     * @return
     */
    public List<FriendCircleEntity.FriendCircleBean> getAdapterDatas(){
        // Returns the same list the rows are drawn from, so edits to it show once the adapter is
        // notified.
        return this.datas;
    }

    /**
     * 定义是否为我的動態的标识
     * @param b
     */
    public void setIsMyStatus(boolean b){
        // Only rows bound after this call change; rows on screen keep their icons until they are
        // bound again.
        this.isMyStatus = b;
    }
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_frendcicle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The avatar is cropped to a circle, and normal_header is shown when the load fails.
        RequestOptions requestOptions = RequestOptions.errorOf(R.drawable.normal_header).circleCrop();
        // The stored avatar path is appended as it stands to a fixed server base.
        Glide.with(context).load("http://app-server.example" + datas.get(position).getTouxiangUrl()).apply(requestOptions).into(holder.photo2_img);
        holder.name_tv.setText(datas.get(position).getUsername());
        holder.time_tv.setText(datas.get(position).getCreateTime());
        holder.content_tv.setText(datas.get(position).getContent());
        holder.postion_tv.setText(datas.get(position).getWeizhi());
        // When photoUrl is empty, image_recy's adapter is removed, so a recycled row shows no
        // other post's photos.
        if (!TextUtils.isEmpty(datas.get(position).getPhotoUrl())) {
            // photoUrl is a comma-separated list of server paths; "a.jpg,b.jpg" gives two grid
            // cells and "a.jpg" gives one.
            List<String> list_temp = new ArrayList<>();
            if (datas.get(position).getPhotoUrl().contains(",")) {
                // String.split drops trailing empty parts, so "a.jpg," gives one entry, while
                // "a.jpg,,b.jpg" keeps an empty middle entry.
                String array_s[] = datas.get(position).getPhotoUrl().split(",");
                for (int i = 0; i < array_s.length; i++) {
                    list_temp.add(array_s[i]);
                }
            } else {
                list_temp.add(datas.get(position).getPhotoUrl());
            }
            // A new photo adapter and a three-column grid are made on every bind, so each row's
            // grid holds only its own post's photos.
            FriendCirclePhotoAdapter friendCirclePhotoAdapter = new FriendCirclePhotoAdapter(context);
            friendCirclePhotoAdapter.setAdapterDatas(list_temp);
            holder.image_recy.setLayoutManager(new GridLayoutManager(context, 3));
            holder.image_recy.setAdapter(friendCirclePhotoAdapter);
        } else {
            holder.image_recy.setAdapter(null);
        }
        //设置点赞图标的状态
        if ("1".equals(datas.get(position).getDianStatus())) {
            holder.friend_dianzan_img.setImageResource(R.drawable.dianzan_on);
        } else {
            holder.friend_dianzan_img.setImageResource(R.drawable.dianzan_off);
        }
        //点赞数据点赞人名字的显示
        if (!TextUtils.isEmpty(datas.get(position).getDianName())) {
            holder.friden_dianzan_tv.setVisibility(View.VISIBLE);
            // Names are joined with "、". With "A,B,C,D" the text is "A、B、C...等4人点赞": only the
            // first three names are shown, but the full count is given; "..." only when names are left out.
            if (datas.get(position).getDianName().contains(",")) {
                // With "A,B" the loop joins both names and the text is "A、B等2人点赞", with no "...".
                String[] temp = datas.get(position).getDianName().split(",");
                String temp_name = "";
                for (int i = 0; i < temp.length; i++) {
                    if (i < 3) {
                        if (TextUtils.isEmpty(temp_name)) {
                            temp_name = temp[i];
                        }else{
                            temp_name = temp_name  + "、" + temp[i];
                        }
                    }
                }
                holder.friden_dianzan_tv.setText( temp_name +  (temp.length > 3 ? "..." : "") + "等" + temp.length + "人点赞");
            } else {
                // A single name with no comma is shown as is, with no count added.
                holder.friden_dianzan_tv.setText(datas.get(position).getDianName());
            }
        } else {
            // GONE rather than INVISIBLE, so a post with no likes takes no space for this line.
            holder.friden_dianzan_tv.setVisibility(View.GONE);
        }
        //点赞图标点击事件
        holder.friend_dianzan_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClicer !=null){
                    if ("1".equals(datas.get(position).getDianStatus())){
                        datas.get(position).setDianStatus("0");
                        onItemClicer.dianzan("https://app-server.example/front/user/delDianzan",datas.get(position).getId());
                    }else{
                        datas.get(position).setDianStatus("1");
                        onItemClicer.dianzan("https://app-server.example/front/user/addDianzan",datas.get(position).getId());
                    }
                }
            }
        });

        // Both icons get an explicit visibility on every bind, because a recycled row may still
        // show the other mode.
        if (isMyStatus){
            holder.friend_dianzan_img.setVisibility(View.GONE);
            holder.delete_status_img.setVisibility(View.VISIBLE);
        }else{
            holder.friend_dianzan_img.setVisibility(View.VISIBLE);
            holder.delete_status_img.setVisibility(View.GONE);
        }
        //删除自己发布的动态
        holder.delete_status_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClicer!=null){
                    onItemClicer.dianzan("https://app-server.example/front/user/delQuanzi", datas.get(position).getId());
                    datas.remove(datas.get(position));
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Holds the row's views, found once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView photo2_img;
        public TextView name_tv;
        public TextView time_tv;
        public TextView content_tv;
        public TextView postion_tv;
        public RecyclerView image_recy;
        public ImageView friend_dianzan_img;
        public TextView friden_dianzan_tv;
        public ImageView delete_status_img;

        public ViewHolder(View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.name_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            content_tv = itemView.findViewById(R.id.content_tv);
            postion_tv = itemView.findViewById(R.id.postion_tv);
            photo2_img = itemView.findViewById(R.id.photo2_img);
            image_recy = itemView.findViewById(R.id.image_recy);
            friend_dianzan_img = itemView.findViewById(R.id.friend_dianzan_img);
            friden_dianzan_tv = itemView.findViewById(R.id.friden_dianzan_tv);
            delete_status_img = itemView.findViewById(R.id.delete_status_img);
        }

    }

    /**
     * Null until setOnItemClicer is called; both click handlers check it first.
     */
    public OnItemClicer onItemClicer;

    /**
     * Gets the endpoint and post id for like, unlike and delete; the adapter makes no request
     * itself.
     */
    public interface OnItemClicer{
        void dianzan(String url,String id);
    }

    public void setOnItemClicer(OnItemClicer onItemClicer){
        this.onItemClicer = onItemClicer;
    }
}
