/*
 * Shows the signed-in user's profile. On creation, and on each resume that follows a stop, it
 * posts the stored token to fetch user details and an unread-message count. It then fills the
 * nickname, avatar and VIP views and stores the VIP flag and user id through SpfUtils. Clicks on
 * the bound views open other activities or a share dialog. Changing the avatar is a chain: a
 * runtime permission grant opens the picker, the chosen file is uploaded, the returned filename is
 * posted as the new head portrait, and only then is the local image drawn into the header.
 */
package com.galnero.discoveryou.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseFragment;
import com.galnero.discoveryou.bean.InfoBean;
import com.galnero.discoveryou.common.ApiService;
import com.galnero.discoveryou.common.GlideEngine;
import com.galnero.discoveryou.common.OnRequestDataListener;
import com.galnero.discoveryou.ui.activity.AboutActivity;
import com.galnero.discoveryou.ui.activity.InfoEditActivity;
import com.galnero.discoveryou.ui.activity.NewsCenterActivity;
import com.galnero.discoveryou.ui.activity.VipPayActivity;
import com.galnero.discoveryou.utils.ActivityUtils;
import com.galnero.discoveryou.utils.SpfUtils;
import com.galnero.discoveryou.utils.ToastUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterFragment extends BaseFragment {


    /**
     * These view fields are assigned by CenterFragment_ViewBinding from the layout returned by
     * getContentView, and its unbind sets them back to null.
     */
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.super_nick)
    SuperTextView superNick;
    @BindView(R.id.super_msg)
    SuperTextView superMsg;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_vip_date)
    TextView tvVipDate;
    @BindView(R.id.tv_vip)
    TextView tvVip;
    @BindView(R.id.tv_no_vip)
    TextView tvNoVip;
    /**
     * Profile from the last successful details request; null until then, which is why the share
     * click checks it before use.
     */
    private InfoBean bean;
    /**
     * Local path of the most recently picked avatar; the head-portrait success callback draws this
     * file, not the server filename it posted.
     */
    private String iamgePath;

    @Override
    public int getContentView() {
        return R.layout.fragment_center;
    }


    /**
     * True only between onFragmentCreated and the next onStop, so the first onResume after
     * creation does not repeat the load; after any stop it stays false and every later resume
     * reloads.
     */
    private boolean isForeground = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!isForeground) {
            initData();
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        isForeground = false;
    }

    @Override
    public void onFragmentCreated(View view) {
        // Set before loading so the onResume that follows creation skips a second request.
        isForeground = true;
        initData();
    }

    private void initData() {
        // The same token map is passed to both requests below.
        Map<String, String> parm = new HashMap<>();
        parm.put("token", getToken());
        ApiService.POST_SERVICE_DATA(getActivity(), "https://www.app-api.example/api/user/details", parm, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject json, String message) {
                // The whole JSON object handed to requestSuccess is mapped onto InfoBean by Gson,
                // field name to JSON key.
                bean = new Gson().fromJson(json.toString(), InfoBean.class);
                tvNick.setText(bean.getNickname());
                superNick.setRightString(bean.getNickname());
                // Falls back to the default header drawable on load error, crops to a circle and
                // caches the decoded resource on disk.
                RequestOptions options = RequestOptions.errorOf(R.drawable.ic_header_default).
                        circleCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                // Glide.with rejects a destroyed activity, and the response can arrive after the
                // user has left, so the load is skipped in that case.
                if (!isDestroy(getActivity())) {
                    // head_portrait holds a server-relative path that is appended to the fixed
                    // host.
                    Glide.with(getActivity()).load("http://app-server.example" + bean.getHead_portrait()).apply(options).into(ivHeader);
                }

                // Written on every successful load, overwriting whatever values were stored
                // before.
                SpfUtils.putInt("vip", bean.getVip());

                SpfUtils.saveString("user_id",bean.getUser_id());
                // Only vip == 1 counts as VIP; any other value, such as 0, hides the status line
                // and shows the non-VIP view.
                if (bean.getVip() == 1) {
                    tvStatus.setVisibility(View.VISIBLE);
                    // The expiry time is shown as returned, followed by a fixed suffix.
                    tvVipDate.setText(bean.getVip_expire_time() + "到期");
                    tvNoVip.setVisibility(View.GONE);
                    tvVip.setVisibility(View.VISIBLE);

                } else {
                    tvStatus.setVisibility(View.GONE);
                    tvNoVip.setVisibility(View.VISIBLE);
                    tvVip.setVisibility(View.GONE);
                }
            }

            @Override
            public void requestFailure(int code, String error) {
                // Failures only show a toast; the views keep whatever the previous load put there.
                ToastUtils.showToast(error);
            }

            @Override
            public void Finish() {

            }
        });

        ApiService.POST_SERVICE_DATA(getActivity(), "https://www.app-api.example/api/message/count", parm, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject json, String message) {

                try {
                    // A missing or non-integer count throws JSONException, which is printed and
                    // leaves the label as it was.
                    int count = json.getInt("count");
                    // Any non-zero count, for example 3, shows a dot marker; 0 clears it.
                    if (count!=0){
                        superMsg.setRightString("●");
                    }else {
                        superMsg.setRightString("");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Count failures are silent.
            @Override
            public void requestFailure(int code, String error) {

            }

            @Override
            public void Finish() {

            }
        });


    }

    /**
     * super_vip_code is bound here but has no case below, so its clicks reach default and do
     * nothing.
     */
    @OnClick({R.id.iv_set, R.id.iv_header_edit, R.id.super_nick, R.id.super_vip, R.id.super_about, R.id.super_msg, R.id.super_share, R.id.super_vip_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The settings icon and the nickname row both open the edit screen.
            case R.id.iv_set:
            case R.id.super_nick:
                ActivityUtils.startActivity(InfoEditActivity.class);
                break;
            case R.id.super_vip:
                ActivityUtils.startActivity(VipPayActivity.class);

                break;
            case R.id.super_about:
                ActivityUtils.startActivity(AboutActivity.class);
                break;

            // An avatar change starts with the permission check, not with the picker directly.
            case R.id.iv_header_edit:
                checkMyPermission();
                break;

            case R.id.super_msg:
                ActivityUtils.startActivity(NewsCenterActivity.class);
                break;
            case R.id.super_share:
                // Sharing needs the loaded profile for the nickname and portrait path; before a
                // successful details load it shows a toast instead.
                if (bean!=null){
                    ShareDialogFragment shareDialogFragment = ShareDialogFragment.
                            newInstance(bean.getNickname(),bean.getHead_portrait());
                    shareDialogFragment.show(getChildFragmentManager(),"share");
                }else {
                    ToastUtils.showToast("数据获取失败！");
                }

                break;

            default:
                break;
        }
    }


    /**
     * Asks at runtime for storage read, storage write and camera; the picker opens only when they
     * are granted, and a denial does nothing.
     */
    private void checkMyPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .permission(Manifest.permission.CAMERA)
                .onGranted(permissions -> startImagePick()).onDenied(permissions -> {
        }).start();
    }

    /**
     * Single image selection with a 1:1 circular crop and compression; the picked items come back
     * through the callback below.
     */
    private void startImagePick() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine()).selectionMode(PictureConfig.SINGLE)// int模式 PictureConfig.MULTIPLE or SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .setCircleDimmedColor(R.color.color_60)//圆形裁剪遮罩颜色
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)  // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .circleDimmedLayer(true)
                .enableCrop(true)
                .forResult(new OnResultCallbackListener() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        for (LocalMedia media : result) {
                            // Path choice: cut but not compressed uses the crop output; neither
                            // cut nor compressed uses the original; anything compressed, cut or
                            // not, uses the compressed file.
                            if (media.isCut() && !media.isCompressed()) {
                                // 已裁剪切
                                iamgePath = media.getCutPath();
                            } else if (!media.isCompressed() && (!media.isCut() || !media.isCompressed())) {
                                // 原图
                                iamgePath = media.getPath();
                            } else {
                                // 压缩过的
                                iamgePath = media.getCompressPath();
                            }
                            // A null path skips the upload, so no progress indicator is opened for
                            // that item.
                            if (iamgePath != null) {
                                updateImage(iamgePath);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                });
    }

    private void updateImage(String imagePath) {

        // Adding a File param makes OkGo send the post as multipart form data, with the file under
        // the name "file".
        File file = new File(imagePath);

        // Every exit below calls dismissHD to close this: upload error, malformed JSON, or the
        // Finish callback of updateHeader.
        showHD();
        String token = getToken();
        PostRequest<String> postRequest = OkGo.<String>post("https://www.app-api.example/api/upload/uploadimg")
                .tag(this);
        postRequest.params("file", file);
        postRequest.params("token", token);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                JSONObject jsonObject = null;


                try {
                    // The body is expected to be an object whose data member holds filename; if
                    // either level is missing, an exception is thrown and the chain ends here.
                    jsonObject = new JSONObject(body);
                    try {
                        String filename = jsonObject.getJSONObject("data").getString("filename");
                        // The server filename, not the local path, is what gets stored as the new
                        // head portrait.
                        updateHeader(filename);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissHD();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissHD();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissHD();
            }
        });


    }


    private void updateHeader(String imagePath) {
        String token = getToken();
        Map<String, String> parm = new HashMap<>();
        parm.put("token", token);
        parm.put("head_portrait", imagePath);

        // Its Finish callback closes the indicator that updateImage opened.
        ApiService.POST_SERVICE(getActivity(), "https://www.app-api.example/api/user/headportrait", parm, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject json, String message) {
                // Uses normal_header as the error image here, unlike the load in initData.
                RequestOptions options = RequestOptions.errorOf(R.drawable.normal_header).
                        circleCrop();
                if (!isDestroy(getActivity())) {
                    // Draws the picked local file from iamgePath rather than reloading the image
                    // from the server.
                    Glide.with(getActivity()).load(iamgePath).apply(options).into(ivHeader);
                }
            }

            @Override
            public void requestFailure(int code, String error) {
                toast(error);
            }

            @Override
            public void Finish() {
                dismissHD();
            }
        });


    }


    /**
     * True when there is no activity or it is finishing or destroyed; both Glide loads check it
     * first.
     */
    private static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
