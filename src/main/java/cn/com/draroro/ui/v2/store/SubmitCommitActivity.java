/*
 * Collects a star rating, a text comment of at least 15 characters and up to four photos for one
 * order, then posts them to the server. onCreate starts a token request whose reply creates the
 * Qiniu UploadManager; onClick checks that manager before any photo upload. On submit,
 * UpdateImgsTask compresses and uploads each selected photo off the main thread. Each upload
 * callback records its key in upLoadList and bumps upSuccessCount. When every photo has reported,
 * finishUpImgs joins the surviving keys with ";" into UploadDriverPicResponse and calls
 * commentSubmit. Depending on finish_commment_popup, commentSubmit either shows an image popup or
 * posts a RefreshEvent and closes.
 */
package cn.com.draroro.ui.v2.store;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.PhotoDelAdapter;
import cn.com.draroro.adapter.RecyclerItemClickListener;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.customview.ClearEditText;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.ActivitySelfDialog;
import cn.com.draroro.utils.ImageUtil;
import cn.com.draroro.utils.SDToast;

import com.hss01248.dialog.StyledDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitCommitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Local paths picked by the user; this same list instance is handed to PhotoDelAdapter, so
     * refilling it and notifying the adapter redraws the grid.
     */
    private ArrayList<String> selectedCarPhotos = new ArrayList<>();
    private PhotoDelAdapter photoCarAdapter;
    private static final int NOTIFY_REFRESH = 0;
    /**
     * Synchronized because keys are added on the AsyncTask worker thread in upLoadImg and removed
     * from upload completion callbacks.
     */
    private List<String> upLoadList = Collections.synchronizedList(new ArrayList<String>());
    /**
     * picCount is the picker's selection limit. upSuccessCount counts every finished upload,
     * failed ones included, because it is incremented whether or not info.isOK().
     */
    private int picCount = 4,
            upSuccessCount = 0;
    /**
     * UploadDriverPicResponse holds the ";"-joined upload keys sent as comment_images; the other
     * strings come from the launching Intent.
     */
    private String qiNiuToken, UploadDriverPicResponse, activity_order_name, activity_order_id,
            comment_money_desc_first, comment_money_desc_two, comment_money_desc_three,
            finish_commment_popup, comment_popup_image_url;
    private UploadManager uploadManager;
    private ActivitySelfDialog dialog;

    private Button submit;
    private TextView service_order_title, comment_text1, comment_text2, comment_text3;
    private ClearEditText edit_comment_content;
    private RatingBar rating_all_star;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_comment);
        // Requested before the views are set up so the upload manager can be ready before the user
        // submits; until the reply arrives uploadManager stays null.
        getQiNiuToken();
        initHeadView("评价", true, false);
        picCount = 4;
        initView();
        init();
        initPhotoSelect();
    }

    private void initView() {
        service_order_title = (TextView) findViewById(R.id.service_order_title);
        rating_all_star = (RatingBar) findViewById(R.id.rating_all_star);
        edit_comment_content = (ClearEditText) findViewById(R.id.edit_comment_content);

        comment_text1 = (TextView) findViewById(R.id.comment_text1);
        comment_text2 = (TextView) findViewById(R.id.comment_text2);
        comment_text3 = (TextView) findViewById(R.id.comment_text3);

        submit = (Button) findViewById(R.id.aul_pic_complete);
        submit.setOnClickListener(this);
    }

    private void init() {
        activity_order_name = getIntent().getStringExtra("activity_order_name");
        activity_order_id = getIntent().getStringExtra("activity_order_id");
        comment_money_desc_first = getIntent().getStringExtra("comment_money_desc_first");
        comment_money_desc_two = getIntent().getStringExtra("comment_money_desc_two");
        comment_money_desc_three = getIntent().getStringExtra("comment_money_desc_three");
        finish_commment_popup = getIntent().getStringExtra("finish_commment_popup");
        comment_popup_image_url = getIntent().getStringExtra("comment_popup_image_url");

        service_order_title.setText(activity_order_name);
        comment_text1.setText(comment_money_desc_first);
        comment_text2.setText(comment_money_desc_two);
        comment_text3.setText(comment_money_desc_three);
    }

    private void getQiNiuToken() {
        // Sends no parameters. Failure and error are ignored, so the manager stays unset until
        // onClick requests the token again.
        InterfaceServer.getInstance().sendPost(null, "qiniu/get_token", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String data = getResponseData(jsonStr);
                try {
                    // If the reply lacks "token", the exception is caught and initQiNiu is never
                    // reached.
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
        // Files above 512 KB are put in 256 KB chunks; with no recorder, chunk progress is not
        // stored for resuming an interrupted upload.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)
                .putThreshhold(512 * 1024)
                .connectTimeout(10)
                .responseTimeout(60)
                .recorder(null)
                .build();
        // A repeated token fetch keeps the first manager; only qiNiuToken is refreshed, and
        // upLoadImg reads that field on every upload.
        if (uploadManager == null) {
            uploadManager = new UploadManager(config);
        }
    }

    private void initPhotoSelect() {
        RecyclerView recyclerCarView = (RecyclerView) findViewById(R.id.recycler_upload_car_pic);

        photoCarAdapter = new PhotoDelAdapter(this, selectedCarPhotos);
        // Four columns, matching the four-photo limit.
        recyclerCarView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerCarView.setAdapter(photoCarAdapter);
        recyclerCarView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // view type 1 is the "add photo" item
                        if (photoCarAdapter.getItemViewType(position) == 1) {
                            // The current selection is passed in, so the picker returns the full
                            // new list rather than additions.
                            PhotoPicker.builder()
                                    .setPhotoCount(9)
                                    .setGridColumnCount(4)
                                    .setPhotoCount(picCount)
                                    .setShowCamera(true)
                                    .setPreviewEnabled(false)
                                    .setSelected(selectedCarPhotos)
                                    .start(SubmitCommitActivity.this);
                        } else {
                            PhotoPreview.builder()
                                    .setPhotos(selectedCarPhotos)
                                    .setCurrentItem(position)
                                    .start(SubmitCommitActivity.this);
                        }
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker and the preview both return their list under "SELECTED_PHOTOS"; clearing
        // before addAll makes that list replace the old selection.
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            if (data != null) {
                List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                selectedCarPhotos.clear();
                selectedCarPhotos.addAll(photos);
                // The refresh goes through the handler so notifyDataSetChanged runs from the main
                // thread's message queue.
                handler.sendEmptyMessage(NOTIFY_REFRESH);
            }
        }
    }

    /**
     * Created without a Looper argument, so it binds to the thread building the activity, the main
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == NOTIFY_REFRESH) {
                photoCarAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aul_pic_complete:
                // The untrimmed text is tested for emptiness first, so "   " passes here but trims
                // to 0 and gets the 15-character message. Only the ends are trimmed: "  hello  "
                // counts as 5.
                if (TextUtils.isEmpty(edit_comment_content.getText().toString())) {
                    SDToast.showToast("请填写评论内容！");
                } else if (edit_comment_content.getText().toString().trim().length() < 15) {
                    SDToast.showToast("评论内容不得少于15字！");
                } else if (selectedCarPhotos.size() > 0 && uploadManager == null) {
                    SDToast.showToast("图片上传准备中，请稍后重试！");
                    getQiNiuToken();
                } else {
                    StyledDialog.buildLoading().show();
                    // Cleared per attempt so keys from an earlier submit are not sent again.
                    upLoadList.clear();
                    if (selectedCarPhotos.size() > 0) {
                        UpdateImgsTask updateTextTask = new UpdateImgsTask(this);
                        updateTextTask.execute();
                    } else {
                        // Without photos, comment_images is sent as "" and the upload step is
                        // skipped.
                        UploadDriverPicResponse = "";
                        commentSubmit();
                    }
                }
                break;
        }
    }

    /**
     * Runs upLoadImg for each photo off the main thread because compression reads and writes
     * files. Completion is detected in the upload callbacks, not in onPostExecute, so the return
     * value is always null.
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
            // Reset per run so the completion check in upLoadImg compares against this submit's
            // photos only.
            upSuccessCount = 0;
            UploadDriverPicResponse = "";
            List<String> mdirs = new ArrayList<String>();
            for (int i = 0; i < selectedCarPhotos.size(); i++) {
                upLoadImg(selectedCarPhotos.get(i));
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer integer) {
        }

    }

    private void upLoadImg(String photos) {
        // Each upload gets a random key under "qiniu_cars/". It is added before the upload starts,
        // so upLoadList keeps selection order and failures are removed later.
        String key = "qiniu_cars/" + UUID.randomUUID() + ".jpg";
        upLoadList.add(key);
        String token = qiNiuToken;
        File f = new File(photos);
        // The compressed copy is uploaded, not the original file.
        File newFile = ImageUtil.compreBySizeAndQualty(this, f, "" + UUID.randomUUID());

        uploadManager.put(newFile, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // A failed upload drops its key but still counts toward completion. For
                        // example, with three photos and one failure, finishUpImgs still runs and
                        // comment_images carries two keys.
                        if (!info.isOK()) {
                            upLoadList.remove(key);
                        }
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                        upSuccessCount++;
                        // Compared with the selection size at callback time, so finishUpImgs fires
                        // once, when the last photo reports.
                        if (upSuccessCount == selectedCarPhotos.size()) {
                            finishUpImgs();
                        }
                    }
                }, null);
    }

    /**
     * Clears the "benerp" folder under the public Pictures directory via ImageUtil.delete, then
     * builds the image list and submits the comment.
     */
    private void finishUpImgs() {
        File appDir;
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        String fileName = "benerp";
        appDir = new File(file, fileName);
        ImageUtil.delete(appDir);

        UploadDriverPicResponse = "";
        // Each key is followed by ";". For keys a and b this gives "a;b;", and the trim below
        // turns it into "a;b".
        for (int i = 0; i < upLoadList.size(); i++) {
            if (i == 0) {
                UploadDriverPicResponse = upLoadList.get(i).toString() + ";";
            } else {
                UploadDriverPicResponse = UploadDriverPicResponse + upLoadList.get(i).toString() + ";";
            }
        }
        // An empty list leaves "" and stays "", so the trailing separator is cut only when at
        // least one key exists.
        if (UploadDriverPicResponse.length() > 1) {
            UploadDriverPicResponse = UploadDriverPicResponse.substring(0, UploadDriverPicResponse.length() - 1);
        } else {
            UploadDriverPicResponse = "";
        }

        commentSubmit();
    }

    private void commentSubmit(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("client_id", App.userLoginInfo.getClient_id());
        params.put("token", "" + App.userLoginInfo.getToken());
        params.put("activity_order_id", "" + activity_order_id);
        params.put("comment", "" + edit_comment_content.getText().toString());
        params.put("comment_images", "" + UploadDriverPicResponse);
        // getRating returns a float, so four stars are sent as "4.0".
        params.put("star", "" + rating_all_star.getRating());
        InterfaceServer.getInstance().sendPost(params, "mendian/add_mendian_order_comment", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                StyledDialog.dismissLoading();
                getResponseStatus(jsonStr);
                // getResponseStatus parses the reply first; code and msg are read after it to
                // choose between success handling and showing the server message.
                if (code == Status.SUCCESS) {
                    // "y" shows the popup image; both popup buttons also post RefreshEvent and
                    // close, so either path refreshes listeners before finishing.
                    if (finish_commment_popup.equals("y")) {
                        showDialog(comment_popup_image_url);
                    } else {
                        EventBus.getDefault().post(new Status.RefreshEvent());
                        finish();
                    }
                } else {
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                // On failure or error the loading dialog is dismissed and the screen stays open,
                // so the user can submit again.
                StyledDialog.dismissLoading();
            }

            @Override
            public void onError(String reason) {
                StyledDialog.dismissLoading();
            }
        });
    }

    private void showDialog(String url) {
        dialog = new ActivitySelfDialog(this,false);
        dialog.setDialogImg(this,url);
        // The confirm and cancel buttons behave identically: dismiss, broadcast the refresh, close
        // the activity.
        dialog.setYesOnclickListener("确定", new ActivitySelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                EventBus.getDefault().post(new Status.RefreshEvent());
                finish();
            }
        });
        dialog.setNoOnclickListener("取消", new ActivitySelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
                EventBus.getDefault().post(new Status.RefreshEvent());
                finish();
            }
        });
        // The window is resized after show() to the screen's full width and height.
        dialog.show();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度设置为屏幕
        p.height = d.getHeight();    //高度设置为屏幕
        dialog.getWindow().setAttributes(p);     //设置生效
    }
}
