/*
 * Shows one post's photos as image cells, each loaded with Glide from a fixed server base joined
 * with the stored path. FriendCircleAdapter fills it with the split photo list of a post and lays
 * it out in a three-column grid.
 */
package com.galnero.discoveryou.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnero.discoveryou.R;

import java.util.ArrayList;
import java.util.List;

public class FriendCirclePhotoAdapter extends RecyclerView.Adapter<FriendCirclePhotoAdapter.ViewHolder> {

    private Context context;
    private List<String> datas = new ArrayList<>();

    public FriendCirclePhotoAdapter(Context context) {
        this.context = context;
    }

    /**
     * 这个为刷新功能数据方法
     * @param mDatas
     */
    public void setAdapterDatas(List<String> mDatas) {
        // The list is kept by reference; null is accepted and counts as zero cells.
        this.datas = mDatas;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_photoimg_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The path is appended unchanged, with no error image, unlike the avatar load.
        Glide.with(context).load("http://app-server.example" + datas.get(position)).into(holder.photoshow_img);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoshow_img;

        public ViewHolder(View itemView) {
            super(itemView);
            photoshow_img = itemView.findViewById(R.id.photoshow_img);
        }

    }
}
