/*
 * Activity base class for shared setup. onCreate copies the shared Gson from App and builds a
 * Loading, so subclasses call super.onCreate before using either. The header helpers find the
 * title bar views by id in the current content view, so they work only after setContentView with a
 * layout holding those ids. The three response parsers read a JSON envelope with code, msg and
 * data, and leave code and msg in public fields that the caller reads right after the call.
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

public class BaseActivity extends FragmentActivity {

    public Loading mLoading;
    public Gson gson;
    /**
     * Status from the last parse call; each call first resets these to -1 and null, so nothing
     * carries over from an earlier response.
     */
    public int code;
    public String msg;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = App.gson;
        // The override of cancle is empty, so calling it on this Loading does nothing.
        mLoading = new Loading(this) {
            @Override
            public void cancle() {

            }
        };
    }

    /**
     * A missing id yields null and the next setVisibility throws NullPointerException; INVISIBLE
     * rather than GONE keeps each icon's space in the layout.
     */
    public void initHeadView(String titleName, boolean isBackShow, boolean isMenuShow) {
        ImageView back = (ImageView) findViewById(R.id.img_top_left);
        ImageView menu = (ImageView) findViewById(R.id.img_top_right);
        LinearLayout rl=findViewById(R.id.title_view_root);
        BenUtil.getStatusHeght(this,rl);
        // The back listener is attached only when the button is shown, and it finishes the
        // activity with no confirmation.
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
            // Only visibility is set for the menu icon; a click handler has to be added through
            // getRightImg.
            menu.setVisibility(View.VISIBLE);
        }
        TextView title =  findViewById(R.id.tv_top_title);
        title.setText(titleName);
    }
    public void initHeadViewWithDialog(String titleName, boolean isBackShow, boolean isMenuShow) {
        ImageView back = (ImageView) findViewById(R.id.img_top_left);
        ImageView menu = (ImageView) findViewById(R.id.img_top_right);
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
                // Alert titled 提示 (notice) asking 确认放弃本次编辑？ (discard this edit?); 确定 (OK) finishes
                // the activity, 取消 (cancel) runs an empty handler.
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

    /**
     * The title-bar accessors repeat findViewById on each call and return null when the layout
     * lacks the id.
     */
    public ImageView getRightImg() {
        ImageView menu = (ImageView) findViewById(R.id.img_top_right);
        return menu;
    }
    public TextView getRightText() {
        TextView menu = (TextView) findViewById(R.id.title_text_right);
        return menu;
    }

    public ImageView getLeftImg() {
        ImageView back = (ImageView) findViewById(R.id.img_top_left);
        return back;
    }

    /**
     * Sets only code and msg: {"code":200,"msg":"ok"} gives 200 and "ok"; unparsable text leaves
     * -1 and null; a code without msg leaves the code set and msg null.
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
     * Returns the data object as JSON text, e.g. {"code":0,"msg":"ok","data":{"id":5}} gives
     * {"id":5}. Data that is absent, null or an array makes it return null.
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
     * Array counterpart: {"code":0,"msg":"ok","data":[1,2]} returns [1,2], while an object under
     * data makes getJSONArray throw and the method return null.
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
