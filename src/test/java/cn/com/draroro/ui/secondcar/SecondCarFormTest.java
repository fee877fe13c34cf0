package cn.com.draroro.ui.secondcar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.draroro.AppTest;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the second-hand forms' tests share: the pickers driven as a person uses them. */
abstract class SecondCarFormTest extends AppTest {

    /** Opens the spinner's drop-down and taps the item. */
    protected void pickSpinner(View spinner, int position) {
        click(spinner);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the city field, then the province and the city in the bottom dialog. */
    protected void pickCity(View cityField, int province, int city) {
        click(cityField);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapRow(dialog.getWindow().getDecorView(), province);
        tapRow(dialog.getWindow().getDecorView(), city);
    }

    private void tapRow(View root, int position) {
        ListView list = findList(root);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /**
     * The activity the screen started for a result is the given one with the request code (a
     * fragment's code carries its index in the upper bits); hands back RESULT_OK with the extras.
     */
    protected Intent answer(Activity host, Class<?> started, int requestCode, Intent result) {
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(started.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode & 0xffff);
        shadowOf(host).receiveResult(next.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        return next.intent;
    }
}
