/*
 * Support-library fragment base that copies App.gson in onCreate and offers a header helper and
 * JSON envelope parsers. initHeadView searches the view passed in for the title bar ids, and its
 * back button finishes the hosting activity. The parsers store code and msg in public fields that
 * the caller reads right after each call.
 */
package cn.com.draroro.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment {

    public Gson gson;
    private Context context;
    /**
     * Overwritten by every parse method; -1 and null mark a status that could not be read.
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
     * No status-bar call is made here, and back always gets a listener, whether shown or not.
     */
    public void initHeadView(View v, String titleName, boolean isBackShow, boolean isMenuShow) {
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
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() returns the host only while the fragment is attached.
                getActivity().finish();
            }
        });
    }

    /**
     * Returns data's object text or null; on failure code and msg keep what the envelope yielded,
     * e.g. {"code":2,"msg":"x","data":[]} returns null with code 2.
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
     * On any JSONException both fields are reset, so a partial read is discarded: {"code":5} sets
     * code to 5, then getString fails and code returns to -1.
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

    /**
     * List variant: data must be a JSON array, else null is returned.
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
}
