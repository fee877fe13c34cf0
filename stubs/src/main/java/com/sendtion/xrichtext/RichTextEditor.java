// Stand-in for the rich-text editor of com.sendtion.xrichtext (not served by any registry): a
// vertical list of text fields and images; an image goes in below the text field that has the
// focus and the images already there (else at the end), and buildEditData gives the blocks in order.
package com.sendtion.xrichtext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RichTextEditor extends ScrollView {

    /** One block: the text of a field (inputStr) or the path of an image (imagePath). */
    public static class EditData {
        public String inputStr;
        public String imagePath;
    }

    private final LinearLayout allLayout;
    private final Map<View, String> imagePaths = new HashMap<>();

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addEditTextAtIndex(0, "");
    }

    /** The index after the last block. */
    public int getLastIndex() {
        return allLayout.getChildCount();
    }

    public void addEditTextAtIndex(int index, CharSequence text) {
        EditText edit = new EditText(getContext());
        edit.setBackground(null);
        edit.setHint(index == 0 ? "请输入内容" : "");
        edit.setText(text);
        allLayout.addView(edit, index, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the image (a file path or a URL) at the given width, below the focused field and its images. */
    public void insertImage(String imagePath, int width) {
        View focused = allLayout.findFocus();
        int index = focused == null ? getLastIndex() : allLayout.indexOfChild(focused) + 1;
        while (index < getLastIndex() && allLayout.getChildAt(index) instanceof ImageView) index++;
        ImageView image = new ImageView(getContext());
        imagePaths.put(image, imagePath);
        image.setAdjustViewBounds(true);
        allLayout.addView(image, index, new LinearLayout.LayoutParams(width > 0 ? width : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Glide.with(getContext()).load(imagePath).into(image);
    }

    public List<EditData> buildEditData() {
        List<EditData> list = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            EditData data = new EditData();
            if (child instanceof EditText) {
                data.inputStr = ((EditText) child).getText().toString();
            } else {
                data.imagePath = imagePaths.get(child);
            }
            list.add(data);
        }
        return list;
    }
}
