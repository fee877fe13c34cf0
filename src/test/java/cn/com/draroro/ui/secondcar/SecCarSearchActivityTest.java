/*
 * Checks the car search screen opened for one company. Enter on an empty field gives a toast and
 * leaves the list empty. A keyword narrows the results, and the tapped result opens the car's
 * detail with its order_id. Tapping the clear text empties the field, brings back the full list
 * and hides the clear text again.
 */
package cn.com.draroro.ui.secondcar;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SecCarSearchActivityTest extends AppTest {

    /** Taps the field and presses Enter. */
    private void enter(Activity s, EditText edit) {
        // Focus is set on both the view and the shadow activity, and then Enter is sent as a down
        // and an up event.
        edit.requestFocus();
        shadowOf(s).setCurrentFocus(edit);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void keywordSearchWithinTheCityOpensACarAndClearShowsTheCity() throws Exception {
        Activity main = startApp();
        // company_id "2" picks the company whose cars are searched and listed.
        SecCarSearchActivity s = open(main, new Intent(main, SecCarSearchActivity.class).putExtra("company_id", "2"));
        EditText edit = s.findViewById(R.id.car_search_top);
        enter(s, edit);
        waitForToast("请输入搜索内容!");
        assertTrue(CarSourceActivityTest.ids(s).isEmpty());

        edit.setText("奥迪");
        enter(s, edit);
        // Only car 1001 matches the keyword 奥迪, and the clear text then becomes visible.
        waitFor(() -> CarSourceActivityTest.ids(s).equals(Arrays.asList("1001")));
        assertEquals(View.VISIBLE, s.findViewById(R.id.car_search_text).getVisibility());
        // List position 1 is the first result, so this opens 1001.
        list(s, R.id.carsource_listview).performItemClick(null, 1, 1);
        Intent detail = shadowOf(s).getNextStartedActivity();
        assertEquals(MainCarSourceDetActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("order_id"));

        click(s, R.id.car_search_text);
        // Clearing reloads the whole list of five cars, without the keyword.
        waitFor(() -> CarSourceActivityTest.ids(s).equals(Arrays.asList("1001", "1003", "1006", "1009", "1011")));
        assertEquals("", edit.getText().toString());
        assertEquals(View.GONE, s.findViewById(R.id.car_search_text).getVisibility());
    }
}
