/*
 * Collects a car-insurance application: the user ticks coverage options, picks at least one
 * licence photo and exactly two identity photos, and enters a contact number. On create it builds
 * the two photo grids, wires the option views and asks the server for a Qiniu upload token, whose
 * arrival creates the UploadManager. Submitting checks login and input, then two AsyncTasks
 * compress and upload each photo. Every upload callback bumps the shared hasImgsCount, and the one
 * that brings it to allImgsCount calls submitToServer, which fills the shared parms map with user
 * fields, uploaded keys, chosen options and the phone number and posts it.
 */
package cn.com.draroro.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.utils.ImageUtil;
import cn.com.draroro.utils.SDToast;

import com.hss01248.dialog.StyledDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceCreateActivity extends BaseActivity {

    private Context mContext;
    private CheckBox cb_jqx,
            cb_shangyexian;
    /**
     * Act as one single-choice group for the third-party amount: the tag "1" marks the selected
     * view and "0" an unselected one, and the click handlers leave at most one of the three at
     * "1".
     */
    private TextView rb30,
            rb50,
            rb100;
    /**
     * Each of these maps to one fixed request key in getCheckBoxData, and its own text is copied
     * into the description when ticked.
     */
    private CheckBox cb_1,
            cb_2,
            cb_3,
            cb_4,
            cb_5,
            cb_6,
            cb_7,
            cb_8,
            cb_9,
            cb_10,
            cb_11;
    private ClearEditText new_add_mobile;
    private Button btnSubmit;
    private LinearLayout ll_jiaoqiangxian, ll_shangyexian;
    //七牛云存储
    private UploadManager uploadManager;
    /**
     * Set only by the token response and read by every upload; it is null until that response
     * arrives.
     */
    private String qiNiuToken;
    /**
     * carImg ends up holding the key of the last licence photo that uploaded OK; sfzImg
     * accumulates identity-photo keys, each followed by ";". Both are reset to "" on every submit.
     */
    private String carImg, sfzImg;
    /**
     * Request body shared by submitToServer and getCheckBoxData; it is cleared on each submit so
     * options unticked since an earlier attempt are not resent.
     */
    Map<String, String> parms = new HashMap<>();
    //车辆行驶证
    private InsurancePhotoAdapter photoAdapterCar;
    private ArrayList<String> selectedPhotosCar = new ArrayList<>();
    private static final int CAR_UPLOAD = 1001;
    private static final int SFZ_UPLOAD = 1002;
    /**
     * Records which grid launched the picker or preview, so onActivityResult knows which list the
     * returned photos replace.
     */
    private int selectType;
    /**
     * Limit handed to the licence-photo picker.
     */
    private int picCount = 1;
    /**
     * allImgsCount is the number of photos in one submit; hasImgsCount counts finished upload
     * callbacks, and the submit is sent when they match.
     */
    private int allImgsCount;
    private int hasImgsCount = 0;
    /**
     * Human-readable summary of the chosen options, sent as "description"; rebuilt from empty on
     * each submit.
     */
    private String insuranceText = "";
    private InsurancePhotoAdapter photoAdapterSfz;
    private ArrayList<String> selectedPhotosSfz = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_create);
        mContext = this;
        initHeadView("汽车保险",true,false);
        initCarPhotoSelect();
        initSfzPhotoSelect();
        initView();
        // Called last; uploadManager stays null until the token reply comes back, and uploadData
        // refuses to upload until then.
        getQiNiuToken();

    }

    private void initView() {
        btnSubmit = (Button) findViewById(R.id.insurance_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nobody signed in is sent to sign in first, and nothing is uploaded or sent.
                if (App.userLoginInfo == null || TextUtils.isEmpty(App.userLoginInfo.getToken())) {
                    startActivity(new Intent(InsuranceCreateActivity.this, LoginActivity.class));
                    return;
                }
                // Reset before uploading so a repeat submit starts fresh: sfzImg and insuranceText
                // are appended to, so without this they would carry values from an earlier
                // attempt.
                carImg = "";
                sfzImg = "";
                insuranceText = "";
                parms.clear();
                uploadData();
            }
        });
        rb30 = (TextView) findViewById(R.id.rb_30);
        // Tags start at "0", meaning no amount is chosen; the handlers and getCheckBoxData compare
        // against these strings.
        rb30.setTag("0");
        rb50 = (TextView) findViewById(R.id.rb_50);
        rb50.setTag("0");
        rb100 = (TextView) findViewById(R.id.rb_100);
        rb100.setTag("0");
        rb30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping an unselected amount selects it and clears the other two; tapping the
                // selected one clears it, so choosing none is also possible. Example: with rb50
                // selected, tapping rb30 leaves rb30 at "1" and rb50 and rb100 at "0".
                if (rb30.getTag().equals("0")) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_select_single);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb30.setCompoundDrawables(drawable, null, null, null);
                    rb30.setTag("1");

                    // One drawable instance is given to both other views, with its bounds set once
                    // before use.
                    Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_unselect_single);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    rb50.setCompoundDrawables(drawable2, null, null, null);
                    rb50.setTag("0");
                    rb100.setCompoundDrawables(drawable2, null, null, null);
                    rb100.setTag("0");
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_unselect_single);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb30.setCompoundDrawables(drawable, null, null, null);
                    rb30.setTag("0");
                }
            }
        });
        rb50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rb50.getTag().equals("0")) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_select_single);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb50.setCompoundDrawables(drawable, null, null, null);
                    rb50.setTag("1");

                    Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_unselect_single);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    rb30.setCompoundDrawables(drawable2, null, null, null);
                    rb30.setTag("0");
                    rb100.setCompoundDrawables(drawable2, null, null, null);
                    rb100.setTag("0");
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_unselect_single);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb50.setCompoundDrawables(drawable, null, null, null);
                    rb50.setTag("0");
                }
            }
        });
        rb100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rb100.getTag().equals("0")) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_select_single);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb100.setCompoundDrawables(drawable, null, null, null);
                    rb100.setTag("1");

                    Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_unselect_single);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    rb30.setCompoundDrawables(drawable2, null, null, null);
                    rb30.setTag("0");
                    rb50.setCompoundDrawables(drawable2, null, null, null);
                    rb50.setTag("0");
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_unselect_single);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb100.setCompoundDrawables(drawable, null, null, null);
                    rb100.setTag("0");
                }
            }
        });
        cb_jqx = (CheckBox) findViewById(R.id.cb_jiaoqiangxian);
        cb_shangyexian = (CheckBox) findViewById(R.id.cb_shangyexian);
        ll_jiaoqiangxian = (LinearLayout) findViewById(R.id.ll_jiaoqiangxian);
        // Tapping anywhere on the row flips the checkbox, not only on the box itself.
        ll_jiaoqiangxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_jqx.setChecked(!cb_jqx.isChecked());
            }
        });
        ll_shangyexian = (LinearLayout) findViewById(R.id.ll_shangyexian);
        ll_shangyexian.setOnClickListener(new View.OnClickListener() {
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
        new_add_mobile = (ClearEditText) findViewById(R.id.new_add_mobile);
    }

    /**
     * For each ticked option it appends a label and ";" to insuranceText and puts one key in
     * parms; it must run after the reset in the submit click. Example: compulsory cover plus rb50
     * gives two labels, the second followed by rb50's text, and puts jiaoqiang=y and disanzhe=50.
     * Because put replaces, if several amount tags were "1" the last one checked would win.
     */
    private void getCheckBoxData() {
        if (cb_jqx.isChecked()) {
            insuranceText += "交强险" + ";";
            parms.put("jiaoqiang", "y");
        }
        if (cb_shangyexian.isChecked()) {
            insuranceText += "商业险" + ";";
            parms.put("shangye", "y");
        }
        if (rb30.getTag().equals("1")) {
            insuranceText += "第三方责任险:" + rb30.getText().toString() + ";";
            parms.put("disanzhe", "30");
        }
        if (rb50.getTag().equals("1")) {
            insuranceText += "第三方责任险:" + rb50.getText().toString() + ";";
            parms.put("disanzhe", "50");
        }
        if (rb100.getTag().equals("1")) {
            insuranceText += "第三方责任险:" + rb100.getText().toString() + ";";
            parms.put("disanzhe", "100");
        }
        if (cb_1.isChecked()) {
            insuranceText += cb_1.getText().toString() + ";";
            parms.put("jidongche_sunshi", "y");
        }
        if (cb_2.isChecked()) {
            insuranceText += cb_2.getText().toString() + ";";
            parms.put("bujimianpei", "y");
        }
        if (cb_3.isChecked()) {
            insuranceText += cb_3.getText().toString() + ";";
            parms.put("chehuahen", "y");
        }
        if (cb_4.isChecked()) {
            insuranceText += cb_4.getText().toString() + ";";
            parms.put("boli", "y");
        }
        if (cb_5.isChecked()) {
            insuranceText += cb_5.getText().toString() + ";";
            parms.put("daoqiang", "y");
        }
        if (cb_6.isChecked()) {
            insuranceText += cb_6.getText().toString() + ";";
            parms.put("cheshangrenyuan_zenren", "y");
        }
        if (cb_7.isChecked()) {
            insuranceText += cb_7.getText().toString() + ";";
            parms.put("fadongji", "y");
        }
        if (cb_8.isChecked()) {
            insuranceText += cb_8.getText().toString() + ";";
            parms.put("ziran", "y");
        }
        if (cb_9.isChecked()) {
            insuranceText += cb_9.getText().toString() + ";";
            parms.put("sheshui", "y");
        }
        if (cb_10.isChecked()) {
            insuranceText += cb_10.getText().toString() + ";";
            parms.put("siji", "y");
        }
        if (cb_11.isChecked()) {
            insuranceText += cb_11.getText().toString() + ";";
            parms.put("zuowei", "y");
        }

    }

    /**
     * 获取七牛token值
     */
    private void getQiNiuToken() {
        // Requests the token with no parameters; the failure and error callbacks do nothing, so
        // the uploader stays uncreated until uploadData asks again.
        InterfaceServer.getInstance().sendPost(null, "qiniu/get_token", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String data = getResponseData(jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    qiNiuToken = jsonObject.getString("token");
                    // The uploader is built only once a token has been stored, so every upload has
                    // one to pass.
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
     * 初始化七牛
     */
    private void initQiNiu() {
        //初始化七牛云对象
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(512 * 1024)    // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时
                .responseTimeout(60)          // 服务器响应超时
                .recorder(null)           // recorder分片上传时，已上传片记录器
                .build();
        // Created once; a later token refresh reuses the existing manager, since the token is
        // passed with each put rather than held in it.
        if (uploadManager == null) {
            uploadManager = new UploadManager(config);
        }
    }

    /**
     * Runs from the last upload callback. It relies on App.userLoginInfo being non-null, which the
     * submit click checked before any upload began.
     */
    private void submitToServer() {
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("mobile", App.userLoginInfo.getMobile());
        parms.put("lm_store_num", App.userLoginInfo.getLm_store_num());
        parms.put("xingshizheng_image", carImg);
        // Drops the trailing separator, so two keys "a;b;" become "a;b"; with no successful
        // identity uploads the value stays "".
        if (sfzImg.endsWith(";")) sfzImg = sfzImg.substring(0, sfzImg.length() - 1);
        parms.put("shenfenzheng_image", sfzImg);
        // Options are read here, at send time, so ticks changed while photos were uploading are
        // included.
        getCheckBoxData();
        parms.put("description", insuranceText.toString().trim());
        parms.put("apply_mobile", new_add_mobile.getText().toString());
        // The loading dialog shown in uploadData is dismissed in all three outcomes.
        InterfaceServer.getInstance().sendPost(parms, "baoxian/car", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                StyledDialog.dismissLoading();
                getResponseStatus(jsonStr);
                // code and msg are read right after getResponseStatus parses the reply; only
                // success closes the screen, otherwise the server message is shown and the form
                // stays for another try.
                if (code == cn.com.draroro.server.Status.SUCCESS) {
                    SDToast.showToast("提交成功，请等待审核！");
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
    /**
     * Shows the licence photos in a two-column staggered grid backed by selectedPhotosCar, which
     * the adapter shares with the picker results.
     */
    private void initCarPhotoSelect() {
        RecyclerView recyclerCarView = (RecyclerView) findViewById(R.id.recycler_upload_car);
        photoAdapterCar = new InsurancePhotoAdapter(InsuranceCreateActivity.this, selectedPhotosCar);
        recyclerCarView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerCarView.setAdapter(photoAdapterCar);
        recyclerCarView.addOnItemTouchListener(new RecyclerItemClickListener(InsuranceCreateActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Set before launching so the result is routed to the licence list.
                selectType = CAR_UPLOAD;
                // A cell of view type 1 opens the picker seeded with the current selection; any
                // other cell opens a preview starting at that photo.
                if (photoAdapterCar.getItemViewType(position) == 1) {
                    PhotoPicker.builder()
                            .setPhotoCount(2)
                            .setGridColumnCount(4)
                            .setPhotoCount(picCount)
                            .setShowCamera(false)
                            .setPreviewEnabled(false)
                            .setSelected(selectedPhotosCar)
                            .start(InsuranceCreateActivity.this);
                } else {
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotosCar)
                            .setCurrentItem(position)
                            .start(InsuranceCreateActivity.this);
                }
            }
        }));
    }
    /**
     * Same grid setup as the licence photos, but backed by selectedPhotosSfz and with the camera
     * offered in the picker.
     */
    private void initSfzPhotoSelect() {
        RecyclerView recyclerCarView = (RecyclerView) findViewById(R.id.recycler_upload_sfz);
        photoAdapterSfz = new InsurancePhotoAdapter(InsuranceCreateActivity.this, selectedPhotosSfz);
        recyclerCarView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerCarView.setAdapter(photoAdapterSfz);
        recyclerCarView.addOnItemTouchListener(new RecyclerItemClickListener(InsuranceCreateActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Set before launching so the result is routed to the identity list.
                selectType = SFZ_UPLOAD;
                if (photoAdapterSfz.getItemViewType(position) == 1) {
                    PhotoPicker.builder()
                            .setPhotoCount(9)
                            .setGridColumnCount(4)
                            .setPhotoCount(2)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .setSelected(selectedPhotosSfz)
                            .start(InsuranceCreateActivity.this);
                } else {
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotosSfz)
                            .setCurrentItem(position)
                            .start(InsuranceCreateActivity.this);
                }
            }
        }));
    }
    /**
     * Checks run in order and stop at the first failure: phone number, at least one licence photo,
     * exactly two identity photos, then a ready uploader. Example: one licence photo and two
     * identity photos give allImgsCount = 3, so the third finished upload sends the form.
     */
    private void uploadData() {
        if (TextUtils.isEmpty(new_add_mobile.getText().toString())) {
            SDToast.showToast("请输入联系方式！");
        } else if (selectedPhotosCar.size() <= 0) {
            SDToast.showToast("请上传车辆行驶证！");
        } else if (selectedPhotosSfz.size() != 2) {
            SDToast.showToast("请上传身份证正反两面！");
        } else if (uploadManager == null) {
            SDToast.showToast("上传服务初始化中，请稍后重试！");
            // Asks for the token again, so a later tap can proceed once the uploader exists.
            getQiNiuToken();
        } else {
            StyledDialog.buildLoading("资料上传中").show();
            allImgsCount = selectedPhotosCar.size() + selectedPhotosSfz.size();
            // Reset before either task starts, so callbacks from this submit count from zero.
            hasImgsCount = 0;
            // Both tasks are started back to back; nothing orders their uploads, and only the
            // shared counter decides when to submit.
            UpdateImgsTask updateTextTask = new UpdateImgsTask(this);
            updateTextTask.execute();
            UpdateSfzImgsTask updateTextTask2 = new UpdateSfzImgsTask(this);
            updateTextTask2.execute();
        }
    }
    /**
     * Only an OK result with data is used; the returned list replaces the whole selection for the
     * grid named by selectType rather than being added to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoPicker.PHOTO_PICKER_REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
                if (data != null) {
                    List<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    if (selectType == CAR_UPLOAD) {
                        selectedPhotosCar.clear();
                        selectedPhotosCar.addAll(photos);
                        photoAdapterCar.notifyDataSetChanged();
                    }
                    if(selectType == SFZ_UPLOAD){
                        selectedPhotosSfz.clear();
                        selectedPhotosSfz.addAll(photos);
                        photoAdapterSfz.notifyDataSetChanged();
                    }

                }
            }
        }
    }
    /**
     * 车辆行驶证
     */
    class UpdateImgsTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;

        UpdateImgsTask(Context pContext) {
            context = pContext;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(Void... params) {

            // The task's result and post-execute step are unused; completion is driven by the
            // upload callbacks, not by this task finishing.
            upCarImg(selectedPhotosCar);
            return null;

        }

        protected void onPostExecute(Integer result) {

        }

        protected void onProgressUpdate(Integer... values) {

        }
    }
    /**
     * 身份证
     */
    class UpdateSfzImgsTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;

        UpdateSfzImgsTask(Context pContext) {
            context = pContext;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(Void... params) {
            // One list is reused for each photo: upSfzImg reads the path and builds its File
            // inside its own loop before returning, so clearing it for the next photo does not
            // change what was already queued.
            List<String> mlist = new ArrayList<>();
            for (int i = 0; i < selectedPhotosSfz.size(); i++) {
                mlist.clear();
                mlist.add(selectedPhotosSfz.get(i));
                upSfzImg(mlist);
            }
            return null;

        }

        protected void onPostExecute(Integer result) {

        }

        protected void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * 车辆行驶证
     */
    private void upCarImg(List<String> photos) {
        // Each path gets a fresh random key under "qiniu_cars/" ending in ".jpg", is compressed to
        // a new file under another random name, and is put with the current token.
        for (int i = 0; i < photos.size(); i++) {
            String key = "qiniu_cars/"+ UUID.randomUUID() + ".jpg";
            String token = qiNiuToken;
            File f = new File(photos.get(i));
            File newFile = ImageUtil.compreBySizeAndQualty(mContext, f, UUID.randomUUID() + "");
            uploadManager.put(newFile, key, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // Only a successful upload sets carImg; with several licence photos
                            // the last successful callback decides the key that is sent.
                            if (info.isOK()) {
                                carImg = key;
                            }
                            // Counted whether or not the upload succeeded, so a failed photo does
                            // not stall the submit; the form is then sent with whatever keys
                            // succeeded, or "" if none did.
                            hasImgsCount += 1;
                            // The equality test fires once, on the callback that completes the
                            // set; with three photos the counts go 1, 2, 3 and only the third
                            // submits.
                            if (hasImgsCount == allImgsCount) {
                                submitToServer();
                            }
                        }
                    }, null);
        }
    }

    /**
     * 身份证
     */
    private void upSfzImg(List<String> photos) {
        // Same upload path as upCarImg, but each successful key is appended to sfzImg with ";", so
        // keys appear in the order uploads finish, not the order the photos were picked.
        for (int i = 0; i < photos.size(); i++) {
            String key = "qiniu_cars/"+ UUID.randomUUID() + ".jpg";
            String token = qiNiuToken;
            File f = new File(photos.get(i));
            File newFile = ImageUtil.compreBySizeAndQualty(mContext, f, UUID.randomUUID() + "");
            uploadManager.put(newFile, key, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (info.isOK()) {
                                sfzImg += key + ";";
                            }
                            // Shares the counter with the licence uploads, so whichever kind
                            // finishes last triggers the submit.
                            hasImgsCount += 1;
                            if (hasImgsCount == allImgsCount) {
                                submitToServer();
                            }
                        }
                    }, null);
        }
    }

}
