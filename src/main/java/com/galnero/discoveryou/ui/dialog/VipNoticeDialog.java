/*
 * Two-button dialog in the app's alert style: either button closes it first, then calls the
 * listener's isSure or isCancle when one has been set.
 */
package com.galnero.discoveryou.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galnero.discoveryou.R;

/**
 * Says the feature needs VIP: cancel, or open VIP.
 */
public class VipNoticeDialog extends Dialog {
    /**
     * Read when a button is tapped, so it can be set before or after the dialog is shown; with
     * none set, the buttons only dismiss.
     */
    private OnItemClickLicener onItemClickLicener;

    public VipNoticeDialog(Context context) {
        super(context, R.style.Base_AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Buttons are found only after setContentView, which runs when the dialog is first
        // created.
        setContentView(R.layout.dialog_vip_notice);
        findViewById(R.id.bt_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onItemClickLicener != null) {
                    onItemClickLicener.isCancle();
                }
            }
        });
        findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onItemClickLicener != null) {
                    onItemClickLicener.isSure();
                }
            }
        });
    }

    public void setOnItemClickLicener(OnItemClickLicener onItemClickLicener) {
        this.onItemClickLicener = onItemClickLicener;
    }

    public interface OnItemClickLicener {
        void isSure();

        void isCancle();
    }
}
