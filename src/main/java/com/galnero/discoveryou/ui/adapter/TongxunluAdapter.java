package com.galnero.discoveryou.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperTextView;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.bean.ContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact list grouped by the first pinyin letter. The header letter appears only on the first row
 * of each group.
 */
public class TongxunluAdapter extends RecyclerView.Adapter<TongxunluAdapter.ViewHolder> {
    private Context context;
    private List<ContactBean> datas = new ArrayList<>();
    private List<ContactBean> allDatas = new ArrayList<>();

    public TongxunluAdapter(Context context) {
        this.context = context;
    }

    /**
     * 这个为刷新功能数据方法
     * @param mDatas
     */
    public void setAdapterDatas(List<ContactBean> mDatas) {
        // Keeps the caller's list as the full list that every filter searches, and shows a copy of
        // it, which the filter clears and refills, so the caller's list stays unchanged.
        this.allDatas = mDatas;
        this.datas = new ArrayList<>(mDatas);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.superTv.setLeftTopString(datas.get(position).getName());
        holder.superTv.setLeftTopTextIsBold(true);
        holder.superTv.setLeftString(datas.get(position).getNumber());
        boolean isFriend = datas.get(position).isFriend();
        // The right-side label depends on whether the contact is already a friend.
        holder.superTv.setRightString(isFriend?"立即定位":"添加定位");

        // A row is the head of its section when no earlier row has the same first letter (compared
        // without case). This assumes the list is sorted by that letter. getPinyinFirst must not
        // be null.
        if (position == getPositionForSection(datas.get(position).getPinyinFirst())) {
            holder.tv_index.setVisibility(View.VISIBLE);
            holder.tv_index.setText(datas.get(position).getPinyinFirst().toUpperCase());
        } else {
            holder.tv_index.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
       SuperTextView superTv;
       public TextView tv_index;

        public ViewHolder(View itemView) {
            super(itemView);
            superTv = itemView.findViewById(R.id.super_contact);
            tv_index = itemView.findViewById(R.id.tv_index);
        }

    }


    //通过首字母的位置查询适配数据集合中该item的位置
    public int getPositionForSection(String firstSpell) {
        // Returns -1 when no row has this letter.
        int result = -1;
        for (int i = 0; i < datas.size(); i++) {
            if (firstSpell.equalsIgnoreCase(datas.get(i).getPinyinFirst())) {
                result = i;
                break;
            }
        }
        return result;
    }


    public Filter getFilter(){
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A bean matches if its pinyin starts with the query (case-sensitive) or its name
                // contains it. Null pinyin or a null name throws.
                ArrayList<ContactBean> newDatas = new ArrayList<>();
                for (ContactBean bean : allDatas) {
                    // Matches are taken from the full list, so a shorter query brings back rows
                    // that an earlier one removed.
                    if (bean.getPinyin().startsWith(charSequence.toString()) || bean.getName().contains(charSequence)) {
                        newDatas.add(bean);
                    }
                }
                FilterResults results = new FilterResults();
                results.count = newDatas.size();
                results.values = newDatas;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Cast is safe because performFiltering always stores an ArrayList<ContactBean>.
                ArrayList<ContactBean>  results = (ArrayList<ContactBean> ) filterResults.values;
                // The shown list is cleared and filled with the matches on the main thread; the
                // filter only reads the full list, so it never sees this change.
                datas.clear();
                datas.addAll(results);
                notifyDataSetChanged();
            }
        };
        return filter;
    }
}
