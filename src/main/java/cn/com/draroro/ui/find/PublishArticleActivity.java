/*
 * Lets the user write an article as a title plus a rich-text body and post it to "post/add_post".
 * Images can be added only after a Qiniu upload token has been fetched. Picked photos are
 * compressed, saved and uploaded to Qiniu on an io thread, and each successful upload's URL is
 * inserted into the editor on the main thread. Publishing turns the editor blocks into HTML and is
 * refused while uploads are running or when the title is too short. The upload batch shares
 * qiNiuToken, uploadManager, count and isUpLoading across onCreate, the picker result and the
 * upload callbacks.
 */
package cn.com.draroro.ui.find;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivityNew;
import cn.com.draroro.model.Note;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.ImageUtil;
import cn.com.draroro.utils.ImageUtilsArc;
import cn.com.draroro.utils.SDToast;
import cn.com.draroro.utils.ScreenUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.sendtion.xrichtext.RichTextEditor;
import com.sendtion.xrichtext.SDCardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PublishArticleActivity extends BaseActivityNew {
    private EditText et_new_title;
    private ImageView publish_img_select;
    /**
     * Stays null until the token request succeeds; callGallery refuses to open the picker while it
     * is null.
     */
    private String qiNiuToken;
    /**
     * Number of finished uploads in the current batch, successful or not; reset when a batch
     * starts and compared with the batch size.
     */
    private int count = 0;
    private UploadManager uploadManager;
    private Subscription subsInsert;
    private RichTextEditor et_new_content;
    private ProgressDialog insertDialog;
    private int screenWidth;
    private int screenHeight;
    private Subscription subsLoading;
    private ProgressDialog loadingDialog;
    private boolean isUpLoading = false;            //图片是否正在上传
    private String myContent;
    private String myGroupName;
    private String myTitle;
    private String myNoteTime;
    private Note note;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_article);
        initHeadViewNoStatus("发表文章",true,true);
        // The header's right text acts as the publish button.
        getRightText().setText("发表");
        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNoteData(false);
            }
        });
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.trans_half));
        }
        initView();
        // The upload manager is built here, before the token arrives; the token request below runs
        // asynchronously.
        initQiNiu();
        getQiNiuToken();
    }

    private void initView() {
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);

        insertDialog = new ProgressDialog(this);
        insertDialog.setMessage("正在插入图片...");
        insertDialog.setCanceledOnTouchOutside(false);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("图片解析中...");
        loadingDialog.setCanceledOnTouchOutside(false);

        et_new_title = (EditText) findViewById(R.id.et_new_title);
        et_new_content = (RichTextEditor) findViewById(R.id.et_new_content);
        publish_img_select = (ImageView) findViewById(R.id.publish_img_select);
        publish_img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callGallery();
            }
        });
    }

    private void callGallery() {
        // Without a token, the picker is not opened; another token request starts and the user is
        // asked to try again.
        if (qiNiuToken == null) {
            getQiNiuToken();
            SDToast.showToast("图片上传准备中，请稍后再试");
            return;
        }
        // Up to 5 photos, with camera, GIFs and preview; the result comes back to onActivityResult
        // under request code 233.
        PhotoPicker.builder()
                .setPhotoCount(5)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(true)
                .start(this, 233);
    }


    private void saveNoteData(final boolean autoSave) {
        String noteTitle = et_new_title.getText().toString();
        // The HTML body is built before the checks, so it holds the image URLs uploaded so far.
        final String noteContent = getEditData();
        // isUpLoading is set in upLoadImg and cleared when the last upload of the batch completes.
        if (isUpLoading) {
            SDToast.showToast("正在上传图片，请稍后尝试发布!");
        } else {
            // length() counts UTF-16 chars, so ten Chinese characters pass, while a title such as
            // "abc" (3) is rejected.
            if (noteTitle.length() < 10) {
                SDToast.showToast("标题至少10个字");
                return;
            }
            submitArticle(noteTitle, noteContent);
        }
    }


    /**
     * 拼接返回的内容
     *
     * @return
     */
    private String getEditData() {
        // Each block becomes <p>text</p> or an img tag; if a block has text, its text wins; blocks
        // with neither are dropped. For example, text "hi" then an image gives "<p>hi</p><img
        // src=\"URL\"/>".
        List<RichTextEditor.EditData> editList = et_new_content.buildEditData();
        StringBuffer content = new StringBuffer();
        for (RichTextEditor.EditData itemData : editList) {
            if (itemData.inputStr != null) {
                content.append("<p>").append(itemData.inputStr).append("</p>");
            } else if (itemData.imagePath != null) {
                content.append("<img src=\"").append(itemData.imagePath).append("\"/>");     //  <img src="xxxxxxxxxxxxxxx"/>
            }
        }
        return content.toString();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a null intent is ignored.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 233) {
                //获取选择器返回的数据
                insertImagesSync(data);
            }
        }
    }

    /**
     * 异步方式插入图片
     *
     * @param data
     */
    private void insertImagesSync(final Intent data) {
        // Shown before any work; it is dismissed only by onCompleted or onError of the observer
        // below.
        insertDialog.show();
        subsInsert = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    et_new_content.measure(0, 0);       //令编辑框具有一个可以在屏幕上显示的尺寸
                    int width = ScreenUtils.getScreenWidth(PublishArticleActivity.this);
                    int height = ScreenUtils.getScreenHeight(PublishArticleActivity.this);
                    // The picker returns file paths under the "SELECTED_PHOTOS" key.
                    ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");     //图片选择器
                    // Reset so completions from an earlier batch do not count toward this one.
                    count = 0;
                    for (String imagePath : photos) {
                        // Scaled down to screen bounds and saved to the SD card; upLoadImg then
                        // compresses the saved file again before uploading.
                        Bitmap bitmap = ImageUtilsArc.getSmallBitmap(imagePath, width, height);     //将图片进行压缩
                        imagePath = SDCardUtil.saveToSdCard(bitmap);
                        // Uploads are asynchronous, so this loop ends before they finish; the
                        // upload callback emits the URLs and the completion later.
                        upLoadImg(imagePath, subscriber, photos.size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception while compressing or saving clears the uploading flag, so
                    // publishing is no longer blocked, and reports the error to the observer.
                    isUpLoading = false;
                    subscriber.onError(e);
                }
            }
        })
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        insertDialog.dismiss();
                        // Adds a text block at the last index, so the body ends with an editable
                        // line after the images.
                        et_new_content.addEditTextAtIndex(et_new_content.getLastIndex(), " ");
                        SDToast.showToast("图片插入成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        insertDialog.dismiss();
                        SDToast.showToast("图片插入失败:" + e.getMessage());
                    }

                    @Override
                    public void onNext(String imagePath) {
                        // The URL is inserted at the width measured earlier on the editor.
                        et_new_content.insertImage(imagePath, et_new_content.getMeasuredWidth());
                    }
                });
    }


    // 发布文章
    private void submitArticle(String post_title, String post_content) {
        // The regex is an escaped newline, so each line break becomes <br>; for example, "a\nb"
        // becomes "a<br>b".
        String s = post_content.replaceAll("\\\n", "<br>");
        Map<String, String> parms = new HashMap<>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("post_title", post_title);
        parms.put("post_content", s);
        InterfaceServer.getInstance().sendPost(parms, "post/add_post", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    // Result code 10080 reports a successful publish to the caller; msg is shown
                    // whether or not the post succeeded.
                    setResult(10080);
                    finish();
                }
                SDToast.showToast(msg);
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                SDToast.showToast("发布失败");
            }

            @Override
            public void onError(String reason) {
                SDToast.showToast("发布失败:" + reason);
            }
        });
    }

    // 获取七牛token
    private void getQiNiuToken() {
        InterfaceServer.getInstance().sendPost(null, "qiniu/get_token", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String data = getResponseData(jsonStr);
                // With no data the token stays null, and the next gallery tap requests it again.
                if (data == null) {
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data.toString());
                    // The token is read from the "token" field of the data object.
                    qiNiuToken = jsonObject.getString("token");
                    // Creates the manager only if onCreate did not already create it.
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
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)      //分片上传时，每片的大小
                .putThreshhold(512 * 1024)  //启用分片上传阀值
                .connectTimeout(10)         //链接超时
                .responseTimeout(60)        //服务器响应超时
                .recorder(null)
                .build();
        // The manager is created once; later calls build a config but keep the existing manager.
        if (uploadManager == null) {
            uploadManager = new UploadManager(config);
        }
    }

    // 上传图片
    private void upLoadImg(String imagePath, final Subscriber<? super String> subscriber, final int size) {
        isUpLoading = true;
        // A random UUID key under "qiniu_cars/" keeps uploads from overwriting each other; the
        // token is read once per upload.
        String key = "qiniu_cars/" + UUID.randomUUID() + ".jpg";
        String token = qiNiuToken;
        File f = new File(imagePath);
        File newFile = ImageUtil.compreBySizeAndQualty(this, f, "" + UUID.randomUUID());
        uploadManager.put(newFile, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // A failed upload is only toasted and not emitted, but it still counts toward the
                // batch; for example, with 3 photos and the second failing, 2 URLs are inserted
                // and the batch still completes.
                if (!info.isOK()) {
                    SDToast.showToast("上传失败");
                } else {
                    subscriber.onNext("http://images.example/" + key);
                }
                count++;

                // size is the number of photos picked, so the batch ends once every upload has
                // reported back.
                if (size == count) { //上传完毕
                    isUpLoading = false;
                    subscriber.onCompleted();
                }
            }
        }, null);

    }

    @Override
    protected void onDestroy() {
        if (subsInsert != null) {
            // Unsubscribing stops the observer from touching the editor or dialog after the
            // activity is destroyed.
            subsInsert.unsubscribe();
        }
        super.onDestroy();
    }
}
