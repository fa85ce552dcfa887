/*
 * Runs the auto-blur flow in two steps around an activity result: onCreate decodes the saved photo
 * and launches the eraser, and onActivityResult decodes the erased cut-out, lays it over a blurred
 * copy and forwards it. Images travel between screens as files with fixed names in the private
 * Blurfoto folder; only the folder path goes in the intent. photoBitmap holds the decoded photo
 * between the two steps. Any failure to decode ends the activity without opening a result screen.
 */
package com.dalladex.easyblur;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.commit451.nativestackblur.NativeStackBlur;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Auto blur (mode 5 of ChooseOptions). The photo is handed to ImageEraser, where the user erases
 * the background around the subject. The erased cut-out is then drawn over a blurred copy of the
 * photo, so the subject stays sharp and the background is blurred, and the result goes on to
 * EffectAct as the other blur screens do.
 */
public class AutoBlur extends AppCompatActivity {
    /**
     * Tags the eraser's result; onActivityResult ignores results with any other request code.
     */
    public static final int ERASE_REQUEST = 5;
    public String imagePath, removeWatermark;
    public Bitmap photoBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "image_Uri" is the Blurfoto folder, where ChooseOptions saved the photo as
        // temp_img_auto.png.
        imagePath = getIntent().getStringExtra("image_Uri");
        removeWatermark = getIntent().getStringExtra("removeWatermark");
        photoBitmap = decode(new File(imagePath, "temp_img_auto.png"));
        if (photoBitmap == null) {
            finish();
            return;
        }
        // Launching only on a fresh start keeps a recreated activity, for example after rotation,
        // from opening a second eraser.
        if (savedInstanceState == null) {
            // ImageEraser erases temp_img_erase.png from "crop_image" and reads the photo itself
            // from "image_Uri" for its repair brush.
            Intent intent = new Intent(AutoBlur.this, ImageEraser.class);
            intent.putExtra("crop_image", saveToInternalStorage(photoBitmap, "temp_img_erase.png"));
            intent.putExtra("image_Uri", imagePath);
            startActivityForResult(intent, ERASE_REQUEST);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != ERASE_REQUEST) {
            return;
        }
        Bitmap cutOut = null;
        // A cancelled eraser or a missing result intent leaves cutOut null, which ends the flow
        // below.
        if (resultCode == RESULT_OK && data != null) {
            cutOut = decode(new File(data.getStringExtra("erase_image"), "temp_img_erase.png"));
        }
        if (cutOut == null) {
            finish();
            return;
        }
        // ImageEraser fits the cut-out to the screen, so the photo is scaled to the same size
        // before it is blurred and the two line up.
        Bitmap scaled = Bitmap.createScaledBitmap(photoBitmap, cutOut.getWidth(), cutOut.getHeight(), true);
        // Blur radius is 30; the copy yields a mutable ARGB_8888 bitmap, which the Canvas on the
        // next line needs in order to draw on it.
        Bitmap blurred = NativeStackBlur.process(scaled, 30).copy(Bitmap.Config.ARGB_8888, true);
        // Transparent, erased areas of the cut-out let the blur show through, while its opaque
        // subject pixels cover it.
        new Canvas(blurred).drawBitmap(cutOut, 0, 0, null);

        Intent intent = new Intent(AutoBlur.this, EffectAct.class);
        intent.putExtra("imageToShare-uri", saveToInternalStorage(blurred, "temp_img.png"));
        intent.putExtra("removeWatermark", removeWatermark);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from EffectAct does not
        // return to it.
        finish();
    }

    /**
     * Returns null when the file cannot be opened or read; BitmapFactory also returns null for
     * data it cannot decode.
     */
    private Bitmap decode(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the bitmap as a PNG into the app-private Blurfoto folder and returns the folder, the
     * form in which the screens pass images to each other.
     */
    private String saveToInternalStorage(Bitmap bitmap, String fileName) {
        File directory = new ContextWrapper(getApplicationContext()).getDir("Blurfoto", Context.MODE_PRIVATE);
        try (FileOutputStream fos = new FileOutputStream(new File(directory, fileName))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The folder path is returned whether or not the write succeeded; callers only find out
        // when they decode the file.
        return directory.getAbsolutePath();
    }
}
