package com.galnero.discoveryou.ui.fragment;

import androidx.fragment.app.DialogFragment;

/**
 * The VIP hint. Nothing shows it any more; its host still answers OnVipListener.
 */
public class VipHintFragment extends DialogFragment {

    /**
     * A host implements onVipYes to go on to the VIP purchase.
     */
    public interface OnVipListener {
        void onVipYes();
    }
}
