/*
 * Fragment base built on the framework android.app.Fragment rather than the support one, with the
 * same Gson copy in onCreate, JSON envelope parsers and header helper. Its initHeadView also
 * passes the host activity and the view's title_view_root to BenUtil.getStatusHeght before setting
 * the icons and title. The passed view must therefore contain that root, and the fragment must be
 * attached so that getActivity() returns the host.
 */
package cn.com.draroro.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.utils.BenUtil;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseMainFragment extends Fragment {

    public Gson gson;
    private Context context;
    /**
     * Result of the latest parse; each method starts by setting -1 and null.
     */
    public int code;
    public String msg;

    Bundle savedState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = App.gson;
    }

    /**
     * All four ids are looked up in v; a missing one returns null and the later call on it throws.
     */
    public void initHeadView(View v, String titleName, boolean isBackShow, boolean isMenuShow) {
        LinearLayout rl=v.findViewById(R.id.title_view_root);
        BenUtil.getStatusHeght(getActivity(),rl);
        ImageView back = (ImageView) v.findViewById(R.id.img_top_left);
        ImageView menu = (ImageView) v.findViewById(R.id.img_top_right);
        if (!isBackShow) {
            back.setVisibility(View.INVISIBLE);
        } else {
            back.setVisibility(View.VISIBLE);
        }
        if (!isMenuShow) {
            menu.setVisibility(View.INVISIBLE);
        } else {
            menu.setVisibility(View.VISIBLE);
        }
        TextView title =  v.findViewById(R.id.tv_top_title);
        title.setText(titleName);
        // The listener is attached even when back is hidden; a click finishes the host activity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Example: {"code":0,"msg":"ok","data":{"a":1}} returns {"a":1}; if data is absent the result
     * is null while code 0 and msg "ok" remain.
     */
    public String getResponseData(String jsonStr) {
        code = -1;
        msg = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            code = jsonObject.getInt("code");
            msg = jsonObject.getString("msg");
            Object resultData = jsonObject.getJSONObject("data");
            return resultData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                code = jsonObject.getInt("code");
                msg = jsonObject.getString("msg");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same as getResponseData but reads data with getJSONArray, so an object or missing data gives
     * null.
     */
    public String getResponseDataList(String jsonStr) {
        code = -1;
        msg = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            code = jsonObject.getInt("code");
            msg = jsonObject.getString("msg");
            Object resultData = jsonObject.getJSONArray("data");
            return resultData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                code = jsonObject.getInt("code");
                msg = jsonObject.getString("msg");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads only the status; any JSONException resets both fields, so {"msg":"x"} or {"code":3}
     * ends with -1 and null.
     */
    public void getResponseCode(String jsonStr) {
        code = -1;
        msg = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            code = jsonObject.getInt("code");
            msg = jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
            code = -1;
            msg = null;
        }
    }
}
