/*
 * Shows a store's overall score and star rating above a paged, pull-to-refresh list of its
 * comments from mendian/comment. The store arrives as the data argument, a JSON string that
 * onCreateView parses into NearByStoreDet before calling init and the first getCommentList, both
 * of which read it. Pull-down reloads page 1 and pull-up loads the next, sharing mCurrentPage and
 * mCommentList, and a failed later page steps the counter back. Without store data the header
 * keeps its layout values and no request is sent.
 */
package cn.com.draroro.ui.fragment.v2.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.CommentListAdapter;
import cn.com.draroro.base.BaseFragment;
import cn.com.draroro.model.v2.NearByStoreDet;
import cn.com.draroro.model.v2.StoreComment;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.BenUtil;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StoreCommentFragment extends BaseFragment {
    private RatingBar rating_all_star;
    private TextView comment_all_score;
    private PullToRefreshListView mListView;
    private CommentListAdapter mAdapter;
    /**
     * Handed to mAdapter in init and then only cleared or extended in place before each
     * notifyDataSetChanged.
     */
    private List<StoreComment> mCommentList;
    private Context mContext;
    private int mCurrentPage = 1;
    /**
     * Stays null when the data argument is empty; init and getCommentList both check it before
     * reading the store.
     */
    private NearByStoreDet nbd;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_comment, container, false);
        mContext = getActivity();
        // getArguments() must not be null here: the fragment has to be created with a bundle that
        // holds the data string.
        String dataJson = (String) getArguments().get("data");
        if (!TextUtils.isEmpty(dataJson)) {
            nbd = gson.fromJson(dataJson,NearByStoreDet.class);
        }

        // nbd has to be parsed before init, which fills the score views from it, and init before
        // getCommentList, which uses mListView and mAdapter.
        init(view);
        getCommentList();
        return view;
    }

    private void init(View v) {
        rating_all_star = (RatingBar) v.findViewById(R.id.rating_all_star);
        comment_all_score = (TextView)v.findViewById(R.id.comment_all_score);
        if (nbd != null){
            // The score string is shown as received, while the star string is converted to a float
            // for the RatingBar.
            comment_all_score.setText(nbd.getData().getStore().getStore_score());
            float rate = 5.0f;
            try{
                rate = Float.parseFloat(nbd.getData().getStore().getStore_star());
            }catch (Exception e){
                // unparsable star value keeps the default rating
            }
            rating_all_star.setRating(rate);
        }

        mListView = (PullToRefreshListView)v.findViewById(R.id.comment_listview);
        // BOTH enables the two handlers below: pull-down restarts at page 1, pull-up moves to the
        // next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mCommentList = new ArrayList<>();
        mAdapter = new CommentListAdapter(getActivity(),mCommentList, BenUtil.getScreenWidth(getActivity()));
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentPage = 1;
                getCommentList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // If this page fails, the callbacks decrement the counter again, e.g. 2 returns to
                // 1.
                mCurrentPage = mCurrentPage+1;
                getCommentList();
            }
        });
    }

    private void getCommentList() {
        if (nbd == null) {   // opened before the store had loaded: no store to ask for
            // Stopping the refresh here keeps a pull gesture from leaving the list in its loading
            // state.
            mListView.onRefreshComplete();
            return;
        }
        // Page 1 clears the list first so the reply replaces the old comments; other pages append.
        if (mCurrentPage==1){
            mCommentList.clear();
            mAdapter.notifyDataSetChanged();
        }
        Map<String,String> params = new HashMap<>();
        // Only the store id and the page are sent.
        params.put("_id",nbd.getData().getStore().get_id());
        params.put("page_id",""+mCurrentPage);
        InterfaceServer.getInstance().sendPost(params, "mendian/comment", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                String json = getResponseData(jsonStr);
                // Comments are parsed only when the inherited code equals Status.SUCCESS.
                if (code == Status.SUCCESS){
                    try {
                        JSONObject object = new JSONObject(json);
                        String commData = object.getJSONArray("comments").toString();
                        // The TypeToken gives Gson the element type, so it yields StoreComment
                        // objects rather than untyped maps.
                        List<StoreComment> mDataList = gson.fromJson(commData, new TypeToken<List<StoreComment>>(){}.getType());
                        mCommentList.addAll(mDataList);
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                // Rolls back the pull-up increment so the failed page is requested again; page 1
                // is never lowered.
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
            }

            @Override
            public void onError(String reason) {
                mListView.onRefreshComplete();
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
            }
        });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
    }
}
