package com.galnero.discoveryou.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnero.discoveryou.R;

/**
 * A confirmation dialog.
 * The parent fragment, or the activity when there is none, must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle the confirm click.
 */
public class CommonDialogFragment extends DialogFragment {
    /**
     * Argument keys. newInstance and onCreate must use the same key for each value, whatever the
     * constant is named.
     */
    private static final String TITLE = "param1";
    private static final String STR = "param2";
    private static final String SURE = "param3";
    private static final String CANCEL = "param4";


    private String mTitle;
    private String mMsg;
    private String mSure;
    private String mCancel;

    private OnFragmentInteractionListener mListener;

    public CommonDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Dialog title.
     * @param param2 Dialog message.
     * @param param3 Text of the confirm button.
     * @param param4 Text of the cancel button.
     * @return A new instance of fragment CommonDialogFragment.
     */
    public static CommonDialogFragment newInstance(String param1, String param2, String param3, String param4) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, param1);
        args.putString(STR, param2);
        args.putString(SURE, param3);
        args.putString(CANCEL, param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a no-title style with the app theme. This must happen in onCreate, before the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Base_AlertDialog);

        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE);
            mMsg = getArguments().getString(STR);
            mSure = getArguments().getString(SURE);
            mCancel = getArguments().getString(CANCEL);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_common_dialog, container, false);
        // getDialog() is only non-null when the fragment is shown as a dialog.
        Window window = getDialog().getWindow();
        if (window != null) {
            // Side padding of 100 px inside a full-width window leaves a margin on each side.
            window.getDecorView().setPadding(100, 0, 100, 0);
            //获得window窗口的属性
            WindowManager.LayoutParams lp = window.getAttributes();

            //设置窗口宽度为充满全屏
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;

            //设置窗口高度为包裹内容

            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            //将属性设置给窗口

            window.setAttributes(lp);

            // Only the two buttons close the dialog; the back key and taps outside are ignored.
            getDialog().setCancelable(false);

            getDialog().setCanceledOnTouchOutside(false);
        }

        // The bound fields stay null until this call.
        ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onAttach(Context context) {
        // The parent fragment takes priority over the activity. The cast throws ClassCastException
        // at attach time if the chosen host does not implement the listener.
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            mListener = (OnFragmentInteractionListener) parentFragment;
        } else {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the views once they are bound, using the arguments read in onCreate.
        initView();
    }

    private void initView() {
        // The message argument must not be null.
        title.setText(mTitle);

        // Highlight the 11 characters starting at the first "1"
        int start = mMsg.indexOf("1");

        SpannableStringBuilder ssb = new SpannableStringBuilder(mMsg);
        // Example: a 20-character message with "1" at index 5 colours indexes 5 to 15. With "1" at
        // index 12, 12 + 11 = 23 exceeds 20, so nothing is coloured.
        if (start >= 0 && start + 11 <= mMsg.length()) {
            ssb.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.red_30)),
                    start, start+11,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvMsg.setText(ssb);

        btNo.setText(mCancel);
        btYes.setText(mSure);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the dialog does not keep its host.
        mListener = null;
    }



    @OnClick({R.id.bt_no, R.id.bt_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_no:
                // Cancel only dismisses; the listener is not told.
                dismiss();
                break;
            case R.id.bt_yes:
                // The host is notified before the dialog dismisses itself.
                mListener.onFragmentInteraction();
                dismiss();
                break;
            default:
                break;
        }
    }

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.bt_no)
    TextView btNo;
    @BindView(R.id.bt_yes)
    TextView btYes;


    /**
     * Implemented by the host of this dialog to be told when the
     * confirm button is clicked.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction();
    }
}
