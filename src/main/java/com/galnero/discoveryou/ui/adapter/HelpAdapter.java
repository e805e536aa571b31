/*
 * Builds a two-level expandable help list. Type 0 rows are Level1Item questions with an up or down
 * arrow, and type 1 rows are Level2Item answers rendered from HTML. Clicking a question calls
 * expand or collapse on the base adapter, which inserts or removes its answer rows beneath it.
 */
package com.galnero.discoveryou.ui.adapter;

import android.text.Html;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.bean.Level1Item;
import com.galnero.discoveryou.bean.Level2Item;

import java.util.List;

/**
 * 帮助与信息适配器
 */
public class HelpAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public final static int TYPE_LEVEL_0 = 0;
    public final static int TYPE_LEVEL_1 = 1;

    /**
     * Each item's type must be 0 or 1 to match the layouts registered here, and its class must
     * match the cast made for that type in convert.
     */
    public HelpAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_help);
        addItemType(TYPE_LEVEL_1, R.layout.help_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                final Level1Item lv0 = (Level1Item) item;
                helper.setText(R.id.problem, lv0.getProblem())
                        .setImageResource(R.id.iv_arrow,lv0.isExpanded() ?R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind, because
                        // expanding or collapsing rows above shifts this row's index.
                        int pos = helper.getAdapterPosition();
                        if (lv0.isExpanded()) {
                            collapse(pos,false);
                        } else {
                            expand(pos,false);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                final Level2Item check =  (Level2Item) item;
                // Html.fromHtml turns markup in the answer string into styled text instead of
                // showing the tags.
                helper.setText(R.id.answer,Html.fromHtml(check.getAnswer()));
                break;
        }
    }

    /**
     * Walks every index. Rows other than position are collapsed; position itself is collapsed when
     * isExtend is true and expanded otherwise. Afterwards it returns the holder's adapter
     * position.
     */
    private int close(BaseViewHolder holder, int position, boolean isExtend) {
        if (mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                if (i != position) {
                    collapse(i, false);
                } else {
                    if (isExtend) {
                        collapse(i, false);
                    } else {
                        expand(i, false);
                    }
                }
            }
        }
        return holder.getAdapterPosition();
    }


    @Override
    public int expand(int position, boolean animate, boolean shouldNotify) {
        return super.expand(position, animate, shouldNotify);
    }
}
