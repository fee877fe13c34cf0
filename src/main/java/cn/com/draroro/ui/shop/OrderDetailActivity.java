/*
 * Shows an order confirmation for one product and places the order. onCreate binds the views, then
 * rebuilds the product and address from intent extras. It also computes goods and freight totals
 * and asks "client/yu_e" for the account balance, which calOrderPrice subtracts from the total.
 * The pay button posts "goods/add_order"; a positive remaining total opens ShopWebActivity,
 * otherwise an ExchangeEvent is posted. Address edits go through NewAddressActivity under request
 * code 10112 and come back in onActivityResult. Any ExchangeEvent delivered to this registered
 * instance closes it.
 */
package cn.com.draroro.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.shop.ShopDetailModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.GlideLoader;
import cn.com.draroro.utils.SDToast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {
    private ShopDetailModel mShopDetailModel;
    private TextView order_name,order_mobile,order_address;
    private ImageView order_img;
    private TextView order_title,order_oneprice,order_count,order_goodtotla_money,order_good_express,order_total_money,order_good_diyong;
    private Button order_pay_rightnow;
    private LinearLayout order_address_modify;
    /**
     * Quantity parsed from the "count" extra; -1 skips the totals computation in getIntenData.
     */
    private int count;
    private String receive_name,receive_mobile,recevie_area;
    private String receive_city,receive_detail;
    /**
     * Balance returned by "client/yu_e", used as the most that can be deducted from the order
     * total.
     */
    private double diyong_money;
    /**
     * Text values sent by createOrder. calOrderPrice overwrites total_moneyString with the amount
     * left after the deduction and sets diyong_moneyString.
     */
    private String goods_count,goods_money,yunfei,total_moneyString,diyong_moneyString;
    /**
     * Goods plus freight before any deduction; stays 0 when count is -1.
     */
    private double d_order_total_money;

    /**
     * Runs on the main thread for any ExchangeEvent, including the one this activity posts from
     * createOrder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Status.ExchangeEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate, so the bus stops delivering to this destroyed
        // instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        EventBus.getDefault().register(this);//EventBus注册
        initHeadView("下单", true, false);
        initView();
        // getIntenData must run before getAccount, because the balance reply triggers
        // calOrderPrice, which reads d_order_total_money set there.
        getIntenData();
        getAccount();
    }
    /**
     * Requires the "json" and "count" extras. "from" must be non-null, since equals is called on
     * it. The "json" text is deserialised with the inherited gson into ShopDetailModel.
     */
    private void getIntenData(){
        Intent intent=getIntent();
        String from=intent.getStringExtra("from");
        String json=intent.getStringExtra("json");
        mShopDetailModel=gson.fromJson(json,ShopDetailModel.class);
        // Integer.parseInt throws NumberFormatException if "count" is missing or not an integer
        // string.
        count=Integer.parseInt(intent.getStringExtra("count"));
        if (from.equals("newaddress")){
            receive_name=intent.getStringExtra("receive_name");
            receive_mobile=intent.getStringExtra("receive_mobile");
            recevie_area=intent.getStringExtra("recevie_area");
            receive_city=intent.getStringExtra("recevie_city");
            receive_detail=intent.getStringExtra("receive_detail");
        }else {
            // Without a newly saved address, the address comes from the model's address_data, and
            // the displayed area is city plus area joined without a separator.
            receive_name=mShopDetailModel.getAddress_data().getReceive_name();
            receive_mobile=mShopDetailModel.getAddress_data().getReceive_mobile();
            recevie_area=mShopDetailModel.getAddress_data().getReceive_city()+mShopDetailModel.getAddress_data().getRecevie_area();
            receive_city=mShopDetailModel.getAddress_data().getReceive_city();
            receive_detail=mShopDetailModel.getAddress_data().getRecevie_area();
        }
        order_name.setText(receive_name);
        order_mobile.setText(receive_mobile);
        order_address.setText(recevie_area);
        GlideLoader.setImage(OrderDetailActivity.this,order_img,mShopDetailModel.getGoods().getGoods_thumb());
        ShopDetailModel.GoodsBean good=mShopDetailModel.getGoods();
        order_title.setText(good.getGoods_name());
        order_oneprice.setText("￥"+good.getGoods_price());
        if (count!=-1){
            // Locale.US symbols force a dot as the decimal separator, which setProductPrice
            // searches for. Example: price "12.5", count 3 and yunfei "10" give goods "37.50" and
            // total "47.50".
            DecimalFormat df=new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));
            order_count.setText("x"+count);
            double price=Double.parseDouble(good.getGoods_price());
            double money=price*count;
            order_goodtotla_money.setText("￥"+df.format(money));
            order_good_express.setText("￥"+good.getYunfei());
            double yun_fei=Double.parseDouble(good.getYunfei());
            goods_count=""+count;
            goods_money=""+df.format(money);
            yunfei=""+good.getYunfei();
            total_moneyString=""+df.format(yun_fei+money);
            d_order_total_money=yun_fei+money;

        }

    }
    private void initView() {
        order_name=(TextView)findViewById(R.id.order_name);
        order_mobile=(TextView)findViewById(R.id.order_mobile);
        order_address=(TextView)findViewById(R.id.order_address);
        order_img=(ImageView)findViewById(R.id.order_img);
        order_title=(TextView)findViewById(R.id.order_title);
        order_count=(TextView)findViewById(R.id.order_count);
        order_oneprice=(TextView)findViewById(R.id.order_oneprice);
        order_goodtotla_money=(TextView)findViewById(R.id.order_goodtotla_money);
        order_good_express=(TextView)findViewById(R.id.order_good_express);
        order_total_money=(TextView)findViewById(R.id.order_total_money);
        order_good_diyong=(TextView)findViewById(R.id.order_good_diyong);

        order_pay_rightnow=(Button)findViewById(R.id.order_pay_rightnow);
        order_pay_rightnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });
        // Opens the payment-choice screen without waiting for a result; nothing here reads back a
        // choice.
        findViewById(R.id.order_select_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderDetailActivity.this,ShopSelectPayActivity.class));
            }
        });
        order_address_modify=(LinearLayout)findViewById(R.id.order_address_modify);
        order_address_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends receive_detail under "recevie_area", which NewAddressActivity puts in its
                // detail field. Request code 10112 must match the check in onActivityResult.
                Intent intent=new Intent();
                intent.setClass(OrderDetailActivity.this,NewAddressActivity.class);
                intent.putExtra("from","modify");
                intent.putExtra("receive_name",receive_name);
                intent.putExtra("receive_mobile",receive_mobile);
                intent.putExtra("recevie_city",receive_city);
                intent.putExtra("recevie_area",receive_detail);
                startActivityForResult(intent,10112);
            }
        });
    }
    /**
     * Expects text like "￥12.50", with the currency sign at index 0. Digits before the dot get
     * size 35; the sign, the dot and two decimals get 24. For "￥12.50", bstart is 3 and bend is 6.
     * The only caller passes a df-formatted value, so a dot and two decimals are present.
     */
    private void setProductPrice(TextView tv){
        String str=tv.getText().toString();
        int bstart=str.indexOf(".");
        int bend=bstart+3;
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);//字符区间属性
        ssb.setSpan(new AbsoluteSizeSpan(24), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //绝对大小(文本字体)
        ssb.setSpan(new AbsoluteSizeSpan(24), bstart, bend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //绝对大小(文本字体)
        ssb.setSpan(new AbsoluteSizeSpan(35), 1, bstart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //绝对大小(文本字体)

        tv.setText(ssb);
    }
    /**
     * Sends the user identity, product id and the amount strings prepared by getIntenData and
     * calOrderPrice. diyong_moneyString stays null until the balance reply has been handled.
     */
    private void createOrder(){
        // Disabled so repeated taps cannot submit the order twice while the request is pending.
        // Each failure path below turns it back on.
        order_pay_rightnow.setEnabled(false);

        Map<String,String> parms=new HashMap<>();
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("client_id",App.userLoginInfo.getClient_id());
        parms.put("mobile",App.userLoginInfo.getMobile());
        parms.put("lm_store_num",App.userLoginInfo.getLm_store_num());
        parms.put("goods_id",mShopDetailModel.getGoods().getGoods_id());
        parms.put("goods_count",goods_count);
        parms.put("goods_money",goods_money);
        parms.put("yunfei",yunfei);
        parms.put("total_money",total_moneyString);
        parms.put("diyong_money",""+diyong_moneyString);
        InterfaceServer.getInstance().sendPost(parms, "goods/add_order", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String json=getResponseData(jsonStr);
                if (code==Status.SUCCESS){
                    try {
                        JSONObject jsonObject=new JSONObject(json);
                        String order_id=jsonObject.getString("order_id");
                        String out_explore=jsonObject.getString("out_explore");
                        // A positive amount left after the deduction goes to web payment. Zero
                        // means the balance covered everything, so the completion event is posted
                        // instead.
                        if (jsonObject.getDouble("total_money")>0){
                            Intent intent=new Intent();
                            intent.setClass(OrderDetailActivity.this,ShopWebActivity.class);
                            intent.putExtra("order_id",""+order_id);
                            intent.putExtra("goods_id",mShopDetailModel.getGoods().getGoods_id());
                            intent.putExtra("goods_count",goods_count);
                            intent.putExtra("total_moneyString",total_moneyString);
                            intent.putExtra("out_explore",out_explore);
                            intent.putExtra("from","orderdetail");
                            startActivity(intent);
                        }else {
                            EventBus.getDefault().post(new Status.ExchangeEvent(Status.FINISH));
                        }
                        // Runs in both branches, so this screen closes once the server has created
                        // the order.
                        OrderDetailActivity.this.finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        SDToast.showToast(""+e.getMessage().toString());
                    }
                }else {
                    // Re-enables the button so the user can retry after a rejected order.
                    order_pay_rightnow.setEnabled(true);
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                order_pay_rightnow.setEnabled(true);
            }

            @Override
            public void onError(String reason) {
                order_pay_rightnow.setEnabled(true);
            }
        });
    }
    /**
     * Fetches the account balance. Only a success reply that parses leads to calOrderPrice; a
     * parse error shows a toast and closes the screen.
     */
    private void getAccount(){

        Map<String,String> parms=new HashMap<>();
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("client_id",App.userLoginInfo.getClient_id());

        InterfaceServer.getInstance().sendPost(parms, "client/yu_e", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String json=getResponseData(jsonStr);
                if (code==Status.SUCCESS) {
                    try {
                        JSONObject jsonObject=new JSONObject(json);
                        diyong_money=jsonObject.getDouble("yu_e");
                        calOrderPrice();
                    } catch (Exception e) {
                        e.printStackTrace();
                        SDToast.showToast("订单创建失败!");
                        OrderDetailActivity.this.finish();

                    }
                }else {
                    SDToast.showToast(msg);
                }
            }

            // Failure and network errors are ignored, leaving the deduction and total labels as
            // they were.
            @Override
            public void onFailed(String jsonStr, int requestId) {

            }

            @Override
            public void onError(String reason) {

            }
        });
    }

    /**
     * Deducts the balance up to the full total. Total 47.50 with balance 20 gives "27.50" and
     * deduction "20.0". With balance 80 it gives "0.00", and the deduction becomes the whole
     * total, "47.5".
     */
    private void calOrderPrice() {
        DecimalFormat df=new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));
        if (d_order_total_money>=diyong_money){
            total_moneyString=df.format(d_order_total_money-diyong_money);
            // Built by string concatenation of the double, so it is not padded to two decimals as
            // total_moneyString is.
            diyong_moneyString=""+diyong_money;
        }else {
            total_moneyString="0.00";
            diyong_moneyString=""+d_order_total_money;
        }
        order_good_diyong.setText("￥-"+diyong_moneyString);
        order_total_money.setText("￥"+total_moneyString);
        // Must follow the setText above, since setProductPrice styles the text already in the
        // view; df formatting guarantees the dot and two decimals it expects.
        setProductPrice(order_total_money);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK){
            if (requestCode==10112){
                receive_name=data.getStringExtra("receive_name");
                receive_mobile=data.getStringExtra("receive_mobile");
                // This value already joins region and detail, so it is shown as is.
                recevie_area=data.getStringExtra("recevie_area");
                receive_city=data.getStringExtra("recevie_city");
                receive_detail=data.getStringExtra("receive_detail");
                order_name.setText(receive_name);
                order_mobile.setText(receive_mobile);
                order_address.setText(recevie_area);
            }
        }
    }
}
