/*
 * Shows the signed-in user's personal center: mobile number, store name and code, avatar, and menu
 * rows that open order lists, account, invite, performance and about screens, plus logout.
 * onResume refills the header from the global App.userLoginInfo each time the fragment returns,
 * and it picks which rows are visible by role. Tapping the avatar starts a chain: a bottom popup,
 * a runtime permission check, the camera or the gallery, ClipImageActivity for cropping, a Qiniu
 * upload of the cropped JPEG, and then a server call that records the new avatar key. The fields
 * bitMap, tempFile, qiNiuToken and uploadManager carry state between these steps. onCreateView
 * requests the upload token before any upload can start.
 */
package cn.com.draroro.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseMainFragment;
import cn.com.draroro.common.Constants;
import cn.com.draroro.customview.ClearEditText;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.ClipImageActivity;
import cn.com.draroro.ui.LoginActivity;
import cn.com.draroro.ui.ProtectOrderListActivity;
import cn.com.draroro.ui.StoreYeJiForEmpleActivity;
import cn.com.draroro.ui.StoreYeJiNoYysActivity;
import cn.com.draroro.ui.mortgage.MortgageOrderListActivity;
import cn.com.draroro.ui.newcar.NewCarOrderListActivity;
import cn.com.draroro.ui.personal.AboutBenActivity;
import cn.com.draroro.ui.personal.InviteActivity;
import cn.com.draroro.ui.personal.MyAccountActivity;
import cn.com.draroro.ui.secondcar.AllBuyActivity;
import cn.com.draroro.ui.secondcar.AllCarActivity;
import cn.com.draroro.ui.shop.ShopOrderListActivity;
import cn.com.draroro.ui.v2.store.OrderBuyListActivity;
import cn.com.draroro.utils.BenUtil;
import cn.com.draroro.utils.FileUtil;
import cn.com.draroro.utils.SDToast;
import cn.com.draroro.utils.SpUtils;

import com.bumptech.glide.Glide;
import com.hss01248.dialog.StyledDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterFragmentCopy extends BaseMainFragment implements View.OnClickListener {
    /**
     * Menu rows; each is looked up in init, given this fragment as click listener, and dispatched
     * by view id in onClick.
     */
    private LinearLayout personal_sec_car,personal_sec_buy,personal_my_car_ser,personal_my_invite,personal_my_acaount
            ,personal_about_ben,personal_my_baoxian;

    /**
     * More menu rows; onResume sets the visibility of mYejiLinear, the performance row, by role.
     */
    private LinearLayout mNewCar, mMortgage, mLogoutLinear, mShop,mYejiLinear;

    /**
     * Header texts filled in onResume from App.userLoginInfo; store name and code are set only
     * when a store name is present.
     */
    private TextView personal_mobile,personal_store_name,personal_store_code;

    /**
     * Avatar view; tapping it starts uploadHeadImage, and both onResume and upAvatar refill it.
     */
    private RoundedImageView personal_round_imageview;


    /**
     * Request codes 100 to 105 must stay distinct, because onActivityResult and
     * onRequestPermissionsResult tell the flows apart only by these values.
     */
    private final static int REQUEST_CAPTURE = 100;//拍照的请求标志
    private final static int REQUEST_PICK = 101;//相册选图标志
    private final static int REQUEST_CROP_PHOTO = 102;
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;
    private static final int REQUEST_CAMERA_PER = 105;
    /**
     * Decoded cropped image; kept so upAvatar can show it as soon as the server accepts the key,
     * instead of loading it back over the network.
     */
    private Bitmap bitMap;
    /**
     * Upload token from qiniu/get_token; null until that request succeeds, and replaced on each
     * later success.
     */
    private String qiNiuToken;
    /**
     * Camera output file chosen in gotoCamera and read back in onActivityResult, so it has to hold
     * its value across the camera activity call.
     */
    private File tempFile;
    /**
     * Created lazily by initQiNiu, at most once; later calls keep the first instance and its
     * configuration.
     */
    private UploadManager uploadManager;

    /**
     * Inflates the page and wires the views, then starts the token request at once, so it runs
     * ahead of any avatar upload.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_personal_page, container, false);

        init(view);

        getQiNiuToken();

        return view;
    }

    /**
     * Looks up each menu row and binds this fragment as its click handler; initHeadView runs first
     * to set up the title bar.
     */
    private void init(View v) {
        initHeadView(v);
        personal_sec_car = (LinearLayout) v.findViewById(R.id.personal_sec_car);
        personal_sec_buy = (LinearLayout) v.findViewById(R.id.personal_sec_buy);
        mYejiLinear = (LinearLayout) v.findViewById(R.id.personal_my_yeji);

        personal_round_imageview = (RoundedImageView) v.findViewById(R.id.personal_round_imageview);
        personal_round_imageview.setOnClickListener(this);

        personal_mobile = (TextView) v.findViewById(R.id.personal_mobile);

        personal_store_name = (TextView) v.findViewById(R.id.personal_store_name);
        personal_store_code = (TextView) v.findViewById(R.id.personal_store_code);


        personal_my_car_ser = (LinearLayout) v.findViewById(R.id.personal_my_car_ser);
        personal_my_invite = (LinearLayout) v.findViewById(R.id.personal_my_invite);
        personal_my_acaount = (LinearLayout) v.findViewById(R.id.personal_my_acaount);
        personal_about_ben = (LinearLayout) v.findViewById(R.id.personal_about_ben);

        // 刚进来显示二手车信息
        personal_sec_car.setVisibility(View.VISIBLE);

        //-----我的业绩------
        mYejiLinear.setOnClickListener(this);

        mNewCar = (LinearLayout) v.findViewById(R.id.personal_my_new_car);
        mMortgage = (LinearLayout) v.findViewById(R.id.personal_my_mortaage);
        mLogoutLinear = (LinearLayout) v.findViewById(R.id.personal_my_logout);
        mShop = (LinearLayout) v.findViewById(R.id.personal_my_shop);

        personal_sec_buy.setOnClickListener(this);
        personal_sec_car.setOnClickListener(this);
        personal_my_car_ser.setOnClickListener(this);
        personal_my_invite.setOnClickListener(this);
        mNewCar.setOnClickListener(this);
        mMortgage.setOnClickListener(this);
        mLogoutLinear.setOnClickListener(this);
        mShop.setOnClickListener(this);
        personal_my_acaount.setOnClickListener(this);

        personal_my_baoxian = (LinearLayout) v.findViewById(R.id.personal_my_baoxian);
        personal_my_baoxian.setOnClickListener(this);

        personal_about_ben.setOnClickListener(this);
    }

    /**
     * Runs on every return to the fragment, so changes made elsewhere, such as a new avatar or
     * another login, appear without recreating the view. When no user is stored or the token is
     * empty it does nothing, and the views keep what they showed before.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(App.userLoginInfo != null && !TextUtils.isEmpty(App.userLoginInfo.getToken())){
            personal_mobile.setText(App.userLoginInfo.getMobile());
            if(!TextUtils.isEmpty(App.userLoginInfo.getLm_store_name())){
                personal_store_name.setText(App.userLoginInfo.getLm_store_name());
                personal_store_code.setText(App.userLoginInfo.getTui_jian_ma());
            }

            SpUtils spUtils = new SpUtils(getActivity());
            String ava = spUtils.get(Constants.USER_AVATAR, "").toString();

            // Avatar source order: the server avatar key first, then the key cached under
            // Constants.USER_AVATAR, then the bundled default. Both keys are appended to the same
            // host prefix, and Glide falls back to the default image if loading fails.
            if(TextUtils.isEmpty(App.userLoginInfo.getAvatar()) && TextUtils.isEmpty(ava)){
                personal_round_imageview.setImageResource(R.mipmap.default_avatar);
            }else if(!TextUtils.isEmpty(App.userLoginInfo.getAvatar())){
                Glide.with(getActivity())
                        .load("http://img-cdn.example/"+App.userLoginInfo.getAvatar())
                        .error(R.mipmap.default_avatar)
                        .crossFade()
                        .fitCenter()
                        .into(personal_round_imageview);
            }else{
                // Copies the cached key back into the in-memory user, so later reads of getAvatar
                // see it too.
                App.userLoginInfo.setAvatar(ava);
                Glide.with(getActivity())
                        .load("http://img-cdn.example/"+App.userLoginInfo.getAvatar())
                        .error(R.mipmap.default_avatar)
                        .crossFade()
                        .fitCenter()
                        .into(personal_round_imageview);
            }

            // Role picks the rows: "client" gets the account row and loses the performance row,
            // and every other role, "lm_yuan_gong" included, gets the opposite. onClick then picks
            // the performance screen by the same role string.
            if (App.userLoginInfo.getRole().equals("client")) { // 客户
                personal_my_acaount.setVisibility(View.VISIBLE);
                mYejiLinear.setVisibility(View.GONE);
            } else if (App.userLoginInfo.getRole().equals("lm_yuan_gong")) {// 员工
                personal_my_acaount.setVisibility(View.GONE);
                mYejiLinear.setVisibility(View.VISIBLE);

            } else {
                personal_my_acaount.setVisibility(View.GONE);
                mYejiLinear.setVisibility(View.VISIBLE);
            }


        }


    }

    @Override
    public void onClick(View view) {
        // Each case opens one screen, except the avatar case, which starts the upload flow, and
        // logout.
        switch (view.getId()) {

            case R.id.personal_round_imageview:
                uploadHeadImage();
                break;

            case R.id.personal_my_logout:
                // Logout order: wipe the stored preferences, drop the in-memory user so onResume
                // and other readers see no login, open LoginActivity, then post
                // ExchangeEvent(CHANGE) on the default EventBus for its subscribers.
                SpUtils sp = new SpUtils(getActivity());
                sp.clear();
                App.userLoginInfo = null;
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                EventBus.getDefault().post(new Status.ExchangeEvent(Status.CHANGE));
                break;

            case R.id.personal_sec_car:
                getActivity().startActivity(new Intent(getActivity(),AllCarActivity.class));
                break;

            case R.id.personal_sec_buy:
                getActivity().startActivity(new Intent(getActivity(), AllBuyActivity.class));
                break;

            case R.id.personal_my_new_car:
                getActivity().startActivity(new Intent(getActivity(), NewCarOrderListActivity.class));
                break;

            case R.id.personal_my_car_ser:
                Intent intent = new Intent();
                intent.setClass(getActivity(), OrderBuyListActivity.class);
                startActivity(intent);
                break;

            case R.id.personal_my_mortaage:
                getActivity().startActivity(new Intent(getActivity(), MortgageOrderListActivity.class));
                break;

            case R.id.personal_my_baoxian:
                getActivity().startActivity(new Intent(getActivity(), ProtectOrderListActivity.class));
                break;

            case R.id.personal_my_shop:
                getActivity().startActivity(new Intent(getActivity(), ShopOrderListActivity.class));
                break;

            case R.id.personal_my_yeji:
                // Only "lm_yuan_gong" gets the employee performance screen; any other role
                // reaching this row goes to StoreYeJiNoYysActivity. The role is read from
                // App.userLoginInfo directly, so a logged-in user is needed here.
                if (App.userLoginInfo.getRole().equals("lm_yuan_gong")) { // 员工
                    getActivity().startActivity(new Intent(getActivity(), StoreYeJiForEmpleActivity.class));
                } else {
                    getActivity().startActivity(new Intent(getActivity(), StoreYeJiNoYysActivity.class));
                }
                break;

            case R.id.personal_my_acaount:
                getActivity().startActivity(new Intent(getActivity(), MyAccountActivity.class));
                break;

            case R.id.personal_my_invite:
                getActivity().startActivity(new Intent(getActivity(), InviteActivity.class));
                break;

            case R.id.personal_about_ben:

                getActivity().startActivity(new Intent(getActivity(), AboutBenActivity.class));

                break;
        }

    }

    /**
     * 初始化头部视图
     */
    private void initHeadView(View v) {
        // BenUtil.getStatusHeght is handed the title root layout. The back icon is set INVISIBLE
        // rather than GONE, so it keeps its space in the layout.
        ImageView back = (ImageView) v.findViewById(R.id.img_top_left);
        final ImageView menu = (ImageView) v.findViewById(R.id.img_top_right);
        LinearLayout rl = (LinearLayout) v.findViewById(R.id.title_view_root);
        BenUtil.getStatusHeght(getActivity(), rl);
        back.setVisibility(View.INVISIBLE);
        TextView mTitle = (TextView) v.findViewById(R.id.tv_top_title);


        mTitle.setText("个人中心");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 修改密码弹窗
     */
    private void modifyPsdDialog() {

        // Builds the change-password dialog from a centred custom title view and an inflated input
        // layout.
        TextView title = new TextView(getActivity());
        title.setText("修改密码");
        title.setTextSize(18);
        title.setPadding(10, 20, 10, 10);
        title.setGravity(Gravity.CENTER);

        View view = ((LayoutInflater) getActivity().getApplicationContext().getSystemService(
                getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_modify_psd_view,
                null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(title).setView(view);

        TextView tvDismiss = (TextView) view.findViewById(R.id.div_dismiss);
        TextView tvConfirm = (TextView) view.findViewById(R.id.div_confirm);
        final ClearEditText editText = (ClearEditText) view.findViewById(R.id.div_car_price);
        // builder.show() both creates and shows the dialog; the returned handle lets the two
        // buttons dismiss it.
        final Dialog dialog = builder.show();
        tvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed, so spaces alone count as empty: the dialog then stays open and
                // a toast asks for a password. Otherwise the dialog closes and the change request
                // is sent.
                String newPsd = editText.getText().toString().trim();
                if (newPsd.length() > 0) {
                    dialog.dismiss();
                    modifyPassword(newPsd);
                } else {
                    SDToast.showToast("请输入新密码!");
                }
            }
        });
        dialog.show();
    }

    /**
     * 修改密码接口
     */
    private void modifyPassword(String psd) {
        // Sends the current session's token, mobile, client id and store number together with the
        // new password.
        Map<String, String> parms = new HashMap<>();
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("mobile", App.userLoginInfo.getMobile());
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("lm_store_num", App.userLoginInfo.getLm_store_num());
        parms.put("lm_pwd", psd);

        InterfaceServer.getInstance().sendPost(parms, "lm/pwd_change", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // code and msg are read after getResponseCode has handled this reply; the message
                // toast shows whether or not the change succeeded.
                getResponseCode(jsonStr);
                SDToast.showToast(msg);
                if(code == Status.SUCCESS){

                    // On success the stored preferences are wiped at once. Clearing the in-memory
                    // user, opening the login screen and posting ExchangeEvent happen only after
                    // 1000 ms on the main looper, and getActivity is checked because the fragment
                    // may be detached by then.
                    SpUtils spUtils = new SpUtils(getActivity());
                    spUtils.clear();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            App.userLoginInfo = null;
                            if (getActivity() != null) {
                                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                            EventBus.getDefault().post(new Status.ExchangeEvent(Status.CHANGE));
                        }
                    }, 1000);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
            }

            @Override
            public void onError(String reason) {
            }
        });
    }

    //----------------------------------------------点击上传头像--------------------------------------------------------
    private void uploadHeadImage() {
        // Builds a full-width bottom popup with camera, gallery and cancel buttons, shown with
        // Gravity.BOTTOM and zero offsets.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_popupwindow, null);
        TextView btnCarema = (TextView) view.findViewById(R.id.btn_camera);
        TextView btnPhoto = (TextView) view.findViewById(R.id.btn_photo);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);

        View parent = LayoutInflater.from(getActivity()).inflate(R.layout.activity_main, null);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Dims the host window to half opacity while the popup is up, and the dismiss listener
        // restores alpha 1. Each button dismisses the popup, and so does an outside touch, since a
        // background is set, so every path undims the window.
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.5f;
        getActivity().getWindow().setAttributes(params);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });

        btnCarema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the CAMERA permission a request is made and the flow goes on in
                // onRequestPermissionsResult; the popup closes either way.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PER);
                } else {
                    gotoCamera();
                }
                popupWindow.dismiss();
            }
        });
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //得到权限
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    gotoPhoto();
                }
                popupWindow.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Resumes the camera or gallery flow only when the first result is granted. A denial, or
        // an empty result array, ends the flow with no message.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PER) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoCamera();
            }
        } else if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoPhoto();
            }
        }
    }

    /**
     * 跳转到相册
     */
    private void gotoPhoto() {
        Log.d("devlog", "*****************打开图库********************");
        //跳转到调用系统图库
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Wrapped in a chooser so the user picks the gallery app; the picked image URI comes back
        // under REQUEST_PICK.
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK);
    }

    /**
     * 跳转到照相机
     */
    private void gotoCamera() {
        Log.d("devlog", "*****************打开相机********************");
        // The file name is the current time in milliseconds plus ".jpg", for example <millis>.jpg,
        // placed in the external-storage image folder passed through FileUtil.checkDirPath.
        tempFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(getActivity(), "cn.com.draroro.fileProvider", tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three-step chain: camera and gallery results go to the crop screen, and the crop result
        // starts the upload. A result that is not RESULT_OK, such as a cancel, stops the chain
        // with no message.
        switch (requestCode) {

            case REQUEST_CAPTURE://调用相机后返回
                if (resultCode == getActivity().RESULT_OK) {
                    // The camera wrote to tempFile through EXTRA_OUTPUT, so the file itself is
                    // passed on rather than the returned intent.
                    gotoClipActivity(Uri.fromFile(tempFile));
                }
                break;
            case REQUEST_PICK:
                if (resultCode == getActivity().RESULT_OK) {
                    // The gallery returns the picked image as the intent's data URI;
                    // gotoClipActivity drops a null URI.
                    Uri uri = data.getData();
                    gotoClipActivity(uri);
                }
                break;
            case REQUEST_CROP_PHOTO://调用剪切后返回
                if (resultCode == getActivity().RESULT_OK) {
                    final Uri uri = data.getData();
                    if (uri != null) {

                        // Shows the loading dialog, which stays up until the upload fails or
                        // upAvatar's request completes.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                StyledDialog.buildLoading().show();
                            }
                        });

                        // Resolves the crop URI to a file path, decodes it, and re-encodes it into
                        // memory as JPEG at quality 100; that byte array is what gets uploaded.
                        String cropImagePath = FileUtil.getRealFilePathFromUri(getActivity().getApplicationContext(), uri);
                        //根据图片路径解码图片
                        bitMap = BitmapFactory.decodeFile(cropImagePath);

                        ByteArrayOutputStream baos;
                        baos = new ByteArrayOutputStream();
                        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] datas = baos.toByteArray();
                        // The object key is "qiniu_cars/" plus a random UUID plus ".jpg", so each
                        // upload gets a fresh name; upAvatar sends this same key to the server.
                        String key = "qiniu_cars/" + UUID.randomUUID() + ".jpg";
                        String token = qiNiuToken;
                        // Creates the upload manager here if the token callback has not already
                        // done so.
                        if (uploadManager == null) {
                            initQiNiu();
                        }
                        if (TextUtils.isEmpty(token)) {
                            getQiNiuToken();
                        }
                        //上传到七牛云
                        uploadManager.put(datas, key, token,
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        // On success the key is passed on for the server to
                                        // record. On failure the loading dialog closes, the
                                        // default avatar is shown and a toast asks the user to
                                        // retry.
                                        if (info.isOK()) {
                                            // 上传
                                            upAvatar(key);
                                        } else {
                                            StyledDialog.dismissLoading();
                                            personal_round_imageview.setImageResource(R.mipmap.default_avatar);
                                            SDToast.showToast("头像上传失败，请重新尝试!");
                                        }
                                    }
                                }, null);
                    }
                }
                break;
        }

    }

    /**
     * 启动裁剪
     */
    public void gotoClipActivity(Uri uri) {
        // A null URI ends the chain here without opening the crop screen.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        // ClipImageActivity gets the source image as intent data; the REQUEST_CROP_PHOTO branch
        // reads the cropped image's URI from the result intent's data.
        intent.setClass(getActivity(), ClipImageActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    /**
     * 获取七牛token
     */
    private void getQiNiuToken() {
        // Posts with no parameters. On success the token is read from the "token" field of the
        // response data and the upload manager is created. A parse error or a failed request
        // leaves qiNiuToken as it was.
        InterfaceServer.getInstance().sendPost(null, "qiniu/get_token", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String data = getResponseData(jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    qiNiuToken = jsonObject.getString("token");
                    initQiNiu();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
            }

            @Override
            public void onError(String reason) {
            }
        });
    }

    /**
     * 初始化七牛云
     */
    private void initQiNiu() {
        // Uploads larger than the 512 KB threshold (524288 bytes) are sent in 256 KB (262144-byte)
        // pieces, so a 1 MB avatar goes up in 4 pieces, while a 300 KB one goes in a single
        // request. No recorder is set, so the pieces already uploaded are not recorded.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)    // 分片上传时，每片的大小
                .putThreshhold(512 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时
                .responseTimeout(60)         // 服务器响应超时
                .recorder(null)           // 分片上传时，已上传片记录器
                .build();
        // The config is built on every call but only takes effect when the manager is first
        // created.
        if (uploadManager == null) {
            uploadManager = new UploadManager(config);
        }
    }

    /**
     * 上传头像接口
     */
    private void upAvatar(String avatar) {
        // Sends the uploaded object key as "avatar", with the session's client id and token.
        Map<String, String> parms = new HashMap<>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("avatar", avatar + "");
        InterfaceServer.getInstance().sendPost(parms, "client/save_avatar", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // code is checked after getResponseData has handled the reply. On success the
                // avatar value the server returns replaces the one in memory and is cached under
                // Constants.USER_AVATAR, which onResume uses as a fallback. The view shows the
                // bitMap decoded earlier.
                String data = getResponseData(jsonStr);
                if(code == Status.SUCCESS){
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String ava = jsonObject.getString("avatar");
                        App.userLoginInfo.setAvatar(ava);

                        personal_round_imageview.setImageBitmap(bitMap);
                        SpUtils spUtils = new SpUtils(getActivity());
                        spUtils.put(Constants.USER_AVATAR, ava);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The loading dialog opened before the upload is closed on every outcome here:
                    // success (even after a JSON parse error), an error code, onFailed and
                    // onError.
                    StyledDialog.dismissLoading();
                }else{
                    StyledDialog.dismissLoading();
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                StyledDialog.dismissLoading();
            }

            @Override
            public void onError(String reason) {
                StyledDialog.dismissLoading();
            }
        });
    }

}
