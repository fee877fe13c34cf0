/*
 * Drives the photo upload screen under Robolectric. Each test opens the activity with a tag extra
 * and waits until its uploadManager field is set. It then picks gallery files through the picker
 * answered for request 233 and checks the RESULT_OK intent the screen finishes with. The @Before
 * step writes three 40×30 PNGs into a temporary folder and puts that folder in the photopicker.dir
 * system property. Uploaded keys are checked against the server's uploads table. The assertions
 * count two entries in that table before any test uploads.
 */
package cn.com.draroro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static cn.com.draroro.ui.Insurances.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpLoadPicActivityTest extends AppTest {

    /**
     * JUnit creates this folder before each test and deletes it after, so every test starts with
     * exactly the three files fillGallery writes.
     */
    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();
    /**
     * Absolute paths in creation order a, b, c. The result assertions compare against these by
     * index, so picker row i is expected to be photos.get(i).
     */
    private final List<String> photos = new ArrayList<>();

    /** The device's gallery: three small PNGs. */
    @Before
    public void fillGallery() throws Exception {
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            File f = gallery.newFile(name);
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
            photos.add(f.getAbsolutePath());
        }
        // Set only after the files exist. The tests pick rows 0 to 2 expecting a, b, c, so the
        // picker must list this folder in that order.
        System.setProperty("photopicker.dir", gallery.getRoot().getPath());
    }

    private UpLoadPicActivity open(Intent intent) throws Exception {
        UpLoadPicActivity a = Robolectric.buildActivity(UpLoadPicActivity.class, intent).setup().get();
        // Without this wait a test could press complete while the screen still has no upload
        // manager. That is the retry case the third test provokes on purpose by skipping open().
        waitFor(() -> ReflectionHelpers.getField(a, "uploadManager") != null);   // the Qiniu token came
        return a;
    }

    private UpLoadPicActivity open(String tag) throws Exception {
        return open(new Intent().putExtra("tag", tag));
    }

    private RecyclerView grid(Activity a) {
        return a.findViewById(R.id.recycler_upload_car_pic);
    }

    /**
     * Clicks each given row in turn, then confirms with button1. The driver test relies on clicks
     * past the photo limit being ignored here.
     */
    private void pick(Activity picker, int... files) {
        ListView list = picker.findViewById(android.R.id.list);
        for (int i : files) {
            list.performItemClick(null, i, i);
        }
        click(picker, android.R.id.button1);   // 完成
    }

    /**
     * Blocks until the activity is finishing and then demands RESULT_OK, so a screen that cancels
     * fails here rather than in a later extra check.
     */
    private Intent result(Activity a) throws InterruptedException {
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void pickPreviewDeleteAndUploadCarPhotos() throws Exception {
        UpLoadPicActivity up = open("car");
        assertEquals("上传车辆图片", ((TextView) up.findViewById(R.id.tv_top_title)).getText().toString());
        RecyclerView grid = grid(up);
        assertEquals(1, grid.getAdapter().getItemCount());   // the add cell alone
        tap(grid, 0);
        // Three picks plus the add cell give the four grid items asserted next.
        answer(up, 233, picker -> pick(picker, 0, 1, 2));
        assertEquals(4, grid.getAdapter().getItemCount());
        tap(grid, 1);
        // Cell 1 opens the preview at request 666 on the second of three photos. Deleting it and
        // going back leaves a, c and the add cell, which is three items.
        answer(up, 666, preview -> {
            assertEquals("2/3", ((TextView) preview.findViewById(android.R.id.title)).getText().toString());
            click(preview, android.R.id.button1);   // 删除
            preview.onBackPressed();
        });
        assertEquals(3, grid.getAdapter().getItemCount());

        click(up, R.id.aul_pic_complete);
        Intent data = result(up);
        assertTrue(data.getBooleanExtra("is_has_photos", false));
        // Order is kept: b was deleted, so the kept paths are a then c.
        assertEquals(Arrays.asList(photos.get(0), photos.get(2)), data.getStringArrayListExtra("selected_photo"));
        List<String> keys = Arrays.asList(data.getStringExtra("response").split(";"));
        assertEquals(2, keys.size());
        List<String> stored = new ArrayList<>();
        for (JsonElement e : server.table("uploads")) {
            stored.add(e.getAsJsonObject().get("key").getAsString());
            assertTrue(e.getAsJsonObject().get("size").getAsInt() > 0);
        }
        assertTrue(keys.get(0).matches("qiniu_cars/.+\\.jpg") && stored.containsAll(keys) && stored.size() == 4);   // and the two seeded pictures
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // the loading dialog is gone
    }

    @Test
    public void licenceWithoutPhotoOrWithRefusedToken() throws Exception {
        UpLoadPicActivity up = open("driver");
        assertEquals("上传驾驶证图片", ((TextView) up.findViewById(R.id.tv_top_title)).getText().toString());
        click(up, R.id.aul_pic_complete);
        Intent data = result(up);
        assertEquals("empty", data.getStringExtra("response"));
        assertFalse(data.getBooleanExtra("is_has_photos", true));

        up = open("driver");
        tap(grid(up), 0);
        // The driver tag allows one photo, so after rows 0 and 1 the grid holds one photo and the
        // add cell, two items.
        answer(up, 233, picker -> pick(picker, 0, 1));   // one photo at most: the second tap is refused
        assertEquals(2, grid(up).getAdapter().getItemCount());
        // With the token table gone the upload cannot happen. The screen still finishes with
        // RESULT_OK and response "empty", and the uploads table keeps only its two earlier rows.
        server.db.remove("qiniu_tokens");   // the token has run out
        click(up, R.id.aul_pic_complete);
        data = result(up);
        assertEquals("empty", data.getStringExtra("response"));
        assertEquals(2, server.table("uploads").size());   // the seeded pictures alone
    }

    @Test
    public void aPhotoSentBeforeAQiniuTokenCameIsToldToRetry() throws Exception {
        // An empty reply means uploadManager is never set. That is why the activity is built
        // directly here; open() would wait for the field.
        server.on("qiniu/get_token", p -> new JsonObject());   // a reply without a token
        UpLoadPicActivity up = Robolectric.buildActivity(UpLoadPicActivity.class, new Intent().putExtra("tag", "car")).setup().get();
        tap(grid(up), 0);
        answer(up, 233, picker -> pick(picker, 0));
        click(up, R.id.aul_pic_complete);
        waitForToast("上传服务初始化中，请稍后重试！");
        // The screen stays open after the toast so the user can press complete again.
        assertFalse(up.isFinishing());
    }

    @Test
    public void editStartsWithTheStoredPhotosAndSavesTheKeptAndTheNew() throws Exception {
        Insurances.picture(server, "qiniu_cars/a.jpg");
        Insurances.picture(server, "qiniu_cars/b.jpg");
        UpLoadPicActivity up = open(new Intent().putExtra("tag", "car").putExtra("is_new_add", false)
                .putExtra("images", "qiniu_cars/a.jpg;qiniu_cars/b.jpg"));
        // This is the loading dialog shown while the stored images are fetched. Once it closes,
        // selectedCarPhotos holds two non-empty local files.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        List<String> cells = ReflectionHelpers.getField(up, "selectedCarPhotos");
        assertEquals(2, cells.size());
        assertTrue(new File(cells.get(0)).length() > 0 && new File(cells.get(1)).length() > 0);

        // Drops the second stored photo and adds gallery row 2. The response then lists the kept
        // key a.jpg unchanged first and a freshly uploaded key second.
        Insurances.delete(up, grid(up), 1);
        Insurances.pick(up, grid(up), 2);
        click(up, R.id.aul_pic_complete);
        String[] keys = result(up).getStringExtra("response").split(";");
        assertEquals(2, keys.length);
        assertEquals("qiniu_cars/a.jpg", keys[0]);
        assertTrue(keys[1].matches("qiniu_cars/.+\\.jpg") && server.find("uploads", "key", keys[1]) != null);
    }
}
