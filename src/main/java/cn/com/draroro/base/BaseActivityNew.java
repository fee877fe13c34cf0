/*
 * Activity base class with the same shared setup as BaseActivity: Gson from App and a Loading with
 * an empty cancle in onCreate, title-bar helpers, and JSON envelope parsers that store code and
 * msg in public fields. It adds initHeadViewNoStatus, which configures the header without looking
 * up title_view_root, so the layout needs no such view. All header helpers rely on setContentView
 * having run with a layout that holds the ids they look up.
 */
package cn.com.draroro.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.customview.Loading;
import cn.com.draroro.utils.BenUtil;

import com.google.gson.Gson;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivityNew extends FragmentActivity {

    public Loading mLoading;
    public Gson gson;
    /**
     * Both are reset to -1 and null at the start of every parse method, then filled as far as the
     * JSON allows.
     */
    public int code;
    public String msg;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = App.gson;
        // Loading with an empty cancle override; it exists from onCreate on, so subclasses must
        // call super.onCreate before using it.
        mLoading = new Loading(this) {
            @Override
            public void cancle() {

            }
        };
    }

    /**
     * Requires img_top_left, img_top_right, title_view_root and tv_top_title in the current
     * layout; a missing one returns null and the following call on it throws.
     */
    public void initHeadView(String titleName, boolean isBackShow, boolean isMenuShow) {
        ImageView back =  findViewById(R.id.img_top_left);
        ImageView menu =  findViewById(R.id.img_top_right);
        LinearLayout rl=findViewById(R.id.title_view_root);
        BenUtil.getStatusHeght(this,rl);
        if (!isBackShow) {
            back.setVisibility(View.INVISIBLE);
        } else {
            back.setVisibility(View.VISIBLE);
            // Finishes without confirmation; no listener is set while the button is hidden.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (!isMenuShow) {
            menu.setVisibility(View.INVISIBLE);
        } else {
            menu.setVisibility(View.VISIBLE);
        }
        TextView title =  findViewById(R.id.tv_top_title);
        title.setText(titleName);
    }
    /**
     * Skips the title_view_root lookup and the getStatusHeght call, so only the two icon ids and
     * tv_top_title must exist.
     */
    public void initHeadViewNoStatus(String titleName, boolean isBackShow, boolean isMenuShow) {
        ImageView back =  findViewById(R.id.img_top_left);
        ImageView menu =  findViewById(R.id.img_top_right);
        if (!isBackShow) {
            back.setVisibility(View.INVISIBLE);
        } else {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (!isMenuShow) {
            menu.setVisibility(View.INVISIBLE);
        } else {
            menu.setVisibility(View.VISIBLE);
        }
        TextView title =  findViewById(R.id.tv_top_title);
        title.setText(titleName);
    }
    /**
     * Back gets its listener even when isBackShow is false; the click shows a confirmation alert
     * instead of finishing at once.
     */
    public void initHeadViewWithDialog(String titleName, boolean isBackShow, boolean isMenuShow) {
        ImageView back =  findViewById(R.id.img_top_left);
        ImageView menu =  findViewById(R.id.img_top_right);
        LinearLayout rl=findViewById(R.id.title_view_root);
        BenUtil.getStatusHeght(this,rl);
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
        TextView title =  findViewById(R.id.tv_top_title);
        title.setText(titleName);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First button 确定 (OK) finishes the activity; second button 取消 (cancel) has an
                // empty handler, leaving the activity open.
                StyledDialog.buildMdAlert("提示","确认放弃本次编辑？", new MyDialogListener() {
                    @Override
                    public void onFirst() {
                        finish();
                    }

                    @Override
                    public void onSecond() {

                    }
                }).setBtnSize(20).setBtnText("确定","取消").show();
            }
        });
    }

    public ImageView getRightImg() {
        ImageView menu =  findViewById(R.id.img_top_right);
        return menu;
    }
    /**
     * Looks up title_text_right afresh on each call; null if the layout has no such view.
     */
    public TextView getRightText() {
        TextView menu =  findViewById(R.id.title_text_right);
        return menu;
    }

    public ImageView getLeftImg() {
        ImageView back =  findViewById(R.id.img_top_left);
        return back;
    }
    /**
     * Example: {"code":401,"msg":"denied"} sets 401 and "denied"; text that is not a JSON object
     * leaves -1 and null.
     */
    public void getResponseStatus(String jsonStr) {
        code = -1;
        msg = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            code = jsonObject.getInt("code");
            msg = jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the data object's JSON text or null; data missing, null or an array makes
     * getJSONObject throw, and the catch re-reads code and msg before the null return.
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
     * Same flow for an array: {"code":0,"msg":"","data":[]} returns "[]", while data holding an
     * object returns null.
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
