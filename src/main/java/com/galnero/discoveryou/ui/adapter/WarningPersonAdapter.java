/*
 * Lists emergency contacts as numbered rows with a phone number and a delete icon, and passes the
 * tapped row's contact id to a listener. The list is set with setAdapterDatas and read back with
 * getAdapterDatas. The delete tap does not remove the row here, so it stays on screen until the
 * caller changes the list and notifies the adapter.
 */
package com.galnero.discoveryou.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnero.discoveryou.R;
import com.galnero.discoveryou.entiys.JjLxrEntity;

import java.util.ArrayList;
import java.util.List;

public class WarningPersonAdapter extends RecyclerView.Adapter<WarningPersonAdapter.ViewHolder> {
    private Context context;
    private List<JjLxrEntity.JjLxrData> datas = new ArrayList<>();

    public WarningPersonAdapter(Context context) {
        this.context = context;
    }

    // 定义接口
    public interface OnitemClicer{
        /**
         * Receives the id of the contact whose delete icon was tapped.
         */
        void delete(String id);
    }

    /**
     * Null until setOnitemClicer is called; a tap with no listener does nothing.
     */
    public OnitemClicer onitemClicer;
    /**
     * 这个为刷新功能数据方法
     * @param mDatas
     */
    public void setAdapterDatas(List<JjLxrEntity.JjLxrData> mDatas) {
        // Kept by reference; a null list counts as zero rows.
        this.datas = mDatas;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Returns the same list the rows use, so the caller can remove a deleted contact from it and
     * then notify.
     */
    public List<JjLxrEntity.JjLxrData> getAdapterDatas(){
        return this.datas;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_waringperson_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Numbers come from the position, so position 0 reads "紧急联系人1", and later rows renumber
        // when an earlier one is removed and redrawn.
        holder.cotactn_title.setText("紧急联系人"+(position+1));
        holder.cotactn_phone.setText(datas.get(position).getPho());
        // The listener is set again on every bind and reads the id at the position this row had
        // when it was bound.
        holder.cotactn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onitemClicer!=null){
                    onitemClicer.delete(datas.get(position).getId());
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView cotactn_title;
        public TextView cotactn_phone;
        public ImageView cotactn_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            cotactn_title = itemView.findViewById(R.id.cotactn_title);
            cotactn_phone = itemView.findViewById(R.id.cotactn_phone);
            cotactn_delete=itemView.findViewById(R.id.cotactn_delete);
        }

    }

    /**
     * Replaces any earlier listener; set it before rows are tapped.
     */
    public void setOnitemClicer(OnitemClicer onitemClicer){
        this.onitemClicer = onitemClicer;
    }
}
