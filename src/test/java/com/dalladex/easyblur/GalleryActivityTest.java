/*
 * Checks GalleryActivity's listing of saved pictures against MediaStoreStandIn, which is
 * registered before each test as the MediaStore provider. save() inserts a row under
 * Pictures/Blurfoto, writes an 8x8 PNG through it and reads back the DATA path. Tests compare that
 * path with what the grid shows or shares, and nameAt() builds an adapter item directly to read
 * its label. The tests cover the empty state and reloading on resume, newest-first order, sharing,
 * deletion after a confirm dialog, the pre-Q folder route and a row whose picture cannot be found.
 */
package com.dalladex.easyblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalladex.easyblur.host.MediaStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {

    @Before
    public void mediaStore() {
        // Registered per test so every content resolver call for the MediaStore authority reaches
        // this provider.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /** Saves a picture under Pictures/Blurfoto the way the editor does; returns its file path. */
    static String save(String name, String data) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Blurfoto");
        // With a path given, an empty file is made there and the row's DATA is set to it. Without
        // one, the provider chooses the path, which the query below reads back.
        if (data != null) {
            new File(data).getParentFile().mkdirs();
            new File(data).createNewFile();
            values.put(MediaStore.MediaColumns.DATA, data);
        }
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        android.database.Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        c.moveToFirst();
        String path = c.getString(0);
        c.close();
        return path;
    }

    static String nameAt(GalleryActivity activity, int position) {
        // Asks the adapter for a fresh view with nothing to recycle, so the label reflects
        // whatever sits at that position now.
        View item = activity.adapter.getView(position, null, activity.gridView);
        return ((TextView) item.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void withNoSavedImagesShowsTheEmptyTextUntilOneIsSaved() throws Exception {
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        GalleryActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        assertEquals(View.GONE, activity.gridView.getVisibility());

        save("later.png", null);
        // The gallery reloads on resume, so a picture saved after opening appears only after pause
        // and resume.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.gridView.getVisibility());
        assertEquals(1, activity.gridView.getAdapter().getCount());
    }

    @Test
    public void listsSavedImagesNewestFirstAndShares() throws Exception {
        save("first.png", null);
        String newest = save("second.png", null);
        GalleryActivity activity = Robolectric.setupActivity(GalleryActivity.class);

        assertEquals(2, activity.gridView.getAdapter().getCount());
        // second.png was saved last, so it is at position 0.
        assertEquals(new File(newest).getName(), nameAt(activity, 0));

        activity.adapter.getView(0, null, activity.gridView).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share starts a chooser whose EXTRA_INTENT is the ACTION_SEND intent. That intent's
        // EXTRA_STREAM URI must resolve to the newest row's file path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        android.database.Cursor c = activity.getContentResolver().query(stream, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(newest, c.getString(0));
        c.close();
    }

    @Test
    public void deleteAsksThenRemovesTheImageAndReloads() throws Exception {
        String kept = save("keep.png", null);
        String gone = save("gone.png", null);
        GalleryActivity activity = Robolectric.setupActivity(GalleryActivity.class);

        // Position 0 is gone.png, the newer of the two.
        activity.adapter.getView(0, null, activity.gridView).findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The file is removed from disk, and the list reloads to hold only the kept picture.
        assertFalse(new File(gone).exists());
        assertEquals(1, activity.gridView.getAdapter().getCount());
        assertEquals(new File(kept).getName(), nameAt(activity, 0));
    }

    @Test
    public void beforeQDeleteReloadsOnceTheFileIsGone() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to P so the activity takes its pre-Q route. The finally block restores
        // it because the static field outlives this test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            File folder = new File(Environment.getExternalStorageDirectory(), "Blurfoto");
            folder.mkdirs();
            for (String name : new String[]{"a.png", "b.png"}) {
                try (OutputStream out = new FileOutputStream(new File(folder, name))) {
                    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            List<Runnable> background = new ArrayList<>();
            // Background tasks are only collected here, so the delete runs when the test chooses.
            ShadowPausedAsyncTask.overrideExecutor(background::add);
            GalleryActivity activity = Robolectric.setupActivity(GalleryActivity.class);
            // On this route the two PNGs are read straight from the Blurfoto folder on external
            // storage.
            assertEquals(2, activity.bitmaps.size());

            // Confirms deletion of position 0. The next three steps must run in order: the dialog
            // click, the delete on its thread, then the reload posted back to the main looper.
            activity.adapter.getView(0, null, activity.gridView).findViewById(R.id.delete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper(); // the dialog answers the click
            background.forEach(Runnable::run); // the delete on its thread
            ShadowLooper.idleMainLooper();
            assertEquals(1, activity.bitmaps.size());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void anImageThatCannotBeShownDoesNotShiftTheNames() throws Exception {
        String tmp = System.getProperty("java.io.tmpdir");
        // A row whose path is written with a doubled slash: the file exists, but the lookup by
        // its absolute path finds no row, so it has no picture.
        save("broken.png", tmp + "/mediastore-standin/storage/emulated/0/Pictures/Blurfoto//broken.png");
        String shown = save("shown.png", null);
        GalleryActivity activity = Robolectric.setupActivity(GalleryActivity.class);

        // The unreadable row is left out of the grid, and pictures and names stay aligned:
        // position 0 has a bitmap and is labelled shown.png.
        assertEquals(1, activity.gridView.getAdapter().getCount());
        assertNotNull(activity.bitmaps.get(0));
        assertEquals(new File(shown).getName(), nameAt(activity, 0));
    }
}
