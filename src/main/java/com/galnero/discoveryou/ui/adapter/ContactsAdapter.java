package com.galnero.discoveryou.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.bean.ContactBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * 通讯录适配器
 */
public class ContactsAdapter extends IndexableAdapter<ContactBean> implements Filterable {
    private LayoutInflater mInflater;
    private List<ContactBean> mList;
    private Context mContext;
    private ArrayList<Integer> mImages;

    /**
     * The adapter keeps the passed list itself as mList, the full list that every filter searches;
     * filtering leaves it, and so the caller's list, unchanged.
     */
    public ContactsAdapter(Context context, List<ContactBean> list, ArrayList<Integer> images) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mContext = context;
        mImages = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_index_contact, parent, false);
        return new IndexVH(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.contact_item, parent, false);
        return new ContentVH(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        IndexVH indexVH = (IndexVH) holder;
        indexVH.tv.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, ContactBean originData) {

        ContentVH contentVH = (ContentVH) holder;
        contentVH.superTv.setLeftTopString(originData.getName());
        contentVH.superTv.setLeftTopTextIsBold(true);
        contentVH.superTv.setLeftString(originData.getNumber());
        boolean friend = originData.isFriend();
        // The right-hand action reads "locate now" for friends and "add location" otherwise.
        contentVH.superTv.setRightString(friend?"立即定位":"添加定位");


        //设置头像
        RequestOptions options = RequestOptions.circleCropTransform().
                                        circleCrop()
                                        .error(R.drawable.normal_header)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The avatar is picked from the contact's number, so a row keeps its image after scrolling
        // or a refresh. The index is 1 to 26, so mImages needs at least 27 entries; index 0 is
        // never used.
        int num=Math.floorMod(Objects.hashCode(originData.getNumber()), 26)+1;
        // The image is loaded into a SimpleTarget instead of an ImageView, so the holder keeps that
        // target and clears its earlier load first: a late load cannot set the icon on a row that
        // now shows another contact.
        Glide.with(mContext).clear(contentVH.iconTarget);
        contentVH.iconTarget = Glide.with(mContext).load(mImages.get(num)).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                contentVH.superTv.setLeftIcon(resource);
            }
        });


    }

    private class IndexVH extends RecyclerView.ViewHolder {
        TextView tv;

        public IndexVH(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_index);
        }
    }

    private class ContentVH extends RecyclerView.ViewHolder {
        SuperTextView superTv;
        SimpleTarget<Drawable> iconTarget;

        public ContentVH(View itemView) {
            super(itemView);
            superTv = itemView.findViewById(R.id.super_contact);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<ContactBean> filteredList = new ArrayList<>();
                for (ContactBean contactBean : mList) {
                    // Only the pinyin is matched as a prefix; the name matches anywhere in the
                    // text. A null constraint throws here, and an empty one matches every contact.
                    if (contactBean.getPinyin().startsWith(constraint.toString())||contactBean.getName().contains(constraint)){
                        filteredList.add(contactBean);
                    }
                }
                FilterResults  filterResults = new FilterResults();
                filterResults.count  = filteredList.size();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                ArrayList filtered = (ArrayList) results.values;
                // The result goes to the list that IndexableAdapter indexes, which setDatas copies
                // and refreshes; mList stays whole, so a shorter query brings removed contacts back.
                setDatas(filtered);
            }
        };
    }
}
