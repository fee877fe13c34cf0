/*
 * Lets the user edit an existing car-insurance application passed in as a serialized ProtectModel.
 * It prefills the contact number, the third-party amount and the coverage checkboxes, then
 * downloads the previously stored vehicle-license and ID-card images into the app cache so they
 * show in two photo grids. On submit it validates the form and finds which selected photos are new
 * by comparing their paths with the downloaded ones. It uploads only the new photos through a
 * Qiniu UploadManager built once the token request answers, and posts every field to the update
 * endpoint when the last upload reports back. The parms map, carImg, sfzImg, sfzKeys and the two
 * image counters are shared by the click handler, the background tasks and the upload callbacks.
 */
package cn.com.draroro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.InsurancePhotoAdapter;
import cn.com.draroro.adapter.RecyclerItemClickListener;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.customview.ClearEditText;
import cn.com.draroro.model.ProtectModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.ImageUtil;
import cn.com.draroro.utils.SDToast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.hss01248.dialog.StyledDialog;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyInsuranceActivity extends BaseActivity {

    private Context mContext;
    private UploadManager uploadManager;
    /**
     * Request body for update/baoxian. uploadData clears it on each submit, then submitToServer
     * and getCheckBoxData fill it again.
     */
    Map<String, String> parms = new HashMap<String, String>();
    /**
     * Set by whichever photo grid was tapped last, and read in onActivityResult to decide which
     * list the picker result replaces.
     */
    private int selectType;//用于区分行驶证和身份证
    private static final int CAR_UPLOAD = 1001;
    private static final int SFZ_UPLOAD = 1002;
    /**
     * The adapters hold these same list instances, so every change to a list must be followed by
     * notifyDataSetChanged on its adapter.
     */
    private ArrayList<String> selectedPhotosCar = new ArrayList<>();
    private ArrayList<String> selectedPhotosSfz = new ArrayList<>();
    private InsurancePhotoAdapter photoAdapterCar;
    private InsurancePhotoAdapter photoAdapterSfz;
    private String qiNiuToken;
    /**
     * Holds the cached paths of both car and ID photos. A selected path found here counts as
     * unchanged and is not uploaded again.
     */
    private List<String> netImgsList = new ArrayList<>();//用于放置从网络下载的图片之本地路径，用于和选择的文件路径进行比较
    /**
     * Maps the cached path of each downloaded ID photo to its original server key, so an unchanged
     * ID photo can reuse that key.
     */
    private Map<String, String> netPicMap = new HashMap<>();
    private int picCount = 1;
    private ProtectModel mProtectModel;
    private CheckBox cb_jqx,cb_shangyexian,cb_1, cb_2, cb_3, cb_4, cb_5, cb_6, cb_7, cb_8, cb_9, cb_10, cb_11;
    private TextView rb30,rb50,rb100;
    private LinearLayout ll_jiaoqiangxian;
    private ClearEditText new_add_mobile;
    private Button btnSubmit;

    /**
     * Value sent as xingshizheng_image. It starts as the model's original string and is replaced
     * by the key of a successful car upload.
     */
    private String carImg="";
    /**
     * Semicolon-separated ID-card keys, built by joinSfzKeys from sfzKeys.
     */
    private String sfzImg="";
    /**
     * One slot per selected ID photo, in grid order. Each slot holds either the original key or a
     * freshly uploaded key; a null slot is skipped when joining.
     */
    private String[] sfzKeys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_create);
        mContext = this;
        initHeadView("汽车保险",true,false);
        // The grids and views have to exist before getAndSetPreData runs, because it writes into
        // the views and its download thread notifies both adapters.
        initCarPhotoSelect();
        initSfzPhotoSelect();
        initView();
        // The token arrives asynchronously, so uploadManager stays null until it does; uploadData
        // checks for that case.
        getQiNiuToken();
        getAndSetPreData();
    }

    /**
     * Expects a ProtectModel under the "model" extra. A null bundle or a missing extra would fail
     * on the first getter call.
     */
    private void getAndSetPreData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mProtectModel = (ProtectModel) bundle.getSerializable("model");
        ProtectModel  m = mProtectModel;

        new_add_mobile.setText(m.getApply_mobile());
        // The three branches mirror the click handlers below. Any value other than "30", "50" or
        // "100" leaves all three options on the "0" tag set in initView.
        if (!TextUtils.isEmpty(m.getDisanzhe())){
            //disanzhe的值为30\50\100
            if (m.getDisanzhe().equals("30")){
                Drawable rightDrawable = getResources().getDrawable(
                        R.mipmap.ic_select_single);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                rb30.setCompoundDrawables(rightDrawable, null, null, null);
                rb30.setTag("1");//已选择

                Drawable rightDrawable1 = getResources().getDrawable(
                        R.mipmap.ic_unselect_single);
                rightDrawable1.setBounds(0, 0, rightDrawable1.getMinimumWidth(), rightDrawable1.getMinimumHeight());
                rb50.setCompoundDrawables(rightDrawable1, null, null, null);
                rb50.setTag("0");//未选择
                rb100.setCompoundDrawables(rightDrawable1, null, null, null);
                rb100.setTag("0");//未选择
            }
            if (m.getDisanzhe().equals("50")){
                Drawable rightDrawable = getResources().getDrawable(
                        R.mipmap.ic_select_single);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                rb50.setCompoundDrawables(rightDrawable, null, null, null);
                rb50.setTag("1");//已选择

                Drawable rightDrawable1 = getResources().getDrawable(
                        R.mipmap.ic_unselect_single);
                rightDrawable1.setBounds(0, 0, rightDrawable1.getMinimumWidth(), rightDrawable1.getMinimumHeight());
                rb30.setCompoundDrawables(rightDrawable1, null, null, null);
                rb30.setTag("0");//未选择
                rb100.setCompoundDrawables(rightDrawable1, null, null, null);
                rb100.setTag("0");//未选择
            }
            if (m.getDisanzhe().equals("100")){
                Drawable rightDrawable = getResources().getDrawable(
                        R.mipmap.ic_select_single);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                rb100.setCompoundDrawables(rightDrawable, null, null, null);
                rb100.setTag("1");//已选择

                Drawable rightDrawable1 = getResources().getDrawable(
                        R.mipmap.ic_unselect_single);
                rightDrawable1.setBounds(0, 0, rightDrawable1.getMinimumWidth(), rightDrawable1.getMinimumHeight());
                rb30.setCompoundDrawables(rightDrawable1, null, null, null);
                rb30.setTag("0");//未选择
                rb50.setCompoundDrawables(rightDrawable1, null, null, null);
                rb50.setTag("0");//未选择
            }
        }
        //值为“y”时选中
        setCheckBox(cb_jqx,m.getJiaoqiang());
        setCheckBox(cb_shangyexian,m.getShangye());
        setCheckBox(cb_1,m.getJidongche_sunshi());
        setCheckBox(cb_2,m.getBujimianpei());
        setCheckBox(cb_3,m.getChehuahen());
        setCheckBox(cb_4,m.getBoli());
        setCheckBox(cb_5,m.getDaoqiang());
        setCheckBox(cb_6,m.getCheshangrenyuan_zenren());
        setCheckBox(cb_7,m.getFadongji());
        setCheckBox(cb_8,m.getZiran());
        setCheckBox(cb_9,m.getSheshui());
        setCheckBox(cb_10,m.getSiji());
        setCheckBox(cb_11,m.getZuowei());

        //在子线程中下载原有图片并保存到本地
        StyledDialog.buildLoading().show();
        // Glide's blocking get() inside downPhoto must not run on the main thread, so downloads
        // happen here. Car images finish before ID images start, and the loading dialog shown
        // above is dismissed at the end of addSfzImages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                addCarImages(mProtectModel.getXingshizheng_image());
                addSfzImages(mProtectModel.getShenfenzheng_image());
            }
        }).start();

    }

    /*
        添加行驶证元素，因为是放到子线程中，所以用handler通信
     */
    private void addCarImages(String picListString) {
        // A null list skips both the downloads and the grid refresh.
        List<String> picList = ImageUtil.getPicList(picListString);
        if (picList!=null){
            for(int i=0;i<picList.size();i++){
                // Each stored key is appended to a fixed image base URL to form the download
                // address.
                String picUrl = "http://img-cdn.example/"+picList.get(i).toString();
                // downPhoto returns an empty string when the download or write fails, and such a
                // path is not added to the list.
                String file =downPhoto(picUrl);
                if (!TextUtils.isEmpty(file)) {
                    selectedPhotosCar.add(file);
                }
            }
            // At this point selectedPhotosCar holds only downloaded files, so every entry is
            // marked as unchanged.
            netImgsList.addAll(selectedPhotosCar);//姑且让所有的网络图片放在这里
            // Message 0 refreshes the car grid through the main-thread handler.
            handler.sendEmptyMessage(0);
        }
    }
    /*
        添加身份证元素，因为是放到子线程中，所以用handler通信
     */
    private void addSfzImages(String picListString) {
        List<String> picList = ImageUtil.getPicList(picListString);
        if (picList!=null){
            for(int i=0;i<picList.size();i++){
                String picUrl = "http://img-cdn.example/"+picList.get(i).toString();
                String file =downPhoto(picUrl);
                if (!TextUtils.isEmpty(file)) {
                    selectedPhotosSfz.add(file);
                    // Only ID photos record their original key, because only sfzKeys reuses keys
                    // per photo. Unchanged car photos instead keep carImg at the model's original
                    // value.
                    netPicMap.put(file, picList.get(i));
                }
            }
            netImgsList.addAll(selectedPhotosSfz);//姑且让所有的网络图片放在这里
            // Message 1 refreshes the ID grid.
            handler.sendEmptyMessage(1);
        }
        // Runs even when the list is null, so the loading dialog is dismissed whatever the stored
        // value was.
        StyledDialog.dismissLoading();
    }

    /*
        根据图片链接，获取bitmap然后保存到本地
     */
    private String downPhoto(String url){
        // Stays empty when Glide throws or returns no bitmap, and the callers then skip the entry.
        String outPath="";
        FileOutputStream fos = null;
        try {

            // get() blocks the calling thread until the image is decoded at its full size.
            Bitmap bitmap = Glide.with(this)
                    .load(url) // 加载网络地址
                    .asBitmap()
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
            if (bitmap != null) {
                File file = getCacheDir().getAbsoluteFile();//获取应用私有缓存目录
                // submitToServer deletes this same folder before posting.
                File appDir = new File(file, "benerp_clients");//缓存目录下的文件夹
                if (!appDir.exists()) {
                    appDir.mkdirs();//若是文件夹不存在就创建
                }
                // The name comes from the current millisecond, e.g. 1500000000000.png.
                String fileName = System.currentTimeMillis() + ".png"; //时间毫秒数
                File currentFile = new File(appDir, fileName);
                outPath = currentFile.getAbsolutePath();
                try {
                    fos = new FileOutputStream(currentFile);
                    // PNG is lossless, so the quality argument of 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100,fos);
                    fos.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed in finally, so the file handle is released whether or
                    // not the write threw.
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
            e.printStackTrace();
        }

        return outPath;
    }

    /**
     * Only the exact string "y" checks the box. Null or any other value leaves it unchecked.
     */
    private void setCheckBox(CheckBox c,String s){
        if ("y".equals(s)){
            c.setChecked(true);
        }else {
            c.setChecked(false);
        }
    }


    private void initView() {
        new_add_mobile = (ClearEditText) findViewById(R.id.new_add_mobile);
        btnSubmit = (Button) findViewById(R.id.insurance_submit);
        // Every tap on submit restarts the full validate, upload and post sequence in uploadData.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadData();
            }
        });
        rb30 = (TextView) findViewById(R.id.rb_30);
        // Tags "0"/"1" record the selection state of the three amount options; getCheckBoxData and
        // the click handlers read them.
        rb30.setTag("0");

        rb50 = (TextView) findViewById(R.id.rb_50);
        rb50.setTag("0");

        rb100 = (TextView) findViewById(R.id.rb_100);
        rb100.setTag("0");

        rb30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping an unselected option selects it and clears the other two, so at most one
                // is ever "1". Tapping the selected one clears it and leaves none selected.
                if (rb30.getTag().equals("0")){
                    Drawable rightDrawable = getResources().getDrawable(
                            R.mipmap.ic_select_single);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    rb30.setCompoundDrawables(rightDrawable, null, null, null);
                    rb30.setTag("1");//已选择

                    Drawable rightDrawable1 = getResources().getDrawable(
                            R.mipmap.ic_unselect_single);
                    rightDrawable1.setBounds(0, 0, rightDrawable1.getMinimumWidth(), rightDrawable1.getMinimumHeight());
                    rb50.setCompoundDrawables(rightDrawable1, null, null, null);
                    rb50.setTag("0");//未选择
                    rb100.setCompoundDrawables(rightDrawable1, null, null, null);
                    rb100.setTag("0");//未选择
                }else {
                    Drawable rightDrawable1 = getResources().getDrawable(
                            R.mipmap.ic_unselect_single);
                    rightDrawable1.setBounds(0, 0, rightDrawable1.getMinimumWidth(), rightDrawable1.getMinimumHeight());
                    rb30.setCompoundDrawables(rightDrawable1, null, null, null);
                    rb30.setTag("0");//未选择
                }

            }
        });
        rb50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same one-of-three logic as rb30, centred on the 50 option.
                if (rb50.getTag().equals("0")){
                    Drawable rightDrawable = getResources().getDrawable(
                            R.mipmap.ic_select_single);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    rb50.setCompoundDrawables(rightDrawable, null, null, null);
                    rb50.setTag("1");//已选择

                    Drawable rightDrawable1 = getResources().getDrawable(
                            R.mipmap.ic_unselect_single);
                    rightDrawable1.setBounds(0, 0, rightDrawable1.getMinimumWidth(), rightDrawable1.getMinimumHeight());
                    rb30.setCompoundDrawables(rightDrawable1, null, null, null);
                    rb30.setTag("0");//未选择
                    rb100.setCompoundDrawables(rightDrawable1, null, null, null);
                    rb100.setTag("0");//未选择
                }else {
                    Drawable rightDrawable1 = getResources().getDrawable(
                            R.mipmap.ic_unselect_single);
                    rightDrawable1.setBounds(0, 0, rightDrawable1.getMinimumWidth(), rightDrawable1.getMinimumHeight());
                    rb50.setCompoundDrawables(rightDrawable1, null, null, null);
                    rb50.setTag("0");//未选择
                }
            }
        });
        rb100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same one-of-three logic, centred on the 100 option.
                if (rb100.getTag().equals("0")){
                    Drawable rightDrawable = getResources().getDrawable(
                            R.mipmap.ic_select_single);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    rb100.setCompoundDrawables(rightDrawable, null, null, null);
                    rb100.setTag("1");//已选择

                    Drawable rightDrawable1 = getResources().getDrawable(
                            R.mipmap.ic_unselect_single);
                    rightDrawable1.setBounds(0, 0, rightDrawable1.getMinimumWidth(), rightDrawable1.getMinimumHeight());
                    rb30.setCompoundDrawables(rightDrawable1, null, null, null);
                    rb30.setTag("0");//未选择
                    rb50.setCompoundDrawables(rightDrawable1, null, null, null);
                    rb50.setTag("0");//未选择
                }else {
                    Drawable rightDrawable1 = getResources().getDrawable(
                            R.mipmap.ic_unselect_single);
                    rightDrawable1.setBounds(0, 0, rightDrawable1.getMinimumWidth(), rightDrawable1.getMinimumHeight());
                    rb100.setCompoundDrawables(rightDrawable1, null, null, null);
                    rb100.setTag("0");//未选择
                }

            }
        });
        cb_jqx = (CheckBox) findViewById(R.id.cb_jiaoqiangxian);
        ll_jiaoqiangxian = (LinearLayout) findViewById(R.id.ll_jiaoqiangxian);
        // The whole row toggles its checkbox, so a tap anywhere in the row flips it.
        ll_jiaoqiangxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_jqx.setChecked(!cb_jqx.isChecked());
            }
        });
        cb_shangyexian = (CheckBox) findViewById(R.id.cb_shangyexian);
        // Same row-wide toggle for the commercial-insurance checkbox.
        findViewById(R.id.ll_shangyexian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_shangyexian.setChecked(!cb_shangyexian.isChecked());
            }
        });
        cb_1 = (CheckBox) findViewById(R.id.insurance_cb_1);
        cb_2 = (CheckBox) findViewById(R.id.insurance_cb_2);
        cb_3 = (CheckBox) findViewById(R.id.insurance_cb_3);
        cb_4 = (CheckBox) findViewById(R.id.insurance_cb_4);
        cb_5 = (CheckBox) findViewById(R.id.insurance_cb_5);
        cb_6 = (CheckBox) findViewById(R.id.insurance_cb_6);
        cb_7 = (CheckBox) findViewById(R.id.insurance_cb_7);
        cb_8 = (CheckBox) findViewById(R.id.insurance_cb_8);
        cb_9 = (CheckBox) findViewById(R.id.insurance_cb_9);
        cb_10 = (CheckBox) findViewById(R.id.insurance_cb_10);
        cb_11 = (CheckBox) findViewById(R.id.insurance_cb_11);

    }

    /**
     * Only checked boxes add a key, each with the value "y". Since parms was cleared in
     * uploadData, unchecked coverages are left out of the request rather than sent with a value.
     */
    private void getCheckBoxData() {
        //交强险
        if (cb_jqx.isChecked()){
            parms.put("jiaoqiang","y");
        }
        if (cb_shangyexian.isChecked()) parms.put("shangye","y");
        // At most one tag is "1", so at most one disanzhe value is written. With none selected the
        // key is absent.
        if (rb30.getTag().equals("1")){
            parms.put("disanzhe","30");
        }
        if (rb50.getTag().equals("1")){
            parms.put("disanzhe","50");
        }
        if (rb100.getTag().equals("1")){
            parms.put("disanzhe","100");
        }
        if (cb_1.isChecked()){
            parms.put("jidongche_sunshi","y");
        }
        if (cb_2.isChecked()){
            parms.put("bujimianpei","y");
        }
        if (cb_3.isChecked()){
            parms.put("chehuahen","y");
        }
        if (cb_4.isChecked()){
            parms.put("boli","y");
        }
        if (cb_5.isChecked()){
            parms.put("daoqiang","y");
        }
        if (cb_6.isChecked()){
            parms.put("cheshangrenyuan_zenren","y");
        }
        if (cb_7.isChecked()){
            parms.put("fadongji","y");
        }
        if (cb_8.isChecked()){
            parms.put("ziran","y");
        }
        if (cb_9.isChecked()){
            parms.put("sheshui","y");
        }
        if (cb_10.isChecked()){
            parms.put("siji","y");
        }
        if (cb_11.isChecked()){
            parms.put("zuowei","y");
        }
    }

    private void getQiNiuToken() {
        // No parameters are sent; the token request relies on the endpoint alone.
        InterfaceServer.getInstance().sendPost(null, "qiniu/get_token", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // getResponseData pulls the payload out of the raw response, and the token is read
                // from its "token" field.
                String data = getResponseData(jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    qiNiuToken = jsonObject.getString("token");
                    // The upload manager is created only after a token exists.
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
        // Example: a 1,200,000-byte file is above the 524,288-byte threshold, so it goes up in
        // 262,144-byte chunks, five in all.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)  //分片上传时，每片的大小
                .putThreshhold(512 * 1024)  // 启用分片上传阀值
                .connectTimeout(10) // 链接超时，单位秒
                .responseTimeout(60) // 服务器响应超时，单位秒
                .recorder(null)  // 不记录已上传的分片
                .build();
        // Built only once; later token fetches reuse this manager, while the current token is
        // passed to each put call.
        if (uploadManager == null) {
            uploadManager = new UploadManager(config);
        }
    }

    /**
     * 提交数据到服务器
     */
    private void submitToServer() {
        // These base fields go in first; getCheckBoxData adds the coverage fields after them.
        parms.put("order_id", mProtectModel.getOrder_id());
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("mobile", App.userLoginInfo.getMobile());
        parms.put("lm_store_num", App.userLoginInfo.getLm_store_num());

        parms.put("xingshizheng_image", carImg);
        // joinSfzKeys leaves a trailing separator, so "k1;k2;" becomes "k1;k2". The model's
        // original string is passed on unchanged if it has no trailing ";".
        if (sfzImg.endsWith(";")) sfzImg = sfzImg.substring(0, sfzImg.length() - 1);
        parms.put("shenfenzheng_image", sfzImg);
        parms.put("apply_mobile", new_add_mobile.getText().toString());

        getCheckBoxData();

        File root = getCacheDir().getAbsoluteFile();//获取应用私有缓存目录
        File appDir = new File(root, "benerp_clients");//缓存目录下的文件夹
        // Removes the folder of downloaded images before the request is sent.
        ImageUtil.delete(appDir);	//删除上传的缓存图片
        InterfaceServer.getInstance().sendPost(parms, "update/baoxian", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                StyledDialog.dismissLoading();
                // getResponseStatus fills the inherited code and msg fields that are checked
                // below.
                getResponseStatus(jsonStr);
                if (code == Status.SUCCESS) {
                    SDToast.showToast("提交成功，请等待审核！");
                    // Posts a MessageEvent on the default EventBus before closing this screen.
                    EventBus.getDefault().post(new Status.MessageEvent());
                    finish();
                } else {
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

    private void initCarPhotoSelect() {
        RecyclerView recyclerCarView = (RecyclerView) findViewById(R.id.recycler_upload_car);
        photoAdapterCar = new InsurancePhotoAdapter(this, selectedPhotosCar);
        // Two-column vertical staggered grid.
        recyclerCarView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerCarView.setAdapter(photoAdapterCar);
        recyclerCarView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Recorded before either screen opens, so the result reaches the car list.
                selectType = CAR_UPLOAD;
                // View type 1 is the add tile. Any other position opens a full-size preview
                // starting at that photo.
                if (photoAdapterCar.getItemViewType(position) == 1) {
                    //只有最后一张显示具备跳转添加照片
                    PhotoPicker.builder()
                            .setPhotoCount(2)
                            .setGridColumnCount(4)
                            .setPhotoCount(picCount)
                            .setShowCamera(false)
                            .setPreviewEnabled(false)
                            .setSelected(selectedPhotosCar)
                            .start(ModifyInsuranceActivity.this);
                } else {//否则查看大图
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotosCar)
                            .setCurrentItem(position)
                            .start(ModifyInsuranceActivity.this);
                }
            }
        }));
    }

    private void initSfzPhotoSelect() {
        RecyclerView recyclerCarView = (RecyclerView) findViewById(R.id.recycler_upload_sfz);
        photoAdapterSfz = new InsurancePhotoAdapter(this, selectedPhotosSfz);
        recyclerCarView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerCarView.setAdapter(photoAdapterSfz);
        recyclerCarView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Routes the picker or preview result to the ID list.
                selectType = SFZ_UPLOAD;
                // Same add-tile versus preview split as the car grid, but the camera option is
                // shown here.
                if (photoAdapterSfz.getItemViewType(position) == 1) {
                    //只有最后一张显示具备跳转添加照片
                    PhotoPicker.builder()
                            .setPhotoCount(9)
                            .setGridColumnCount(4)
                            .setPhotoCount(2)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .setSelected(selectedPhotosSfz)
                            .start(ModifyInsuranceActivity.this);
                } else {//否则查看大图
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotosSfz)
                            .setCurrentItem(position)
                            .start(ModifyInsuranceActivity.this);
                }
            }
        }));
    }

    /**
     * Number of selected photos, across both grids, that are not in netImgsList and so need
     * uploading.
     */
    private int allImgsCount;
    /**
     * Upload callbacks that have completed so far, whether they succeeded or failed. Submission
     * fires when it reaches allImgsCount.
     */
    private int hasImgsCount = 0;

    private void uploadData() {
        // Checks run in order: contact number, at least one car photo, then exactly two ID photos.
        // The first one that fails shows a toast and stops the submit.
        if (TextUtils.isEmpty(new_add_mobile.getText().toString())) {
            SDToast.showToast("请输入联系方式！");
            return;
        } else if (selectedPhotosCar.size() <= 0) {
            SDToast.showToast("请上传车辆行驶证！");
            return;
        } else if (selectedPhotosSfz.size() != 2) {
            SDToast.showToast("请上传身份证正反两面！");
            return;
        }
        StyledDialog.buildLoading("资料上传中").show();
        // Unchanged car photos keep the original stored value, and only a successful car upload
        // replaces it.
        carImg = mProtectModel.getXingshizheng_image();
        sfzImg = "";
        // Sized to the ID photo count, which is 2 after the check above, so positions line up with
        // selectedPhotosSfz.
        sfzKeys = new String[selectedPhotosSfz.size()];
        parms.clear();

        //统计需要重新上传的照片数量
        allImgsCount = 0;
        for (int i = 0; i < selectedPhotosCar.size(); i++) {
            boolean exist = netImgsList.contains(selectedPhotosCar.get(i).toString());
            if (exist){//存在于更新前的网络图片列表中，则什么都不做，最后填入最开始的图片地址
            } else {
                allImgsCount++;
            }
        }
        for (int i = 0; i < selectedPhotosSfz.size(); i++) {
            boolean exist = netImgsList.contains(selectedPhotosSfz.get(i).toString());
            if (exist){//存在于更新前的网络图片列表中，则什么都不做，最后填入最开始的图片地址
            } else {
                allImgsCount++;
            }
        }
        // With nothing new, the original strings are posted as they are and no upload happens.
        if (allImgsCount == 0){
            //所有照片都是原来的图片，其实是不存在更新的
            carImg = mProtectModel.getXingshizheng_image();
            sfzImg = mProtectModel.getShenfenzheng_image();
            submitToServer();
            return;
        }
        // A null manager means the token has not arrived yet. The dialog is dismissed and the
        // token is requested again so a later tap can proceed.
        if (uploadManager == null) {
            StyledDialog.dismissLoading();
            SDToast.showToast("上传服务未就绪，请稍后重试！");
            getQiNiuToken();
            return;
        }
        //但凡有一张图片不是原来的图片，请求全部重新添加
        hasImgsCount = 0;

        // At most one car task is started: the loop only looks for any new car photo, and the task
        // itself uploads all of them.
        for (int i = 0; i < selectedPhotosCar.size(); i++) {
            boolean exist = netImgsList.contains(selectedPhotosCar.get(i).toString());
            if (!exist) {
                UpdateImgsTask updateTextTask = new UpdateImgsTask(ModifyInsuranceActivity.this);
                updateTextTask.execute();
                break;
            }
        }
        // Always started, because it also copies the original keys of unchanged ID photos into
        // sfzKeys.
        UpdateSfzImgsTask updateTextTask2 = new UpdateSfzImgsTask(ModifyInsuranceActivity.this);
        updateTextTask2.execute();
    }

    /**
     * 上传身份证照片
     */
    class UpdateSfzImgsTask extends AsyncTask<Void, Integer, Integer> {
        //上下文
        private Context context;

        UpdateSfzImgsTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Reused for one photo at a time, so each upSfzImg call uploads a single file.
            List<String> mlist = new ArrayList<>();
            for (int i = 0; i < selectedPhotosSfz.size(); i++) {
                mlist.clear();
                mlist.add(selectedPhotosSfz.get(i));
                // Each key is stored at its photo's position, so sfzImg is built in the same
                // order as the list.
                boolean exist = netImgsList.contains(selectedPhotosSfz.get(i).toString());
                if (exist){
                    // Unchanged photos take their original key from netPicMap instead of being
                    // uploaded.
                    sfzKeys[i] = netPicMap.get(selectedPhotosSfz.get(i));
                } else {
                    upSfzImg(mlist);
                }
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

    /**
     * 上传车辆照片
     */
    class UpdateImgsTask extends AsyncTask<Void, Integer, Integer> {

        //上下文
        private Context context;

        UpdateImgsTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Keeps only car photos whose paths are not among the downloaded ones.
            List<String> newPhotos = new ArrayList<>();
            for (String p : selectedPhotosCar) {
                if (!netImgsList.contains(p)) newPhotos.add(p);
            }
            upCarImg(newPhotos);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer integer) {
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Both the picker and the preview return the resulting list under KEY_SELECTED_PHOTOS.
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
                if (data != null) {
                    List<String> photos =
                            data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    if (selectType == CAR_UPLOAD) {
                        // The list is replaced as a whole. Downloaded paths that are still
                        // selected stay in netImgsList and count as unchanged on submit.
                        selectedPhotosCar.clear();
                        selectedPhotosCar.addAll(photos);
                        photoAdapterCar.notifyDataSetChanged();
                    }
                    if (selectType == SFZ_UPLOAD) {
                        selectedPhotosSfz.clear();
                        selectedPhotosSfz.addAll(photos);
                        photoAdapterSfz.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void upCarImg(List<String> photos){
        for (int i = 0; i < photos.size(); i++) {
            // A random UUID under a fixed prefix gives each upload its own key.
            String key = "qiniu_cars/"+ UUID.randomUUID()+".jpg";
            String token = qiNiuToken;
            File f = new File(photos.get(i));
            // The file uploaded is a compressed copy named by another UUID, not the selected file
            // itself.
            File newFile = ImageUtil.compreBySizeAndQualty(mContext,f,UUID.randomUUID()+"");
            uploadManager.put(newFile, key, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // Failed uploads still count toward hasImgsCount, so the submit still fires;
                    // carImg then keeps its earlier value.
                    if (info.isOK()) {
                        // Each success overwrites carImg, so with several new car photos it holds
                        // the key of whichever successful upload completes last.
                        carImg = key;
                    }
                    hasImgsCount ++;
                    // Fires once, when the completion count reaches the total of new photos across
                    // both grids, and submits ID and car results together.
                    if (hasImgsCount == allImgsCount){
                        sfzImg = joinSfzKeys();
                        submitToServer();
                    }
                }
            }, null);
        }
    }
    private void upSfzImg(List<String> photos){
        for (int i = 0; i < photos.size(); i++) {
            String key = "qiniu_cars/"+ UUID.randomUUID()+".jpg";
            String token = qiNiuToken;
            File f = new File(photos.get(i));
            File newFile = ImageUtil.compreBySizeAndQualty(mContext,f,UUID.randomUUID()+"");
            // The photo's position in the ID list decides which sfzKeys slot its key fills.
            final int index = selectedPhotosSfz.indexOf(photos.get(i));

            uploadManager.put(newFile, key, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // On failure the slot stays null, and joinSfzKeys leaves that photo out of
                    // sfzImg.
                    if (info.isOK()) {
                        // The key takes its photo's place; joinSfzKeys follows each key with ";",
                        // and the separator after the last key is cut off before submitting.
                        sfzKeys[index] = key;
                    }
                    hasImgsCount ++;
                    if (hasImgsCount == allImgsCount){
                        sfzImg = joinSfzKeys();
                        submitToServer();
                    }
                }
            }, null);
        }
    }



    /**
     * Example: {"k1", null} gives "k1;" and {"k1", "k2"} gives "k1;k2;". The trailing ";" is cut
     * off in submitToServer.
     */
    private String joinSfzKeys() {
        String joined = "";
        for (String k : sfzKeys) {
            if (k != null) joined += k + ";";
        }
        return joined;
    }

    /**
     * Created during field initialization on the main thread, so handleMessage runs there. Message
     * 0 refreshes the car grid and message 1 the ID grid.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==0){
                photoAdapterCar.notifyDataSetChanged();
            }
            if (msg.what==1){
                photoAdapterSfz.notifyDataSetChanged();
            }

        }
    };
}
