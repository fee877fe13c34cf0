/*
 * Lists the detail entries of the one team chosen on the previous screen. onCreate reads team_id
 * and team_name from the launching intent and titles the header with the name. It binds
 * LmdInviteAdapter over mList to the pull-to-refresh list, then posts team_id to lm/bisai_detail.
 * A successful reply is parsed as a JSON array and appended to mList; any other code shows the
 * server message as a toast.
 */
package cn.com.draroro.ui.activity;

import android.os.Bundle;

import cn.com.draroro.R;
import cn.com.draroro.adapter.LmdInviteAdapter;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.LmdInviteListBean;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.SDToast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LmdInviteListActivity extends BaseActivity{

    private String team_id;
    private LmdInviteAdapter mAdapter;
    private List<LmdInviteListBean> mList;
    private PullToRefreshListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lmd_invite_list);
        team_id = getIntent().getStringExtra("team_id");
        // Appending "" turns a missing team_name into the text "null" instead of passing null.
        initHeadView(getIntent().getStringExtra("team_name") + "", true, false);
        init();
        getData();
    }


    private void init(){
        mList = new ArrayList<>();
        // The adapter holds mList itself, so new rows appear through addAll followed by
        // notifyDataSetChanged.
        mAdapter = new LmdInviteAdapter(this,mList);
        mListView = (PullToRefreshListView) findViewById(R.id.lmd_invite_listview);

        mListView.setAdapter(mAdapter);

    }

    private void getData(){

        // Cleared before the request is sent, so rows from an earlier call are not kept; the
        // results arrive later, in the callback.
        mList.clear();

        Map<String,String> parms = new HashMap<>();
        parms.put("team_id",team_id);

        InterfaceServer.getInstance().sendPost(parms, "lm/bisai_detail", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {

                String data = getResponseDataList(jsonStr);
                if (code == Status.SUCCESS) {
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds LmdInviteListBean objects rather than maps.
                    List<LmdInviteListBean> mDataList = gson.fromJson(data
                            , new TypeToken<List<LmdInviteListBean>>() {
                            }.getType());
                    mList.addAll(mDataList);
                    mAdapter.notifyDataSetChanged();

                }else {
                    SDToast.showToast(msg);
                }
            }

            // Failures and errors leave the list empty and show no message.
            @Override
            public void onFailed(String jsonStr, int requestId) {

            }

            @Override
            public void onError(String reason) {

            }
        });
    }

}
