/*
 * Customer service screen with three collapsible help sections and a tappable phone line.
 * onUIReady looks up every view and then wires the click handlers. onClick dispatches on the view
 * id: it toggles a section, finishes the screen, or requests phone permission before opening the
 * dialer. Each section pairs a header row, an ExpandableLinearLayout and an arrow image whose icon
 * follows the section's open state.
 */
package com.galnero.discoveryou.ui.newactivity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseActivity;
import com.galnero.discoveryou.utils.ToastUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import net.cachapa.expandablelayout.ExpandableLinearLayout;

public class KeFuActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private RelativeLayout ysmgn_rel, rhhqdw_rel, sfxysq_rel;
    private TextView mTitle;
    /**
     * Expandable bodies; their own isExpanded state is the only record of whether a section is
     * open, so the matching arrow is reset on every toggle.
     */
    private ExpandableLinearLayout ysmgn_rel_expand, rhhqdw_rel_expand, sfxysq_rel_expand;
    /**
     * Arrow icons for the three headers: down_jt while collapsed, up_jt while expanded.
     */
    private ImageView ysmgn_jt_img, rhhqdw_jt_img, sfxysq_jt_img;
    private TextView tv_phone_kf;

    @Override
    protected int getContentResId() {
        return R.layout.activity_kefu;
    }


    @Override
    protected void onUIReady() {
        iv_back = findViewById(R.id.iv_back);
        mTitle = findViewById(R.id.mTitle);
        mTitle.setText("客服");
        iv_back.setOnClickListener(this);

        ysmgn_rel_expand = findViewById(R.id.ysmgn_rel_expand);
        rhhqdw_rel_expand = findViewById(R.id.rhhqdw_rel_expand);
        sfxysq_rel_expand = findViewById(R.id.sfxysq_rel_expand);

        ysmgn_rel = findViewById(R.id.ysmgn_rel);
        rhhqdw_rel = findViewById(R.id.rhhqdw_rel);
        sfxysq_rel = findViewById(R.id.sfxysq_rel);

        ysmgn_jt_img = findViewById(R.id.ysmgn_jt_img);
        rhhqdw_jt_img = findViewById(R.id.rhhqdw_jt_img);
        sfxysq_jt_img = findViewById(R.id.sfxysq_jt_img);
        tv_phone_kf = findViewById(R.id.tv_phone_kf);

        // Must run after every findViewById above, because setOnclicer dereferences the header
        // rows and the phone text; called earlier it would hit null fields.
        setOnclicer();
    }


    /**
     * Sends the three header rows and the phone text to this activity's onClick; the back arrow is
     * registered separately in onUIReady.
     */
    public void setOnclicer() {
        ysmgn_rel.setOnClickListener(this);
        rhhqdw_rel.setOnClickListener(this);
        sfxysq_rel.setOnClickListener(this);
        tv_phone_kf.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone_kf:
                // The dial intent is started only from the granted callback, so a refused
                // CALL_PHONE request ends with a toast asking for the permission and no dialer.
                PermissionsUtil.requestPermission(this, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        // ACTION_DIAL opens the dialer with the number filled in from the tel:
                        // URI; the user still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:4000000000"));
                        startActivity(intent);
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        ToastUtils.showToast("请同意电话权限");
                    }
                }, Manifest.permission.CALL_PHONE);

                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ysmgn_rel:
                // Reads the current state before toggling: an open section collapses and shows the
                // down arrow, a closed one expands and shows the up arrow. The two cases below
                // repeat this for the other sections.
                if (ysmgn_rel_expand.isExpanded()) {
                    ysmgn_rel_expand.collapse();
                    ysmgn_jt_img.setImageResource(R.mipmap.down_jt);
                } else {
                    ysmgn_rel_expand.expand();
                    ysmgn_jt_img.setImageResource(R.mipmap.up_jt);
                }
                break;
            case R.id.rhhqdw_rel:
                if (rhhqdw_rel_expand.isExpanded()) {
                    rhhqdw_rel_expand.collapse();
                    rhhqdw_jt_img.setImageResource(R.mipmap.down_jt);
                } else {
                    rhhqdw_rel_expand.expand();
                    rhhqdw_jt_img.setImageResource(R.mipmap.up_jt);
                }
                break;
            case R.id.sfxysq_rel:
                if (sfxysq_rel_expand.isExpanded()) {
                    sfxysq_rel_expand.collapse();
                    sfxysq_jt_img.setImageResource(R.mipmap.down_jt);
                } else {
                    sfxysq_rel_expand.expand();
                    sfxysq_jt_img.setImageResource(R.mipmap.up_jt);
                }
                break;
        }
    }
}
