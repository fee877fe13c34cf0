/*
 * Fills a store introduction screen from the data argument, a JSON string parsed into
 * NearByStoreDet. It shows the image, name, address, opening time and distance, three optional
 * text sections and a row of service tags. onCreateView looks up all views in initView before
 * calling showStoreInfo, which needs them; with an empty data string no values are set. The phone
 * icon opens the dialer with the store's service number, and the guide row passes the store's
 * coordinates, name and address to BenUtil.guide.
 */
package cn.com.draroro.ui.fragment.v2.store;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.base.BaseFragment;
import cn.com.draroro.model.v2.NearByStoreDet;
import cn.com.draroro.utils.BenUtil;
import cn.com.draroro.utils.GlideLoader;

import java.util.List;

public class StoreIntroduceFragment extends BaseFragment {
    private TextView item_v2_intro_title, item_v2_intro_address, item_v2_intro_open, item_v2_intro_distance;
    private TextView item_v2_store_feature, item_v2_store_feature_desc, item_v2_store_gaikuang, item_v2_store_gaikuang_desc;
    private TextView item_v2_store_device, item_v2_store_device_desc;
    private ImageView item_v2_intro_phone, item_v2_intro_image;
    private LinearLayout item_v2_intro_viewgroup, store_introd_guide;
    /**
     * Set only when the data argument is non-empty; showStoreInfo is called only in that case.
     */
    private NearByStoreDet nbd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_introduce, container, false);
        // Views are looked up before parsing so showStoreInfo can write to them straight away.
        initView(view);
        // getArguments() must return a bundle here, since it is read without a null check.
        String dataJson = (String) getArguments().get("data");
        if (!TextUtils.isEmpty(dataJson)) {
            nbd = gson.fromJson(dataJson, NearByStoreDet.class);
            showStoreInfo();
        }
        return view;
    }

    private void initView(View view) {
        item_v2_intro_image = (ImageView) view.findViewById(R.id.item_v2_intro_image);
        item_v2_intro_title = (TextView) view.findViewById(R.id.item_v2_intro_title);
        item_v2_intro_viewgroup = (LinearLayout) view.findViewById(R.id.item_v2_intro_viewgroup);
        item_v2_intro_address = (TextView) view.findViewById(R.id.item_v2_intro_address);
        item_v2_intro_open = (TextView) view.findViewById(R.id.item_v2_intro_open);
        item_v2_intro_distance = (TextView) view.findViewById(R.id.item_v2_intro_distance);
        item_v2_store_feature = (TextView) view.findViewById(R.id.item_v2_store_feature);
        item_v2_store_feature_desc = (TextView) view.findViewById(R.id.item_v2_store_feature_desc);
        item_v2_store_gaikuang = (TextView) view.findViewById(R.id.item_v2_store_gaikuang);
        item_v2_store_gaikuang_desc = (TextView) view.findViewById(R.id.item_v2_store_gaikuang_desc);
        item_v2_store_device = (TextView) view.findViewById(R.id.item_v2_store_device);
        item_v2_store_device_desc = (TextView) view.findViewById(R.id.item_v2_store_device_desc);
        item_v2_intro_phone = (ImageView) view.findViewById(R.id.item_v2_intro_mobile);
        store_introd_guide = (LinearLayout) view.findViewById(R.id.store_introd_guide);
    }

    private void showStoreInfo() {
        // Every displayed value comes from this one store bean; it is final so the click listeners
        // below can capture it.
        final NearByStoreDet.DataBean.StoreBean bean = nbd.getData().getStore();
        // An empty image string shows the bundled placeholder instead of loading anything.
        if (TextUtils.isEmpty(bean.getStore_images())) {
            item_v2_intro_image.setImageResource(R.mipmap.bg_morentu_mendian);
        } else {
            // The image string is turned into a list and only its first entry is shown, so the
            // list must hold at least one item for get(0).
            List<String> imgs = BenUtil.getListBySplit(bean.getStore_images());
            // image-service parameters for a small, compressed thumbnail
            GlideLoader.setImage(getActivity(), item_v2_intro_image,
                    imgs.get(0).toString() + "?imageMogr2/auto-orient/thumbnail/!200x140r/blur/1x0/quality/75|imageslim");
        }

        item_v2_intro_title.setText(bean.getLm_store_name());
        item_v2_intro_address.setText(bean.getLm_store_address());
        item_v2_intro_open.setText(bean.getRuntime());
        // Distance is shown as received with km appended, e.g. 1.2 becomes 1.2km.
        item_v2_intro_distance.setText(bean.getDistance() + "km");

        // The same rule holds for all three sections: with no text the first view is shown and the
        // desc view is removed from layout; with text the first view turns INVISIBLE but keeps its
        // space while desc shows the text.
        if (TextUtils.isEmpty(bean.getStore_feature())) {
            item_v2_store_feature.setVisibility(View.VISIBLE);
            item_v2_store_feature_desc.setVisibility(View.GONE);
        } else {
            item_v2_store_feature.setVisibility(View.INVISIBLE);
            item_v2_store_feature_desc.setVisibility(View.VISIBLE);
            item_v2_store_feature_desc.setText(bean.getStore_feature());
        }
        if (TextUtils.isEmpty(bean.getStore_desc())) {
            item_v2_store_gaikuang.setVisibility(View.VISIBLE);
            item_v2_store_gaikuang_desc.setVisibility(View.GONE);
        } else {
            item_v2_store_gaikuang.setVisibility(View.INVISIBLE);
            item_v2_store_gaikuang_desc.setVisibility(View.VISIBLE);
            item_v2_store_gaikuang_desc.setText(bean.getStore_desc());
        }
        if (TextUtils.isEmpty(bean.getStore_device())) {
            item_v2_store_device.setVisibility(View.VISIBLE);
            item_v2_store_device_desc.setVisibility(View.GONE);
        } else {
            item_v2_store_device.setVisibility(View.INVISIBLE);
            item_v2_store_device_desc.setVisibility(View.VISIBLE);
            item_v2_store_device_desc.setText(bean.getStore_device());
        }
        // Clearing first means a second call to showStoreInfo does not duplicate the tags.
        item_v2_intro_viewgroup.removeAllViews();
        // One tag view per service item, in list order; an empty list leaves the row empty.
        for (int i = 0; i < bean.getService_item().size(); i++) {
            TextView tv = getCustomView();
            tv.setText(bean.getService_item().get(i).toString());
            item_v2_intro_viewgroup.addView(tv);
        }
        item_v2_intro_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getService_mobile()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        store_introd_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coordinates become strings through concatenation with an empty string before
                // they are passed on.
                BenUtil.guide(getActivity(), "" + bean.getLatitude(), "" + bean.getLongitude(), bean.getLm_store_name(), bean.getLm_store_address());
            }
        });
    }

    /**
     * Builds one service tag with 8 sp text, 6 px horizontal padding and an 8 px right margin;
     * setPadding and setMargins take pixels, not dp.
     */
    private TextView getCustomView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 8, 0);
        TextView tv = new TextView(getActivity());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        tv.setTextColor(getActivity().getResources().getColor(R.color.textview_tag_store));
        tv.setPadding(6, 0, 6, 0);
        tv.setBackgroundResource(R.drawable.bg_blue_empty_round);
        // The LinearLayout params take effect because the tag is added to the LinearLayout
        // item_v2_intro_viewgroup.
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
    }
}
