/*
 * Builds a full-width dialog anchored to the bottom of the screen and drives three WheelViews. The
 * year wheel lists minYear up to a maximum year, and the month wheel lists 1 to 12. The day wheel
 * is rebuilt by updateDays to the chosen month's length whenever the year or month changes. Wheel
 * positions are indexes, so year = minYear + index, month = index + 1 and day = index + 1. The
 * constructor turns the wheels to today, and setDate may turn them later. Subclasses get the
 * result through onSure.
 */
package cn.com.draroro.customview.pickdateaddress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.com.draroro.R;
import cn.com.draroro.customview.pickdateaddress.wheel.widget.adapters.ListWheelAdapter;
import cn.com.draroro.customview.pickdateaddress.wheel.widget.views.OnWheelChangedListener;
import cn.com.draroro.customview.pickdateaddress.wheel.widget.views.WheelView;

/**
 * The date picker shared by ChangeBirthDialog and SelectDateDialog: a dialog at the bottom of the
 * screen with a title, year and month wheels and, if asked for, a day wheel whose days follow the
 * chosen month; 确定 hands the chosen numbers (unpadded) to onSure and closes, 取消 closes.
 */
abstract class DateWheelDialog extends Dialog implements View.OnClickListener {

    private static final int MIN_YEAR = 1980;
    private final WheelView yearWheel, monthWheel, dayWheel;
    /**
     * The year at index 0 of the year wheel. updateDays and onClick use it to turn indexes back
     * into years, so it must match the adapter set in setDate.
     */
    private int minYear;

    DateWheelDialog(Context context, boolean withDay) {
        super(context);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_wheel);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        yearWheel = (WheelView) findViewById(R.id.wheel_year);
        monthWheel = (WheelView) findViewById(R.id.wheel_month);
        dayWheel = (WheelView) findViewById(R.id.wheel_day);
        // When hidden, the day wheel is still kept up to date, and its index is still passed to
        // onSure.
        dayWheel.setVisibility(withDay ? View.VISIBLE : View.GONE);
        monthWheel.setViewAdapter(new ListWheelAdapter(context, labels(1, 12, "月")));
        OnWheelChangedListener follow = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        // setCurrentItem fires these listeners during drags as well, so the day count follows the
        // wheels as they move.
        yearWheel.addChangingListener(follow);
        monthWheel.addChangingListener(follow);
        findViewById(R.id.date_sure).setOnClickListener(this);
        findViewById(R.id.date_cancel).setOnClickListener(this);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, while setDate takes months from 1.
        setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    private static List<String> labels(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i + unit);
        }
        return list;
    }

    /** Turns the wheels to the date; month and day count from 1. */
    public void setDate(int year, int month, int day) {
        minYear = Math.min(MIN_YEAR, year);
        // A year before MIN_YEAR lowers the bottom of the range to it. A year more than ten years
        // ahead raises the top.
        int maxYear = Math.max(Calendar.getInstance().get(Calendar.YEAR) + 10, year);
        yearWheel.setViewAdapter(new ListWheelAdapter(getContext(), labels(minYear, maxYear, "年")));
        yearWheel.setCurrentItem(year - minYear);
        // The month is set before updateDays, so the day count uses the new month.
        monthWheel.setCurrentItem(month - 1);
        updateDays();
        // Set after updateDays, so the day is clamped against the right month. Day 31 in a 30-day
        // month becomes index 29, the 30th.
        dayWheel.setCurrentItem(day - 1);
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The month index counts from 0 like Calendar.MONTH, so it is passed as is. Day 1 keeps
        // the date valid before getActualMaximum gives 28 to 31.
        c.set(minYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Rebuilt only when the length changes, so moving between two 31-day months keeps the
        // adapter. A rebuild clamps the current day through the wheel's data observer.
        if (dayWheel.getViewAdapter() == null || dayWheel.getViewAdapter().getItemsCount() != days) {
            dayWheel.setViewAdapter(new ListWheelAdapter(getContext(), labels(1, days, "日")));
        }
    }

    /**
     * The window title was removed, so the title goes to the layout's own text view.
     */
    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.date_title)).setText(title);
    }

    @Override
    public void onClick(View v) {
        // Any other click, the cancel button, only dismisses.
        if (v.getId() == R.id.date_sure) {
            onSure(String.valueOf(minYear + yearWheel.getCurrentItem()),
                    String.valueOf(monthWheel.getCurrentItem() + 1), String.valueOf(dayWheel.getCurrentItem() + 1));
        }
        dismiss();
    }

    /** Called by 确定 with the chosen year, month and day as plain numbers. */
    protected abstract void onSure(String year, String month, String day);
}
