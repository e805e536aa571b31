/*
 * Dialog with a phone field and two buttons, each of which first dismisses the dialog and then
 * reports to the listener set through setOnItemClickLicener. The confirm button passes the trimmed
 * text to isSure, and the other calls isCancle.
 */
package com.galnero.discoveryou.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galnero.discoveryou.R;

/**
 * Asks for an emergency contact's phone number.
 */
public class AddLxrDialog extends Dialog {
    /**
     * Read at tap time, so it may be set before or after the dialog is shown; while null, both
     * buttons only close the dialog.
     */
    private OnItemClickLicener onItemClickLicener;

    public AddLxrDialog(Context context) {
        super(context, R.style.Base_AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_lxr);
        // Looked up after setContentView, which onCreate runs when the dialog is first created, so
        // the field exists for the click handler below.
        EditText etPhone = findViewById(R.id.et_phone);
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
                    // The text is only trimmed here; any checking of the number is left to the
                    // listener.
                    onItemClickLicener.isSure(etPhone.getText().toString().trim());
                }
            }
        });
    }

    public void setOnItemClickLicener(OnItemClickLicener onItemClickLicener) {
        this.onItemClickLicener = onItemClickLicener;
    }

    public interface OnItemClickLicener {
        void isSure(String phone);

        void isCancle();
    }
}
