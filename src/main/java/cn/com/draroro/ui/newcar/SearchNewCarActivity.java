/*
 * Search screen for new cars that keeps a history of tag chips in SpUtils, stored under the key
 * search_data as a JSON list of strings. getSearchData restores that history after initView has
 * created the tag container. A search, whether from typed text or a tapped tag, saves the current
 * tags and then hands the term on. When the from extra is newcarfrag the term opens
 * NewCarListV2Activity; otherwise it is returned to the caller as the search_tag result. The clear
 * button and a tag's cross both rewrite the saved history.
 */
package cn.com.draroro.ui.newcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.customview.ClearEditText;
import cn.com.draroro.utils.SDToast;
import cn.com.draroro.utils.SpUtils;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SearchNewCarActivity extends BaseActivity {
	private ClearEditText search_search_edit;
	private TextView search_start;
	private TextView search_clear;
	private TagContainerLayout tag_view;
	private List<String> tags;
	private String from;//"newcarfrag" opens the result list, anything else returns the tag
	private ImageView img_top_left;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_new_car);
		// initView has to come first, because getSearchData fills tag_view, which initView
		// assigns.
		initView();

		from = this.getIntent().getStringExtra("from");
		getSearchData();
	}

	private void initView() {
        img_top_left = (ImageView) findViewById(R.id.img_top_left);
        img_top_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
		search_search_edit = (ClearEditText) findViewById(R.id.search_search_edit);
		search_start = (TextView) findViewById(R.id.search_start);
		search_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The typed text is trimmed, so input of only spaces counts as empty and just
				// shows a prompt.
				String edit = search_search_edit.getText().toString().trim();
				if (TextUtils.isEmpty(edit)) {
					SDToast.showToast("搜索您想要的车");
				} else {
					tag_view.setVisibility(View.INVISIBLE);
					// The new term becomes a tag before search runs, so search saves it along with
					// the older tags.
					tag_view.addTag(edit);
					search(edit);
				}

			}
		});
		search_clear = (TextView) findViewById(R.id.search_clear);
		search_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The visible tags and the saved "search_data" are both cleared.
				tag_view.removeAllTags();
				new SpUtils(SearchNewCarActivity.this).put("search_data", "");
			}
		});

		tags = new ArrayList<String>();

		tag_view = (TagContainerLayout) findViewById(R.id.frag_tag_view);
		tag_view.setTheme(-1);
		// Tags must be clickable for onTagClick to re-run a past search.
		tag_view.setIsTagViewClickable(true);
		tag_view.setOnTagClickListener(new TagView.OnTagClickListener() {

			@Override
			public void onTagLongClick(final int position, final String text) {

			}

			@Override
			public void onTagCrossClick(int position) {
				tag_view.removeTag(position);
				List<String> list = tag_view.getTags();
				// History is saved even when no tag remains, so a removed tag stays removed.
				String data = gson.toJson(list);
				SpUtils sp = new SpUtils(SearchNewCarActivity.this);
				sp.put("search_data", data);
			}

			@Override
			public void onTagClick(int position, String text) {
				search(text);
			}
		});
	}
	
	private void search(String edit) {
		List<String> list = tag_view.getTags();
		// An empty tag list is not written here. Clearing the history is left to the clear button
		// and the cross handler.
		if (list.size() > 0) {
			String data = gson.toJson(list);
			SpUtils sp = new SpUtils(SearchNewCarActivity.this);
			sp.put("search_data", data);
		}
		
        if (from.equals("newcarfrag")) {
            //to v2
            Intent intent = new Intent();
            intent.putExtra("type", "search");
            intent.putExtra("search_tag", edit);
            intent.setClass(SearchNewCarActivity.this, NewCarListV2Activity.class);
            startActivity(intent);
            finish();
        } else {
            // Any other caller gets the term back through setResult with RESULT_OK, so it must
            // have started this screen for a result in order to receive it.
            Intent intent = new Intent();
            intent.putExtra("search_tag", edit);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
	}

	private void getSearchData() {
		SpUtils sp = new SpUtils(SearchNewCarActivity.this);
		// An empty string means there is no saved history, which leaves the tag container empty.
		String data = sp.get("search_data", "").toString();
		if (!TextUtils.isEmpty(data)) {
			List<String> list = gson.fromJson(data,
					new TypeToken<List<String>>() {
					}.getType());
			tags.addAll(list);
			tag_view.setTags(tags);
		}
	}
}
