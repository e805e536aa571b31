package com.galnero.discoveryou.ui.fragment;

/**
 * Asks to add the phone as a friend; the host's onFragmentInteraction sends the application.
 */
public class AddDialogFragment extends CommonDialogFragment {

    public static AddDialogFragment newInstance(String phone) {
        AddDialogFragment fragment = new AddDialogFragment();
        // Takes the arguments of a CommonDialogFragment built with these texts, so the subclass
        // shows them the same way.
        fragment.setArguments(CommonDialogFragment.newInstance("添加好友", "确定添加" + phone + "为好友吗？", "添加", "取消").getArguments());
        return fragment;
    }
}
