/*
 * Shows one product's details. onCreateView finds the views, sizes the banner box from the screen
 * width and sets up the image banner. Later the host passes the product JSON to setData, which
 * fills the banner, title, price, description and up to four service labels. The plus and minus
 * buttons change a quantity that starts at 1 and never drops below it. Each change goes to the
 * host activity through FragmentInteraction, which onAttach requires and onDetach clears. setData
 * uses the views, the width and the image list that onCreateView sets up, so it can only run after
 * it.
 */
package cn.com.draroro.ui.shop;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.base.BaseFragment;
import cn.com.draroro.model.shop.ShopDetailModel;
import cn.com.draroro.utils.BenUtil;
import cn.com.draroro.utils.GlideImageLoader;

import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详细Fragment
 */


public class ShopMainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity, set in onAttach and cleared in onDetach; setProductCount reports every
     * quantity to it.
     */
    private FragmentInteraction listterner;
    private Banner shopBannner;
    private List<String> imageUrls;
    private List<String> titles;
    private ShopDetailModel mShopDetailModel;

    private TextView shop_main_title, shop_main_price, shop_main_des, shop_main_reduce, shop_main_add, shop_main_s1, shop_main_s2, shop_main_s3, shop_main_s4;
    private LinearLayout shopBanLinear;
    private EditText shop_main_count;
    /**
     * Chosen quantity; init resets it to 1 and setProductCount keeps it at 1 or more.
     */
    private int count;
    /**
     * Screen width in pixels, read in init; it sets both the banner height and the scale of the
     * price text.
     */
    private int width;

    /**
     * Codes that onClick passes to setProductCount to pick the direction; they are only compared
     * with each other, so only their difference matters.
     */
    private static final int REDUCE = 10010;
    private static final int ADD = 10011;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_main, container, false);
        init(view);
        initBanner(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to a host that does not implement FragmentInteraction throws, so
        // setProductCount can call the listener with no type check.
        if (activity instanceof FragmentInteraction) {
            listterner = (FragmentInteraction) activity;
        } else {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
    }

    public void setData(String responseJson) {
        Gson gson = new Gson();
        // Gson maps the JSON onto ShopDetailModel, and each field below is read from its goods
        // object.
        ShopDetailModel model = gson.fromJson(responseJson, ShopDetailModel.class);
        mShopDetailModel = model;
        List<String> mList = BenUtil.getListBySplit(model.getGoods().getGoods_images());
        // Addresses are appended to the list that initBanner created, so a second call adds to the
        // images already there.
        for (int i = 0; i < mList.size(); i++) {
            imageUrls.add(mList.get(i).toString());
        }
        shopBannner.setImages(imageUrls);
        // The banner is started only after its image list has been set.
        shopBannner.start();
        shop_main_title.setText("          " + model.getGoods().getGoods_name());
        shop_main_price.setText("" + model.getGoods().getGoods_price());
        // Each semicolon in the description becomes two spaces, so "a;b" shows as "a  b".
        shop_main_des.setText("" + model.getGoods().getGoods_desc().replace(";", "  "));
        // Must follow the price setText, because setProductPrice restyles whatever text the price
        // view holds at that moment.
        setProductPrice();
        List<String> msList = BenUtil.getListBySplit(model.getGoods().getGoods_service());
        // A null list is treated as empty, which hides all four service labels.
        if (msList == null) {
            msList = new ArrayList<>();
        }
        // At most four services are shown and each unused slot is hidden with GONE. For three
        // entries, s1 to s3 get text and s4 is hidden; entries past the fourth are dropped.
        if (msList.size() >= 4) {
            shop_main_s1.setText(msList.get(0).toString());
            shop_main_s2.setText(msList.get(1).toString());
            shop_main_s3.setText(msList.get(2).toString());
            shop_main_s4.setText(msList.get(3).toString());
        } else if (msList.size() == 3) {
            shop_main_s1.setText(msList.get(0).toString());
            shop_main_s2.setText(msList.get(1).toString());
            shop_main_s3.setText(msList.get(2).toString());
            shop_main_s4.setVisibility(View.GONE);
        } else if (msList.size() == 2) {
            shop_main_s1.setText(msList.get(0).toString());
            shop_main_s2.setText(msList.get(1).toString());
            shop_main_s3.setVisibility(View.GONE);
            shop_main_s4.setVisibility(View.GONE);
        } else if (msList.size() == 1) {
            shop_main_s1.setText(msList.get(0).toString());
            shop_main_s2.setVisibility(View.GONE);
            shop_main_s3.setVisibility(View.GONE);
            shop_main_s4.setVisibility(View.GONE);
        } else {
            shop_main_s1.setVisibility(View.GONE);
            shop_main_s2.setVisibility(View.GONE);
            shop_main_s3.setVisibility(View.GONE);
            shop_main_s4.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to an activity it has left.
        listterner = null;
    }

    private void init(View v) {
        // The quantity restarts at 1 whenever the view is created, and the count field shows it.
        count = 1;
        shop_main_title = (TextView) v.findViewById(R.id.shop_main_title);
        shop_main_price = (TextView) v.findViewById(R.id.shop_main_price);
        shop_main_des = (TextView) v.findViewById(R.id.shop_main_des);
        shop_main_reduce = (TextView) v.findViewById(R.id.shop_main_reduce);
        shop_main_reduce.setOnClickListener(this);
        shop_main_add = (TextView) v.findViewById(R.id.shop_main_add);
        shop_main_add.setOnClickListener(this);
        shop_main_count = (EditText) v.findViewById(R.id.shop_main_count);
        shop_main_count.setText("" + count);
        shop_main_s1 = (TextView) v.findViewById(R.id.shop_main_s1);
        shop_main_s2 = (TextView) v.findViewById(R.id.shop_main_s2);
        shop_main_s3 = (TextView) v.findViewById(R.id.shop_main_s3);
        shop_main_s4 = (TextView) v.findViewById(R.id.shop_main_s4);

        WindowManager wm = getActivity().getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        // Keeps a 750:660 box. A width of 1080 gives 1080 * 660 / 750 = 950 px after integer
        // division.
        int height = width * 660 / 750;
        shopBanLinear = (LinearLayout) v.findViewById(R.id.linear_banner);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // The banner container takes the full width and the computed height.
        shopBanLinear.setLayoutParams(params);
    }

    private void initBanner(View view) {
        imageUrls = new ArrayList<>();
        titles = new ArrayList<>();
        shopBannner = (Banner) view.findViewById(R.id.shop_banner);
        //设置banner样式
        shopBannner.setBannerStyle(1);
        //设置图片加载器
        shopBannner.setImageLoader(new GlideImageLoader());
        //设置轮播的动画效果
        shopBannner.setBannerAnimation(Transformer.Default);
        //轮播图片的文字
        shopBannner.setBannerTitles(titles);
        //设置是否为自动轮播
        shopBannner.isAutoPlay(false);
        //设置轮播间隔时间
        shopBannner.setDelayTime(3000);
        //设置指示器的位置
        shopBannner.setIndicatorGravity(6);
    }


    /**
     * Shows "￥" small, the integer part large and the decimals small. Without '.' the whole number
     * is large, and at most two decimal digits are styled small. For "￥12.50"
     * the dot is at 3, giving spans 0-1 small, 1-3 large and 3-6 small.
     */
    private void setProductPrice() {
        String price = "￥" + shop_main_price.getText();
        int bstart = price.indexOf(".");
        if (bstart < 0) {
            bstart = price.length();
        }
        // With no dot, bstart and bend both equal the length, so the check below skips the decimal
        // span. For "￥12" only 0-1 small and 1-3 large are set.
        int bend = Math.min(bstart + 3, price.length());
        SpannableStringBuilder style = new SpannableStringBuilder(price);
        // Integer scale factor: a width of 1080 gives 2 (48 px and 80 px text), and widths under
        // 1000 give 1.
        int x = Math.max(1, width / 500);
        style.setSpan(new AbsoluteSizeSpan(x * 24), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bend > bstart) {
            style.setSpan(new AbsoluteSizeSpan(x * 24), bstart, bend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The integer part runs from just after the currency sign up to the dot, or to the end.
        style.setSpan(new AbsoluteSizeSpan(x * 40), 1, bstart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        shop_main_price.setText(style);
    }

    private void setProductCount(int type) {
        if (type == REDUCE) {
            // At 1, minus leaves the count as it is but still refreshes the field and reports 1 to
            // the host.
            if (!(count == 1)) {
                count--;
            }
        }
        if (type == ADD) {
            count++;
        }
        shop_main_count.setText("" + count);
        // Every click reports the current quantity to the host activity.
        listterner.setDataToActivity(count);
    }

    @Override
    public void onClick(View v) {
        // Only the two quantity buttons register this listener; any other id is ignored.
        switch (v.getId()) {
            case R.id.shop_main_reduce:
                setProductCount(REDUCE);
                break;
            case R.id.shop_main_add:
                setProductCount(ADD);
                break;
            default:
                break;
        }
    }


    /**
     * The host activity must implement this to receive quantity changes.
     */
    public interface FragmentInteraction {
        void setDataToActivity(int count);
    }
}
