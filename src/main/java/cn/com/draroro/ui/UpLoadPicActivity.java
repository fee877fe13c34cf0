/*
 * Lets the user choose photos, uploads each one to Qiniu storage and returns the stored keys to
 * the calling activity as one semicolon-separated string in the "response" result extra. onCreate
 * starts the token request and builds the photo grid over selectedCarPhotos. In edit mode
 * (is_new_add false) it also downloads the existing server images on a background thread so they
 * show as local files. onActivityResult splits each picker result into kept server images
 * (netPicList) and newly picked local files (modifySelectPhotos). The submit click runs
 * UpdateImgsTask or ModifyImgsTask; their upload callbacks count completions and call finishUpImgs
 * or finishModifyImgs when the count reaches the list size.
 */
package cn.com.draroro.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.com.draroro.R;
import cn.com.draroro.adapter.PhotoAdapter;
import cn.com.draroro.adapter.RecyclerItemClickListener;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.customview.Loading;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.ImageUtil;
import cn.com.draroro.utils.SDToast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list and counter fields below are read and written from the UI thread, the download thread
 * started in onCreate, the AsyncTask workers and the upload callbacks.
 */
public class UpLoadPicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code the handler turns into an adapter refresh, so background work never touches the
     * adapter directly.
     */
    private static final int NOTIFY_REFRESH = 0;
    /**
     * Local file paths shown in the grid. PhotoAdapter is built on this same list object, so it is
     * cleared and refilled in place rather than replaced.
     */
    private ArrayList<String> selectedCarPhotos = new ArrayList<>();
    /**
     * In edit mode, the local paths of the images downloaded from the server. Later picker results
     * are checked against it to tell kept images from newly picked ones.
     */
    private ArrayList<String> netPhotosList = new ArrayList<>();
    /**
     * Picked paths not found in netPhotosList, i.e. new local files chosen in edit mode; only
     * these are uploaded by ModifyImgsTask.
     */
    private ArrayList<String> modifySelectPhotos = new ArrayList<>();
    /**
     * Maps each downloaded local path back to the server key it came from.
     */
    private Map<String, String> netPicMap = new HashMap<>();
    /**
     * Server keys of the images still kept. loadForUrl fills it, each edit-mode picker result
     * rebuilds it, and finishModifyImgs places it first in the response.
     */
    private List<String> netPicList = new ArrayList<>();
    /**
     * Keys of this submit's uploads in submit order; a key is added before its upload starts and
     * removed again if that upload fails.
     */
    private List<String> upLoadList = new ArrayList<>();
    private PhotoAdapter photoCarAdapter;
    /**
     * Result handed back as the "response" extra: keys joined by ';', or "empty" when nothing is
     * selected.
     */
    private String UploadDriverPicResponse;
    /**
     * True when adding, which is the default; false means the "images" extra lists existing server
     * images to edit.
     */
    private boolean isNewAdd;
    /**
     * When true, the "selected_photo" extra holds previously chosen paths to show again.
     */
    private boolean isHasPhotos;
    private Button submit;
    /**
     * Upload token from the server; each put uses whatever value is stored when it is issued.
     */
    private String qiNiuToken;

    /**
     * Null until the token request succeeds; onClick relies on that to decide whether uploads can
     * start.
     */
    private UploadManager uploadManager;
    /**
     * Set to 9 for tag "car" and 1 otherwise, and passed to the picker as its selection limit.
     */
    private int picCount = 9;//可选图片数量

    /**
     * Despite the name, upLoadImg and modifyImg also add to it for failed uploads, so it reaches
     * the list size once every callback has come back.
     */
    private int upSuccessCount = 0;
    /**
     * Only the server-upload callbacks raise this; dismiss() and those callbacks read
     * upSuccessCount + upFailedCount == list size as "all responses received".
     */
    private int upFailedCount = 0;
    /**
     * Progress dialog shown while downloading or uploading; its cancel hook does nothing.
     */
    private Loading mLoadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_load_pic);
        // The token request is asynchronous, so uploadManager may still be null when the user
        // first presses submit.
        getQiNiuToken();
        Intent intent = getIntent();
        String tag = intent.getStringExtra("tag");
        String images = intent.getStringExtra("images");
        isNewAdd = intent.getBooleanExtra("is_new_add", true);
        isHasPhotos = intent.getBooleanExtra("is_has_photos", false);
        // equals is called on "tag", so the extra must be present; any value other than "car"
        // limits the picker to one photo.
        if (tag.equals("car")) {
            initHeadView("上传车辆图片", true, false);
            picCount = 9;
        } else {
            initHeadView("上传驾驶证图片", true, false);
            picCount = 1;
        }
        // Must run before the first refresh message is handled, because the handler dereferences
        // photoCarAdapter.
        initPhotoSelect();
        mLoadDialog = new Loading(this) {
            @Override
            public void cancle() {

            }
        };

        if (isHasPhotos) { //从活动返回
            // Restores the paths returned earlier in the "selected_photo" extra, then refreshes
            // through the handler like every other list change.
            selectedCarPhotos.addAll(intent.getStringArrayListExtra("selected_photo"));
            handler.sendEmptyMessage(NOTIFY_REFRESH);
        }

        // downPhoto blocks on Glide, so the server images are loaded on a plain thread. The dialog
        // stays up until loadForUrl dismisses it.
        if (!isNewAdd) {
            mLoadDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadForUrl(images);
                }
            }).start();
        }
        submit = (Button) findViewById(R.id.aul_pic_complete);
        submit.setOnClickListener(this);
    }

    /**
     * 获取七牛Token
     */
    private void getQiNiuToken() {
        // Posts with no parameters to qiniu/get_token. On success, the "token" field of the
        // response data is stored and the upload manager is built. Failures and parse errors leave
        // qiNiuToken and uploadManager as they were, which onClick detects.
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

    private void initQiNiu() {
        // Files above 512 KB are sent in 256 KB chunks; the timeouts are 10 for connecting and 60
        // for the response, and no progress recorder is set.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)
                .putThreshhold(512 * 1024)
                .connectTimeout(10)
                .responseTimeout(60)
                .recorder(null)
                .build();
        // Repeated token fetches from the onClick retry reuse the first manager; only qiNiuToken
        // changes.
        if (uploadManager == null) {
            uploadManager = new UploadManager(config);
        }
    }

    /**
     * Created on the main thread with the default constructor, so messages are handled on the main
     * looper even when the download thread sends them.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == NOTIFY_REFRESH) {
                photoCarAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Runs on the download thread. ImageUtil.getPicList splits "images" into server keys. Each key
     * is prefixed with the image host, downloaded to a local file and recorded three times: in
     * selectedCarPhotos for display, netPicMap for path-to-key lookup and netPicList for the
     * response. Example: keys A and B become t1.jpg and t2.jpg under Pictures/benerp, with
     * netPicMap {t1→A, t2→B}.
     */
    private void loadForUrl(String picListString) {//通过服务器地址获取图片地址
        List<String> picList = ImageUtil.getPicList(picListString);//通过服务器地址获取
        if (picList != null) {
            for (int i = 0; i < picList.size(); i++) {
                String picUrl = "";
                if (!picList.get(i).toString().contains("qiniu_cars/")) {
                    picUrl = "http://images.example/" + picList.get(i).toString();
                } else {
                    picUrl = "http://images.example/" + picList.get(i).toString();
                }
                // A failed download gives an empty path, which is still added to the lists.
                String file = downPhoto(picUrl);
                selectedCarPhotos.add(file);
                netPicMap.put(file, picList.get(i).toString());
                netPicList.add(picList.get(i).toString());
            }
            // Snapshot of the downloaded paths; onActivityResult treats any picked path found here
            // as an unchanged server image.
            netPhotosList.addAll(selectedCarPhotos);
            handler.sendEmptyMessage(NOTIFY_REFRESH);
        }
        // Also reached when getPicList returns null, so the dialog closes when there is nothing to
        // load.
        mLoadDialog.dismiss();
    }

    private void initPhotoSelect() {//初始化车辆图片选择

        mLoading = new Loading(this) {
            @Override
            public void cancle() {

            }
        };

        RecyclerView recyclerCarView = (RecyclerView) findViewById(R.id.recycler_upload_car_pic);
        photoCarAdapter = new PhotoAdapter(UpLoadPicActivity.this, selectedCarPhotos);
        // Three-column grid backed by selectedCarPhotos.
        recyclerCarView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerCarView.setAdapter(photoCarAdapter);
        recyclerCarView.addOnItemTouchListener(new RecyclerItemClickListener(UpLoadPicActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An item of view type 1 opens the picker; any other item opens a preview starting
                // at that position. Both return through onActivityResult.
                if (photoCarAdapter.getItemViewType(position) == 1) {
                    // The later setPhotoCount(picCount) replaces the 9 set first, so the limit is
                    // 9 for cars and 1 otherwise; the current selection is passed in so the picker
                    // starts with it checked.
                    PhotoPicker.builder()
                            .setPhotoCount(9)
                            .setGridColumnCount(4)
                            .setPhotoCount(picCount)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .setSelected(selectedCarPhotos)
                            .start(UpLoadPicActivity.this);
                } else {
                    PhotoPreview.builder()
                            .setPhotos(selectedCarPhotos)
                            .setCurrentItem(position)
                            .start(UpLoadPicActivity.this);
                }
            }
        }));
    }

    /**
     * Glide's get() blocks until the full-size image is loaded, so this runs on the download
     * thread. The bitmap is written to a new file under the public Pictures/benerp folder, named
     * by the current time in milliseconds. Returns the absolute path, or "" when the download
     * throws or yields no bitmap. The path is set before writing, so a failed write still returns
     * it.
     */
    private String downPhoto(final String url) {
        String filePath = "";
        try {
            Bitmap bitmap = Glide
                    .with(this).load(url)
                    .asBitmap()
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();

            if (bitmap != null) {
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                String fileName = "benerp";
                File appDir = new File(file, fileName);
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                String fileName1 = System.currentTimeMillis() + ".jpg";
                File currentFile = new File(appDir, fileName1);
                filePath = currentFile.getAbsolutePath();
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(currentFile);
                    // PNG is lossless and ignores the quality argument, so the file holds PNG
                    // bytes under a .jpg name.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Download failures end here, leaving filePath as "".
            e.printStackTrace();
        }
        return filePath;
    }

    private void showLoading() {
        mLoadDialog.show();
    }

    private void dismiss() {
        // Closes the dialog only when successes plus failures equal the number of selected photos,
        // e.g. 3 photos with 2 successes and 1 failure gives 2 == 3 - 1. With nothing selected and
        // both counters at zero, it closes at once.
        if (upSuccessCount == selectedCarPhotos.size() - upFailedCount) {
            mLoadDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//车辆图片选择回调
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            if (data != null) {
                // "SELECTED_PHOTOS" holds the whole selection, not only additions, so the lists
                // below are rebuilt from scratch on every result.
                List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                modifySelectPhotos.clear();
                // Example: server keys A and B were downloaded as p1 and p2; the user drops p2 and
                // adds x, giving netPicList [A] and modifySelectPhotos [x], so only x is uploaded
                // on submit.
                if (!isNewAdd) {//修改图片
                    netPicList.clear();
                    for (int i = 0; i < photos.size(); i++) {
                        boolean exist = netPhotosList.contains(photos.get(i).toString());//图片是否是服务器的URL
                        if (!exist) {
                            modifySelectPhotos.add(photos.get(i).toString());//已修改的图片
                        } else {
                            netPicList.add(netPicMap.get(photos.get(i).toString()));//不变的图片添加远程地址
                        }

                    }
                }
                // Refilled in place because the adapter holds this list object.
                selectedCarPhotos.clear();
                selectedCarPhotos.addAll(photos);
                handler.sendEmptyMessage(NOTIFY_REFRESH);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aul_pic_complete:
                // Blocks submit only when there is something to upload and no manager yet; it
                // shows a toast and asks for the token again. With nothing to upload, a null
                // manager does not matter.
                if (uploadManager == null && (isNewAdd ? selectedCarPhotos.size() > 0 : modifySelectPhotos.size() > 0)) {
                    SDToast.showToast("上传服务初始化中，请稍后重试！");
                    getQiNiuToken();
                    break;
                }
                showLoading();
                // Cleared so keys from an earlier attempt are not carried into this response.
                upLoadList.clear();
                if (isNewAdd) {//新添加
                    if (selectedCarPhotos.size() > 0) {
                        UpdateImgsTask updateTextTask = new UpdateImgsTask(this);
                        updateTextTask.execute();
                    } else {//没有任何在选择
                        // No photos in add mode: the result is "empty" with is_has_photos false
                        // and no selected_photo list.
                        dismiss();
                        UploadDriverPicResponse = "empty";
                        Intent intent = new Intent();
                        intent.putExtra("is_has_photos", false);
                        intent.putExtra("response", UploadDriverPicResponse);
                        setResult(RESULT_OK, intent);
                        finish();

                    }
                } else {//修改的
                    if (modifySelectPhotos.size() > 0) {
                        ModifyImgsTask modifyImgsTask = new ModifyImgsTask(this);
                        modifyImgsTask.execute();
                    } else {//没有任何修改
                        // Edit mode with nothing new picked: nothing is uploaded and the kept keys
                        // are returned directly, each followed by ';' including the last. Unlike
                        // the finish methods, nothing is trimmed, so [A, B] gives "A;B;".
                        if (selectedCarPhotos.size() > 0) {
                            dismiss();
                            UploadDriverPicResponse = "";
                            for (int m = 0; m < netPicList.size(); m++) {
                                UploadDriverPicResponse += netPicList.get(m).toString() + ";";//修改前的图片地址
                            }
                            Intent intent = new Intent();
                            intent.putExtra("is_has_photos", false);
                            intent.putExtra("response", UploadDriverPicResponse);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // Every server image removed and none added: the result is "empty".
                            dismiss();
                            UploadDriverPicResponse = "empty";
                            Intent intent = new Intent();
                            intent.putExtra("is_has_photos", false);
                            intent.putExtra("response", UploadDriverPicResponse);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts one Qiniu upload per selected photo from a worker thread, so compression also runs
     * off the UI thread. Uploads finish through their own callbacks after doInBackground returns,
     * which is why the remaining hooks are empty.
     */
    class UpdateImgsTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;

        UpdateImgsTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Reset per submit so completions from an earlier attempt do not count toward this
            // one.
            upSuccessCount = 0;
            upFailedCount = 0;
            UploadDriverPicResponse = "";
            List<String> photos = new ArrayList<>();
            for (int i = 0; i < selectedCarPhotos.size(); i++) {
                upLoadImg(selectedCarPhotos.get(i).toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * 上传图片
     * @param photos
     */
    private void upLoadImg(String photos) {
        // Each upload gets a fresh random key under qiniu_cars/. The key is recorded in upLoadList
        // before the upload starts, so the surviving keys keep submit order. ImageUtil first
        // compresses the file into a new copy, and that copy is what gets uploaded.
        String key = "qiniu_cars/" + UUID.randomUUID() + ".jpg";
        upLoadList.add(key);
        String token = qiNiuToken;
        File f = new File(photos);
        File newFile = ImageUtil.compreBySizeAndQualty(this, f,
                "" + UUID.randomUUID());
        uploadManager.put(newFile, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject response) {
                        // A failed upload drops its key, using the key the callback reports, so
                        // only stored files appear in the response.
                        if (!info.isOK()) {//上传失败
                            upLoadList.remove(key);
                        }
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n "
                                + response);
                        // Counted on every completion, success or not. Example: with 3 photos
                        // where the second fails, upLoadList ends as [k1, k3] and finishUpImgs
                        // runs after the third callback.
                        upSuccessCount = upSuccessCount + 1;
                        if (upSuccessCount == selectedCarPhotos.size()) {
                            finishUpImgs();
                        }
                    }
                }, null);
    }

    /**
     * 修改图片
     * @param photos
     */
    private void modifyImg(String photos) {
        // Same steps as upLoadImg, but completion is counted against modifySelectPhotos and ends
        // in finishModifyImgs, which puts the kept server keys before these new keys.
        String key = "qiniu_cars/" + UUID.randomUUID() + ".jpg";
        upLoadList.add(key);
        String token = qiNiuToken;
        File f = new File(photos);
        File newFile = ImageUtil.compreBySizeAndQualty(this, f,
                "" + UUID.randomUUID());
        uploadManager.put(newFile, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject response) {
                        if (!info.isOK()) {//上传失败
                            upLoadList.remove(key);
                        }
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n "
                                + response);
                        upSuccessCount = upSuccessCount + 1;
                        if (upSuccessCount == modifySelectPhotos.size()) {
                            finishModifyImgs();
                        }
                    }
                }, null);
    }


    /**
     * 上传车的图片而非头图片
     *
     * @param photos
     */
    private void upCarImg(List<String> photos) {
        // Uploads through the app server's file/android_upload endpoint and appends the URL
        // returned in "data" to upLoadList. Each response counts as a success (code equals
        // Status.SUCCESS) or a failure (any other code, bad JSON, onFailed or onError).
        // finishUpImgs runs once successes equal selectedCarPhotos.size() minus failures.
        InterfaceServer.uploadCarImg(photos, "file/android_upload", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    code = jsonObject.getInt("code");
                    msg = jsonObject.getString("msg");
                    if (code == Status.SUCCESS) {
                        upSuccessCount = upSuccessCount + 1;
                        String picUrl = jsonObject.getString("data");
                        if (!TextUtils.isEmpty(picUrl)) {
                            upLoadList.add(picUrl);
                        }
                        if (upSuccessCount == selectedCarPhotos.size() - upFailedCount) {
                            finishUpImgs();
                        }
                    } else {
                        upFailedCount = upFailedCount + 1;
                        if (upSuccessCount == selectedCarPhotos.size() - upFailedCount) {
                            finishUpImgs();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    upFailedCount = upFailedCount + 1;
                    if (upSuccessCount == selectedCarPhotos.size() - upFailedCount) {
                        finishUpImgs();
                    }
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                upFailedCount = upFailedCount + 1;
                // dismiss() closes the dialog if this failure was the last pending response; the
                // check below then ends the screen.
                dismiss();
                if (upSuccessCount == selectedCarPhotos.size() - upFailedCount) {
                    finishUpImgs();
                }
            }

            @Override
            public void onError(String reason) {
                upFailedCount = upFailedCount + 1;
                dismiss();
                if (upSuccessCount == selectedCarPhotos.size() - upFailedCount) {
                    finishUpImgs();
                }
            }
        });
    }

    /**
     * 上传车头图片
     *
     * @param photos
     */
    private void upFirstCarImg(List<String> photos) {
        // Same bookkeeping as upCarImg, except the returned URL is inserted at index 0 so it leads
        // the joined response; upLoadList [u1] plus head URL h becomes [h, u1], giving "h;u1".
        InterfaceServer.upLoadFirstCarImg(photos, "file/android_upload", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    code = jsonObject.getInt("code");
                    msg = jsonObject.getString("msg");
                    if (code == Status.SUCCESS) {
                        upSuccessCount = upSuccessCount + 1;
                        String picUrl = jsonObject.getString("data");
                        if (!TextUtils.isEmpty(picUrl)) {
                            upLoadList.add(0, picUrl);
                        }
                        if (upSuccessCount == selectedCarPhotos.size() - upFailedCount) {
                            finishUpImgs();
                        }
                    } else {
                        upFailedCount = upFailedCount + 1;
                        if (upSuccessCount == selectedCarPhotos.size() - upFailedCount) {
                            finishUpImgs();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    upFailedCount = upFailedCount + 1;
                    if (upSuccessCount == selectedCarPhotos.size() - upFailedCount) {
                        finishUpImgs();
                    }
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                upFailedCount = upFailedCount + 1;
                dismiss();
                if (upSuccessCount == selectedCarPhotos.size() - upFailedCount) {
                    finishUpImgs();
                }
            }

            @Override
            public void onError(String reason) {
                upFailedCount = upFailedCount + 1;
                dismiss();
                if (upSuccessCount == selectedCarPhotos.size() - upFailedCount) {
                    finishUpImgs();
                }
            }
        });
    }


    /**
     * Edit-mode counterpart of UpdateImgsTask; it uploads only the newly picked files in
     * modifySelectPhotos, after resetting the counters and the response.
     */
    class ModifyImgsTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;

        ModifyImgsTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(Void... params) {
            upSuccessCount = 0;
            upFailedCount = 0;
            UploadDriverPicResponse = "";
            for (int i = 0; i < modifySelectPhotos.size(); i++) {
                modifyImg(modifySelectPhotos.get(i).toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * 上传车辆非头图片
     *
     * @param photos
     */
    private void modifyCarImg(List<String> photos) {
        // Same bookkeeping as upCarImg, but counted against modifySelectPhotos and ending in
        // finishModifyImgs.
        InterfaceServer.uploadCarImg(photos, "file/android_upload", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    code = jsonObject.getInt("code");
                    msg = jsonObject.getString("msg");
                    if (code == Status.SUCCESS) {
                        upSuccessCount = upSuccessCount + 1;
                        String picUrl = jsonObject.getString("data");
                        if (!TextUtils.isEmpty(picUrl)) {
                            upLoadList.add(picUrl);
                        }
                        if (upSuccessCount == modifySelectPhotos.size() - upFailedCount) {
                            Log.i("TestForUpLoad", "upLoadCarImg-finishModifyImgs");
                            finishModifyImgs();
                        }
                    } else {
                        upFailedCount = upFailedCount + 1;
                        if (upSuccessCount == modifySelectPhotos.size() - upFailedCount) {
                            finishModifyImgs();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    upFailedCount = upFailedCount + 1;
                    if (upSuccessCount == modifySelectPhotos.size() - upFailedCount) {
                        finishModifyImgs();
                    }
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                upFailedCount = upFailedCount + 1;
                dismiss();
                if (upSuccessCount == modifySelectPhotos.size() - upFailedCount) {
                    finishModifyImgs();
                }
            }

            @Override
            public void onError(String reason) {
                upFailedCount = upFailedCount + 1;
                dismiss();
                if (upSuccessCount == modifySelectPhotos.size() - upFailedCount) {
                    finishModifyImgs();
                }
            }
        });
    }

    /**
     * 上传车头图片
     *
     * @param photos
     */
    private void modifyFirstCarImg(List<String> photos) {
        // Edit-mode counterpart of upFirstCarImg. Its URL goes to the front of upLoadList, but
        // finishModifyImgs still puts the kept server keys before all of upLoadList.
        InterfaceServer.upLoadFirstCarImg(photos, "file/android_upload", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    code = jsonObject.getInt("code");
                    msg = jsonObject.getString("msg");
                    if (code == Status.SUCCESS) {
                        upSuccessCount = upSuccessCount + 1;
                        String picUrl = jsonObject.getString("data");
                        if (!TextUtils.isEmpty(picUrl)) {
                            upLoadList.add(0, picUrl);
                        }
                        if (upSuccessCount == modifySelectPhotos.size() - upFailedCount) {
                            Log.i("TestForUpLoad", "upLoadFirstCarImg-finishModifyImgs");
                            finishModifyImgs();
                        }
                    } else {
                        upFailedCount = upFailedCount + 1;
                        if (upSuccessCount == modifySelectPhotos.size() - upFailedCount) {
                            finishModifyImgs();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    upFailedCount = upFailedCount + 1;
                    if (upSuccessCount == modifySelectPhotos.size() - upFailedCount) {
                        finishModifyImgs();
                    }
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                upFailedCount = upFailedCount + 1;
                dismiss();
                if (upSuccessCount == modifySelectPhotos.size() - upFailedCount) {
                    finishModifyImgs();
                }
            }

            @Override
            public void onError(String reason) {
                upFailedCount = upFailedCount + 1;
                dismiss();
                if (upSuccessCount == modifySelectPhotos.size() - upFailedCount) {
                    finishModifyImgs();
                }
            }
        });
    }

    /**
     * Deletes the Pictures/benerp folder that downPhoto writes to, closes the dialog and joins the
     * keys with ';'. Example: [k1, k2] builds "k1;k2;" and the last ';' is cut, giving "k1;k2".
     * The extras use the names onCreate reads, so the caller can reopen this screen with the same
     * selection.
     */
    private void finishUpImgs() {//全部上传完成以后回掉到修改车辆
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        String fileName = "benerp";
        File appDir = new File(file, fileName);
        ImageUtil.delete(appDir);
        mLoadDialog.dismiss();
        UploadDriverPicResponse = "";
        for (int i = 0; i < upLoadList.size(); i++) {
            if (i == 0) {
                UploadDriverPicResponse = upLoadList.get(i).toString() + ";";
            } else {
                UploadDriverPicResponse += upLoadList.get(i).toString() + ";";
            }
        }
        Intent intent = new Intent();
        // An empty upLoadList leaves "", which becomes "empty" here.
        if (UploadDriverPicResponse.length() > 1) {
            UploadDriverPicResponse = UploadDriverPicResponse.substring(0, UploadDriverPicResponse.length() - 1);
        } else {
            UploadDriverPicResponse = "empty";
        }
        intent.putExtra("response", UploadDriverPicResponse);
        intent.putExtra("is_has_photos", true);
        intent.putStringArrayListExtra("selected_photo", selectedCarPhotos);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Kept server keys come first, then newly uploaded keys, each followed by ';', and the last
     * ';' is then cut. Example: netPicList [A] with upLoadList [k1] gives "A;k1". When both lists
     * are empty, the response stays "" rather than "empty".
     */
    private void finishModifyImgs() {//全部修改以后回掉到修改车辆
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        String fileName = "benerp";
        File appDir = new File(file, fileName);
        ImageUtil.delete(appDir);
        mLoadDialog.dismiss();
        UploadDriverPicResponse = "";
        for (int m = 0; m < netPicList.size(); m++) {
            UploadDriverPicResponse += netPicList.get(m).toString() + ";";
            Log.i("TestForUpLoad1", "process-response" + UploadDriverPicResponse);
        }
        for (int i = 0; i < upLoadList.size(); i++) {
            if (UploadDriverPicResponse.equals("")) {
                UploadDriverPicResponse = upLoadList.get(i).toString() + ";";
                Log.i("TestForUpLoad101", "process-response" + UploadDriverPicResponse);
            } else {
                UploadDriverPicResponse += upLoadList.get(i).toString() + ";";
                Log.i("TestForUpLoad2", "process-response" + UploadDriverPicResponse);
            }
        }
        Log.i("TestForUpLoad", "end-response" + UploadDriverPicResponse);
        Intent intent = new Intent();
        if (UploadDriverPicResponse.length() > 1) {
            UploadDriverPicResponse = UploadDriverPicResponse.substring(0, UploadDriverPicResponse.length() - 1);
        }
        intent.putExtra("response", UploadDriverPicResponse);
        intent.putExtra("is_has_photos", true);
        intent.putStringArrayListExtra("selected_photo", selectedCarPhotos);
        setResult(RESULT_OK, intent);
        finish();
    }

}
