/*
 * Collects a recipient's name, phone, region and street detail, and sends them to the
 * "goods/save_address" endpoint. Tapping the region text opens a BottomDialog; this activity
 * receives the chosen province, city and county and writes a single region string back into that
 * text. The "from" extra picks the mode. "modify" prefills the fields and, on success, returns the
 * values to the caller with setResult. Any other value starts OrderDetailActivity with the new
 * address, passing on the "json" and "count" extras received by this activity.
 */
package cn.com.draroro.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import chihane.jdaddressselector.BottomDialog;
import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.customview.ClearEditText;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.SDToast;

import java.util.HashMap;
import java.util.Map;

public class NewAddressActivity extends BaseActivity implements OnAddressSelectedListener{
    private ClearEditText shop_address_name,shop_address_mobile,shop_address_detail;
    private TextView address_select_text;
    /**
     * Created anew on each tap of the region text and kept here so onAddressSelected can dismiss
     * the dialog that delivered the selection.
     */
    private BottomDialog areaDialog;
    private TextView saveBtn;
    /**
     * dataJson and count are not read here; saveAddress forwards them so OrderDetailActivity can
     * rebuild the order.
     */
    private String dataJson;
    private String count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        initHeadView("新建地址", true, false);
        initView();
        saveBtn=(TextView)findViewById(R.id.shop_address_save);
        Intent intent=getIntent();
        // The "from" extra must be present, because equals is called on it directly. In modify
        // mode the "recevie_area" extra holds only the street detail, so it fills the detail field
        // rather than the region.
        if (intent.getStringExtra("from").equals("modify")){
            initHeadView("修改地址", true, false);
            shop_address_name.setText(intent.getStringExtra("receive_name"));
            shop_address_mobile.setText(intent.getStringExtra("receive_mobile"));
            address_select_text.setText(intent.getStringExtra("recevie_city"));
            shop_address_detail.setText(intent.getStringExtra("recevie_area"));
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkInput()){
                        modifyAddress();
                    }
                }
            });
        }else {
            // In new-address mode the fields start empty and saving leads on to the order screen,
            // not back to the caller.
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkInput()){
                        saveAddress();
                    }
                }
            });

        }

    }

    /**
     * Reads the pass-through extras and binds the views. It must run before onCreate's prefill,
     * which writes into the fields bound here.
     */
    private void initView() {
        Intent intent=getIntent();
        dataJson=intent.getStringExtra("json");
        count=intent.getStringExtra("count");
        address_select_text=(TextView)findViewById(R.id.address_select_text);
        // Each tap builds a fresh dialog and registers this activity as its listener, so the
        // result arrives through onAddressSelected.
        address_select_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaDialog = new BottomDialog(NewAddressActivity.this);
                areaDialog.setOnAddressSelectedListener(NewAddressActivity.this);
                areaDialog.show();
            }
        });
        shop_address_name=(ClearEditText)findViewById(R.id.shop_address_name);
        shop_address_mobile=(ClearEditText)findViewById(R.id.shop_address_mobile);
        shop_address_detail=(ClearEditText)findViewById(R.id.shop_address_detail);

    }

    /**
     * Checks run in screen order and stop at the first empty field, showing one toast for it.
     * TextUtils.isEmpty does not trim, so a field holding only spaces passes.
     */
    private boolean checkInput(){
        boolean result=false;
        if (TextUtils.isEmpty(shop_address_name.getText().toString())){
            SDToast.showToast("请填写收件人真实姓名");
        }else if (TextUtils.isEmpty(shop_address_mobile.getText().toString())){
            SDToast.showToast("请填写收件人电话");
        }else if (TextUtils.isEmpty(address_select_text.getText())){
            SDToast.showToast("请选择所在区域");
        }else if (TextUtils.isEmpty(shop_address_detail.getText().toString())){
            SDToast.showToast("请填写详细地址，如街道、楼牌号");
        }else {
            result=true;
        }
        return result;
    }

    /**
     * Sends the token and client_id from App.userLoginInfo along with the four form values. The
     * street detail goes under the key "recevie_area".
     */
    private void saveAddress(){

        Map<String,String> parms=new HashMap<>();
        parms.put("token",App.userLoginInfo.getToken());
        parms.put("client_id",App.userLoginInfo.getClient_id());
        parms.put("receive_name",shop_address_name.getText().toString());
        parms.put("receive_mobile",shop_address_mobile.getText().toString());
        parms.put("receive_city",address_select_text.getText().toString());
        parms.put("recevie_area",shop_address_detail.getText().toString());

        InterfaceServer.getInstance().sendPost(parms, "goods/save_address", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // getResponseStatus parses the reply; the code and msg fields checked below are
                // read after that call.
                getResponseStatus(jsonStr);
                if (code== Status.SUCCESS) {
                    Intent intent=new Intent();
                    intent.setClass(NewAddressActivity.this,OrderDetailActivity.class);
                    intent.putExtra("from","newaddress");
                    intent.putExtra("json",dataJson);
                    intent.putExtra("count",count);
                    // "recevie_area" carries region plus detail joined with no separator, while
                    // "recevie_city" and "receive_detail" keep the two parts apart for a later
                    // edit.
                    intent.putExtra("recevie_area",address_select_text.getText().toString()+shop_address_detail.getText().toString());
                    intent.putExtra("recevie_city",address_select_text.getText().toString());
                    intent.putExtra("receive_detail",shop_address_detail.getText().toString());
                    intent.putExtra("receive_mobile",shop_address_mobile.getText().toString());
                    intent.putExtra("receive_name",shop_address_name.getText().toString());
                    startActivity(intent);
                    NewAddressActivity.this.finish();
                }
                // Shown whether or not the save succeeded, so the server's message also appears
                // after the screen switches.
                SDToast.showToast(msg);

            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                SDToast.showToast("保存失败，请稍后重试");
            }

            @Override
            public void onError(String reason) {
                SDToast.showToast("网络异常，请稍后重试");
            }
        });
    }
    /**
     * Uses the same endpoint and parameters as saveAddress. The only difference is that success
     * hands the values back to the calling activity instead of starting a new one.
     */
    private void modifyAddress(){

        Map<String,String> parms=new HashMap<>();
        parms.put("token",App.userLoginInfo.getToken());
        parms.put("client_id",App.userLoginInfo.getClient_id());
        parms.put("receive_name",shop_address_name.getText().toString());
        parms.put("receive_mobile",shop_address_mobile.getText().toString());
        parms.put("receive_city",address_select_text.getText().toString());
        parms.put("recevie_area",shop_address_detail.getText().toString());

        InterfaceServer.getInstance().sendPost(parms, "goods/save_address", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                getResponseStatus(jsonStr);
                if (code== Status.SUCCESS) {
                    Intent intent=new Intent();
                    intent.setClass(NewAddressActivity.this,OrderDetailActivity.class);

                    intent.putExtra("recevie_area",address_select_text.getText().toString()+shop_address_detail.getText().toString());
                    intent.putExtra("recevie_city",address_select_text.getText().toString());
                    intent.putExtra("receive_detail",shop_address_detail.getText().toString());
                    intent.putExtra("receive_mobile",shop_address_mobile.getText().toString());
                    intent.putExtra("receive_name",shop_address_name.getText().toString());
                    // RESULT_OK is what OrderDetailActivity.onActivityResult checks before it
                    // copies these extras into its address labels.
                    setResult(RESULT_OK,intent);
                    NewAddressActivity.this.finish();
                }
                SDToast.showToast(msg);

            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                SDToast.showToast("修改失败，请稍后重试");
            }

            @Override
            public void onError(String reason) {
                SDToast.showToast("网络异常，请稍后重试");
            }
        });
    }

    @Override
    public void onAddressSelected(Province province, City city, County county) {
        if (county==null||TextUtils.isEmpty(county.name)){
            address_select_text.setText(province.name+city.name);
        }else {
            String parent=null;
            if (province.name.equals("北京")||province.name.equals("上海")||province.name.equals("天津")||province.name.equals("重庆")){
                parent=province.name+"市";
            }else {
                parent=province.name+"省";
            }
            address_select_text.setText(parent+city.name+county.name);
        }
        // The dialog exists only after a tap on the region text, so a null check guards the
        // dismiss.
        if (areaDialog!=null){
            areaDialog.dismiss();
        }
    }

    @Override
    public void onCitySelected(Province province, City city) {

    }
}
