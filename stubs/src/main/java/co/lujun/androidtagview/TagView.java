// Stand-in for co.lujun:androidtagview (not served by any registry): one tag, its text and a cross
// that removes it; clicks on the text and on the cross go to the container's listener.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TagView extends LinearLayout {

    /** What a person does with a tag; the position is the tag's index in its container. */
    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    private final TextView text;
    private final TextView cross;

    TagView(Context context, String label) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        setPadding(pad, dp(4), dp(4), dp(4));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#EEEEEE"));
        bg.setCornerRadius(dp(12));
        setBackground(bg);
        text = new TextView(context);
        text.setText(label);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setTextColor(Color.parseColor("#444444"));
        addView(text);
        cross = new TextView(context);
        cross.setText("×");
        cross.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cross.setTextColor(Color.parseColor("#999999"));
        cross.setPadding(dp(6), 0, dp(4), 0);
        addView(cross);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    String getText() {
        return text.getText().toString();
    }

    TextView getTextView() {
        return text;
    }

    TextView getCrossView() {
        return cross;
    }
}
