/*
 * Binds each ContactBean to a contact_item row: the name goes on the SuperTextView's left-top
 * line, and the number goes on its left line after a phone-number label.
 */
package com.galnero.discoveryou.ui.adapter;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.bean.ContactBean;

import java.util.List;

/**
 * 联系人适配器
 */
public class ContactAdapter extends BaseQuickAdapter<ContactBean, BaseViewHolder> {

    public ContactAdapter(List<ContactBean> data) {
        super(R.layout.contact_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactBean item) {
        // Both strings are set on every bind, so a recycled row never keeps an earlier contact's
        // text.
        SuperTextView superTv = helper.getView(R.id.super_contact);
        superTv.setLeftTopString(item.getName())
                .setLeftString("手机号码：" + item.getNumber());
    }
}
