/*
 * Robolectric tests run the junk scan and clean on the home screen against real files written
 * under the external storage directory. Each test writes files, opens HomeActivity2 and waits with
 * await, which sleeps and idles the main looper until a condition holds, because the scan and the
 * clean report back from background work. The screen passes from CSFragment, gone once the scan
 * ends, to the junk list and clean button, then to CleanFragment with the result, and tests find
 * these fragments by tag. Storage permission is granted before each test and the screen the test
 * opened is torn down after it.
 */
package com.zalrenex.eddeo.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;
import com.zalrenex.eddeo.app.db.AppSettingsDb;
import com.zalrenex.eddeo.app.db.mod.ScanManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The scan sees these files because they are written under the device's external storage root.
     */
    private final File root = Environment.getExternalStorageDirectory();
    private ActivityController<HomeActivity2> controller;

    @Before
    public void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void closeScreen() {
        // Unregisters the screen from EventBus.
        controller.pause().stop().destroy();
    }

    private File write(String path, int size) throws Exception {
        File file = new File(root, path);
        // Creates missing folders; the file holds the given number of zero bytes.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** Runs the main looper until the background work it waits for has come back. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds; the assert below fails if the condition
        // still does not hold.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private HomeActivity2 open() throws InterruptedException {
        controller = Robolectric.buildActivity(HomeActivity2.class).setup();
        HomeActivity2 activity = controller.get();
        // The scan is done once CSFragment has been removed.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("CSFragment") == null);
        return activity;
    }

    private static String cleanResult(HomeActivity2 activity) throws InterruptedException {
        // Idling first commits the transaction that adds CleanFragment before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("CleanFragment"));
        View progress = activity.findViewById(R.id.clean_progress);
        // The result text is read only after the progress view is gone.
        await(() -> progress.getVisibility() == View.GONE);
        return ((TextView) activity.findViewById(R.id.clean_result)).getText().toString();
    }

    @Test
    public void scanListsJunkAndCleanDeletesOnlyTheSelected() throws Exception {
        // Junk totals 3000 + 2000 + 1500 + 1000 = 7500 bytes; the photo is not junk, and the cache
        // and thumbnail entries are kept as their folders.
        File cache = write("Android/data/com.example.a/cache/img.bin", 3000).getParentFile();
        File thumbs = write("DCIM/.thumbnails/t1.jpg", 2000).getParentFile();
        File tmp = write("Download/part.tmp", 1500);
        File log = write("debug.log", 1000);
        File photo = write("DCIM/photo.jpg", 4000);

        HomeActivity2 activity = open();
        TextView cleanButton = activity.findViewById(R.id.ff);
        assertEquals(View.VISIBLE, cleanButton.getVisibility());
        // 7500 / 1024 ≈ 7.32, shown as 7.3KB.
        assertEquals("Clean 7.3KB", cleanButton.getText().toString());

        // Unselect the .tmp row: the button follows the selection.
        ListView list = activity.findViewById(R.id.junk_list);
        // Four rows: the two folders, the .tmp file and the .log file.
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            CheckBox check = list.getAdapter().getView(i, null, list).findViewById(R.id.junk_check);
            assertTrue(check.isChecked());
            // Rows are matched by checkbox label, which holds the path of the file or folder.
            if (check.getText().toString().equals(tmp.getPath())) {
                check.performClick();
            }
        }
        // Without the 1500-byte file: 6000 / 1024 ≈ 5.86, shown as 5.9KB.
        assertEquals("Clean 5.9KB", cleanButton.getText().toString());

        cleanButton.performClick();
        // The button hides as soon as the clean starts.
        assertEquals(View.GONE, cleanButton.getVisibility());
        assertEquals("5.9 KB of junk cleaned", cleanResult(activity));
        assertTrue(new AppSettingsDb(app).getLastCleanTime() > 0);
        // Checked entries are deleted, folders included, while the unchecked file, the photo and
        // the parent folder of the cache remain.
        assertEquals(false, cache.exists() || thumbs.exists() || log.exists());
        assertTrue(tmp.exists() && photo.exists() && cache.getParentFile().exists());
    }

    @Test
    public void missingPermissionOrRecentCleanSkipsTheScan() throws Exception {
        File tmp = write("old.tmp", 5000);
        // With storage denied, the screen must reach the empty result without a scan.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(HomeActivity2.class).setup();
        assertEquals("All clean, no junk found", cleanResult(controller.get()));
        controller.pause().stop().destroy();

        // Within 3 minutes of a clean.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Stores now as the last clean time, which counts as a recent clean.
        new AppSettingsDb(app).saveCleanTime();
        controller = Robolectric.buildActivity(HomeActivity2.class).setup();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("CSFragment"));
        assertEquals("All clean, no junk found", cleanResult(controller.get()));
        // The skipped scan leaves the junk file in place.
        assertTrue(tmp.exists());
    }

    @Test
    public void scanResultThatArrivesWhileStoppedStillSwapsTheScreen() throws Exception {
        File log = write("debug.log", 1000);
        HomeActivity2 activity = open();
        // The screen is stopped before a second scan starts through ScanManager; with the log
        // deleted it finds nothing, yet CleanFragment must still replace the list while stopped,
        // and resuming afterwards must not throw.
        controller.pause().stop();
        log.delete();
        ScanManager.getInstance().startScan();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("CleanFragment") != null);
        controller.start().resume();
    }

    @Test
    public void junkThatRoundsToZeroCountsAsNothingFound() throws Exception {
        // 40 / 1024 ≈ 0.04 KB, which rounds to zero, so there is no CSRFragment, the clean button
        // stays hidden, and the clean time is still saved.
        write("tiny.tmp", 40);
        HomeActivity2 activity = open();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CSRFragment"));
        assertEquals(View.GONE, activity.findViewById(R.id.ff).getVisibility());
        assertEquals("All clean, no junk found", cleanResult(activity));
        assertTrue(new AppSettingsDb(app).getLastCleanTime() > 0);
    }
}
