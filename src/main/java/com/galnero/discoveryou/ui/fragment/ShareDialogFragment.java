/*
 * Dialog fragment that shows a nickname and avatar passed in as arguments and, on confirm, opens
 * the system chooser with a plain-text invitation built from the nickname and the app name. It
 * must be created through newInstance, because onCreateView reads both values with
 * requireArguments, which throws when no arguments were set.
 */
package com.galnero.discoveryou.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnero.discoveryou.R;

/**
 * Shows the user's nickname and avatar, and shares an invitation text through the system share
 * sheet.
 */
public class ShareDialogFragment extends DialogFragment {

    /**
     * The values go into the arguments Bundle, which is kept when the system recreates the
     * fragment, unlike constructor parameters.
     */
    public static ShareDialogFragment newInstance(String nick, String head) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putString("nick", nick);
        args.putString("head", head);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_dialog, container, false);
        String nick = requireArguments().getString("nick");
        ((TextView) view.findViewById(R.id.tv_nick)).setText(nick);
        // head is a path appended to the server host; a failed load shows ic_header_default, and
        // circleCrop crops the loaded picture to a circle.
        Glide.with(this).load("http://app-server.example" + requireArguments().getString("head"))
                .apply(RequestOptions.errorOf(R.drawable.ic_header_default).circleCrop())
                .into((ImageView) view.findViewById(R.id.iv_header));
        view.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the nick read above, so the shared text carries the same name the dialog
                // shows.
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, nick + "邀请你一起使用" + getString(R.string.app_name) + "，互相看到彼此的位置。");
                // createChooser asks for a target app each time instead of using a default;
                // dismiss follows so the dialog closes as the chooser opens.
                startActivity(Intent.createChooser(send, "分享到"));
                dismiss();
            }
        });
        view.findViewById(R.id.bt_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
