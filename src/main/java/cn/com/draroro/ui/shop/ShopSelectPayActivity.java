/*
 * Shows the pay-method selection layout and nothing else; it has no handlers or state of its own.
 */
package cn.com.draroro.ui.shop;

import android.os.Bundle;

import cn.com.draroro.R;
import cn.com.draroro.base.BaseActivity;

/**
 * 选择支付方式Activity
 */


public class ShopSelectPayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_select_pay);
    }
}
