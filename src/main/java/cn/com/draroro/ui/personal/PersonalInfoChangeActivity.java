/*
 * Shows the user's avatar and nick and lets the user change both. The avatar row opens a bottom
 * popup, and camera or gallery first needs its runtime permission. When the user grants it,
 * onRequestPermissionsResult resumes the same action. The captured or picked picture goes through
 * ClipImageActivity. The cropped result is uploaded as JPEG bytes with the Qiniu UploadManager,
 * using a token fetched in onCreate, and its key is then posted to client/save_avatar. tempFile
 * carries the camera's output path from gotoCamera to onActivityResult, and bitMap carries the
 * uploaded picture to the avatar view.
 */
package cn.com.draroro.ui.personal;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.common.Constants;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.ClipImageActivity;
import cn.com.draroro.utils.FileUtil;
import cn.com.draroro.utils.GlideLoader;
import cn.com.draroro.utils.SDToast;
import cn.com.draroro.utils.SpUtils;

import com.hss01248.dialog.StyledDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 个人信息: the avatar and nick from the extras "avatar" (full URL) and "nick". The nick changes
 * through NickInputActivity (result 10060); the avatar as the old personal page changed it: camera
 * or gallery, the crop screen, a JPEG to Qiniu, its key saved on the server and kept under
 * Constants.USER_AVATAR. Entry to MyQrCodeActivity.
 */
public class PersonalInfoChangeActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_CAPTURE = 100;//相机拍摄
    private static final int REQUEST_PICK = 101;//从相册选择
    private static final int REQUEST_CROP_PHOTO = 102;//剪切图片
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    private static final int REQUEST_CAMERA_PER = 105;
    /**
     * Also the result code that onActivityResult expects back before it shows the returned nick.
     */
    private static final int REQUEST_NICK = 10060;

    private ImageView info_avatar;
    private TextView info_nick;
    /**
     * Where the camera writes its picture; gotoCamera sets it and the REQUEST_CAPTURE result reads
     * it.
     */
    private File tempFile;
    /**
     * The decoded upload, kept so the avatar view can show it once the server accepts its key.
     */
    private Bitmap bitMap;
    /**
     * getQiNiuToken sets qiNiuToken and uploadManager, in that order; upload needs both.
     */
    private String qiNiuToken;
    private UploadManager uploadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_change);
        initHeadView("个人信息", true, false);
        info_avatar = (ImageView) findViewById(R.id.info_avatar);
        info_nick = (TextView) findViewById(R.id.info_nick);
        info_nick.setText(getIntent().getStringExtra("nick"));
        GlideLoader.setHeadImage(this, info_avatar, getIntent().getStringExtra("avatar"));
        findViewById(R.id.info_avatar_row).setOnClickListener(this);
        findViewById(R.id.info_nick_row).setOnClickListener(this);
        findViewById(R.id.info_qrcode_row).setOnClickListener(this);
        // Fetched up front so the upload manager is ready when a crop comes back; upload fetches
        // again if it is not.
        getQiNiuToken();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_avatar_row:
                uploadHeadImage();
                break;
            case R.id.info_nick_row:
                startActivityForResult(new Intent(this, NickInputActivity.class), REQUEST_NICK);
                break;
            case R.id.info_qrcode_row:
                startActivity(new Intent(this, MyQrCodeActivity.class));
                break;
        }
    }

    /** The popup of 拍照 / 从相册选择 / 取消; camera and gallery ask for their permission first. */
    private void uploadHeadImage() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With setOutsideTouchable, a background drawable (transparent here) lets a touch outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(PersonalInfoChangeActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Once the permission is granted, the camera starts from
                    // onRequestPermissionsResult; the popup closes either way.
                    ActivityCompat.requestPermissions(PersonalInfoChangeActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PER);
                } else {
                    gotoCamera();
                }
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(PersonalInfoChangeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PersonalInfoChangeActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    gotoPhoto();
                }
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request asks for a single permission, so only the first result counts. A denial, or
        // a cancelled request with empty results, does nothing.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (requestCode == REQUEST_CAMERA_PER) {
            gotoCamera();
        } else if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE) {
            gotoPhoto();
        }
    }

    private void gotoPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK);
    }

    private void gotoCamera() {
        // A new file under <external storage>/image/, named <millis>.jpg from the current time;
        // checkDirPath creates the folder if it is missing.
        tempFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "cn.com.draroro.fileProvider", tempFile));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, so the nick screen must return an Intent holding
        // "nick_name" along with result 10060.
        if (requestCode == REQUEST_NICK && resultCode == 10060) {
            info_nick.setText(data.getStringExtra("nick_name"));
        } else if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
            // When EXTRA_OUTPUT is set, the camera returns no Uri of its own, so the file chosen
            // in gotoCamera is used.
            gotoClipActivity(Uri.fromFile(tempFile));
        } else if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            gotoClipActivity(data.getData());
        } else if (requestCode == REQUEST_CROP_PHOTO && resultCode == RESULT_OK && data.getData() != null) {
            upload(data.getData());
        }
    }

    private void gotoClipActivity(Uri uri) {
        // If a result comes back without data, no crop screen is started.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(this, ClipImageActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    /** The cropped picture as a JPEG to Qiniu under "qiniu_cars/<uuid>.jpg", then its key to the server. */
    private void upload(Uri uri) {
        // Stays null until a token request succeeds. The user is asked to retry while a new token
        // is fetched, and this crop is dropped.
        if (uploadManager == null) {
            SDToast.showToast("头像上传失败，请重新尝试!");
            getQiNiuToken();
            return;
        }
        // Every later path closes this loading dialog: a failed upload here, or any outcome of
        // upAvatar.
        StyledDialog.buildLoading().show();
        bitMap = BitmapFactory.decodeFile(FileUtil.getRealFilePathFromUri(getApplicationContext(), uri));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 with no scaling, so the bytes sent keep the cropped picture's full size.
        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // A random UUID gives every upload a new key, e.g. qiniu_cars/<uuid>.jpg.
        String key = "qiniu_cars/" + UUID.randomUUID() + ".jpg";
        uploadManager.put(baos.toByteArray(), key, qiNiuToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // On success, the key reported by the upload is what gets saved on the server.
                if (info.isOK()) {
                    upAvatar(key);
                } else {
                    StyledDialog.dismissLoading();
                    SDToast.showToast("头像上传失败，请重新尝试!");
                }
            }
        }, null);
    }

    private void getQiNiuToken() {
        InterfaceServer.getInstance().sendPost(null, "qiniu/get_token", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                try {
                    // Any failure here leaves uploadManager unset, so upload keeps taking its
                    // retry path.
                    qiNiuToken = new JSONObject(getResponseData(jsonStr)).getString("token");
                    // Payloads above 512 KiB go up in 256 KiB chunks; the timeouts are 10 s to
                    // connect and 60 s for a response, and no resume recorder is kept.
                    uploadManager = new UploadManager(new Configuration.Builder()
                            .chunkSize(256 * 1024).putThreshhold(512 * 1024).connectTimeout(10).responseTimeout(60).recorder(null).build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed or erroring token request is silent; the next upload attempt fetches the
            // token again.
            @Override
            public void onFailed(String jsonStr, int requestId) {
            }

            @Override
            public void onError(String reason) {
            }
        });
    }

    private void upAvatar(String avatar) {
        Map<String, String> parms = new HashMap<>();
        // Needs a signed-in user in App.userLoginInfo for client_id and token.
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("avatar", avatar);
        InterfaceServer.getInstance().sendPost(parms, "client/save_avatar", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String data = getResponseData(jsonStr);
                StyledDialog.dismissLoading();
                // code and msg are not fields of this activity; they are read after
                // getResponseData has run on the response.
                if (code == Status.SUCCESS) {
                    try {
                        // The server's "avatar" value, not the uploaded key, is what is kept in
                        // memory and in the preferences.
                        String ava = new JSONObject(data).getString("avatar");
                        App.userLoginInfo.setAvatar(ava);
                        // Shows the local bitmap, so nothing needs to be downloaded again.
                        info_avatar.setImageBitmap(bitMap);
                        // The SpUtils constructor sets the static store that the following put
                        // writes to.
                        new SpUtils(PersonalInfoChangeActivity.this);
                        SpUtils.put(Constants.USER_AVATAR, ava);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                // A failed or erroring save only closes the loading dialog, without a message.
                StyledDialog.dismissLoading();
            }

            @Override
            public void onError(String reason) {
                StyledDialog.dismissLoading();
            }
        });
    }
}
