/*
 * Shows the images the app saved, in a grid. set() collects file paths from a fixed folder,
 * through MediaStore from Android 10 (Q) on or by listing the directory before that. It decodes
 * each path into a Bitmap, keeping two index-aligned lists that the inner adapter shows in reverse
 * order. A cell's share or delete button first stores the chosen image in shareUri, then calls
 * ShareImage or the confirm dialog. After a delete, set() rebuilds the lists and the grid. The
 * app's cache directory is emptied on create and on destroy.
 */
package com.dalladex.easyblur;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity {

    public ImageButton backButton;
    public TextView emptyText;
    public GridView gridView;
    public RelativeLayout layout;
    /**
     * Kept index-aligned with bitmaps: bitmaps.get(i) is the image decoded from imagePaths.get(i).
     * set() clears and refills both, and every adapter lookup uses the same index into each.
     */
    public ArrayList<String> imagePaths;
    public ArrayList<Bitmap> bitmaps;
    public ImageAdapterSDCard adapter;

    // Nullable
    public Uri shareUri;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Empties the app's cache directory on every create, then asks the runtime for
        // finalization and a collection before the grid decodes its bitmaps.
        deleteCache(GalleryActivity.this);
            Runtime.getRuntime().runFinalization();
            Runtime.getRuntime().gc();

        gridView = findViewById(R.id.PhoneImageGrid);
        layout = findViewById(R.id.my_gallery_layout);
        backButton = findViewById(R.id.my_gallery_back);
        emptyText = findViewById(R.id.nosavedimagestext);

        bitmaps = new ArrayList<>();
        imagePaths = new ArrayList<>();

        // onResume runs right after this, so it builds a fresh adapter and calls set() again; the
        // lists are cleared first, so the second load replaces the first.
        adapter = new ImageAdapterSDCard(this);

        set();
        layout.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the default back handling, then finish(), so the activity closes even if
                // the back handling has not already done so.
                superOnBackPressed();
                finish();
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A new adapter on each resume picks up images saved or deleted while the activity was in
        // the background.
        adapter = new ImageAdapterSDCard(this);
        set();
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Each path is matched to its MediaStore row through the DATA column and opened through the
     * content URI. A path with no row, or whose stream cannot be opened, adds no bitmap and is dropped from the paths.
     */
    private void DisplayToImageView(ArrayList<String> imagePaths) {

        // When a path is removed, i is stepped back so the next path, now at the same index, is
        // not skipped.
        for (int i = 0; i<imagePaths.size(); i++) {
            String imagevalue=imagePaths.get(i);
            File file=new File(imagevalue);
            String[] projection = {MediaStore.Images.ImageColumns._ID};
            String selection = MediaStore.Images.ImageColumns.DATA + " = ?";
            String[] selectionArgs = {file.getAbsolutePath()};
            // Looks up the MediaStore row whose DATA column equals the absolute path; only its _ID
            // is read, to build the content URI.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    selection, selectionArgs, null );
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                final Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                InputStream inputStream = null;
                try {
                    inputStream = getContentResolver().openInputStream(imageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (inputStream != null) {
                    bitmaps.add(BitmapFactory.decodeStream(inputStream));
                }
            }
            cursor.close();
            // A path that adds no bitmap leaves the list too, so both lists stay index-aligned.
            if (bitmaps.size() < i + 1) {
                imagePaths.remove(i--);
            }
        }
    }

    /**
     * Deletes the MediaStore row, not the File itself, found by matching the absolute path in
     * DATA. A path with no row deletes nothing. Any exception only shows a toast.
     */
    private void DeleteImage(File file) {
        String[] projection = { MediaStore.Images.Media._ID };
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = { file.getAbsolutePath() };

        ContentResolver contentResolver = getContentResolver();
        Uri filesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try {
            Cursor c = contentResolver.query(filesUri, projection, selection, selectionArgs, null);
            if (c.moveToFirst()) {
                long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                contentResolver.delete(deleteUri, null, null);
            }
            c.close();
        } catch (Exception e) {
            Toast.makeText(GalleryActivity.this, "File is corrupted. Please delete image in file manager.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds both lists from storage and chooses between the grid and the empty-state text. The
     * grid is shown and the empty text hidden up front; each branch hides the grid again if no
     * bitmap was decoded.
     */
    public void set() {

        bitmaps.clear();
        imagePaths.clear();
        emptyText.setVisibility(View.INVISIBLE);
        gridView.setVisibility(View.VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            System.out.println("#### imagePath all "+"/storage/emulated/0/Pictures/Blurfoto");

            Uri allImagesuri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Images.Media.DATA};
            // Every image row on external storage is read, and its DATA path is filtered here
            // rather than in the query.
            Cursor cursor = getContentResolver().query(allImagesuri, projection, null, null, null);
            while (cursor.moveToNext()) {
                String absolutePathOfImage = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                System.out.println("#### absolutePathOfImage all "+absolutePathOfImage);

                // A path is kept only if it contains the fixed folder path and the file still
                // exists. A row whose file is gone is skipped, so it never reaches
                // DisplayToImageView.
                if (absolutePathOfImage.trim().contains("/storage/emulated/0/Pictures/Blurfoto")) {
                    if(new File(absolutePathOfImage).exists()) {
                        imagePaths.add(absolutePathOfImage);
                    }
                    System.out.println("#### absolutePathOfImage true "+absolutePathOfImage);
                }
            }
            cursor.close();


            DisplayToImageView(imagePaths);

            if (bitmaps.size() > 0) {
                // The adapter reads bitmaps live in getCount, so notifying it redraws the grid
                // with the refilled lists.
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(GalleryActivity.this, "No saved Images...", Toast.LENGTH_SHORT).show();
                gridView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }

        }else {

            File path = new File(Environment.getExternalStorageDirectory()
                    .getPath() + "/Blurfoto");

            // listFiles() is null when the folder is missing or unreadable, which leads to the
            // empty state without a toast.
            if (path.listFiles() != null) {
                int count = path.listFiles().length;
                System.out.println("@@@@@@@@@ path " + count);

                for (int n = 0; n < count; n++) {
                    try {
                        if (path.listFiles()[n].getAbsolutePath().contains("Blurfoto")) {
                            // decodeFile returns null for files it cannot decode, and such files
                            // are skipped. Each path is added only together with its bitmap, which
                            // keeps the two lists aligned.
                            Bitmap bitmap = BitmapFactory.decodeFile(path.listFiles()[n].getAbsolutePath());
                            if (bitmap != null) {
                                bitmaps.add(bitmap);
                                imagePaths.add(path.listFiles()[n].getAbsolutePath());
                            }
                        }
                    }  catch (Exception e1) {
                        // Any exception while reading an entry shows a toast and closes the
                        // activity.
                        Toast.makeText(GalleryActivity.this, "File is corrupted. Please delete image in file manager.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                if (bitmaps.size() > 0) {
                    gridView.setAdapter(new ImageAdapterSDCard(GalleryActivity.this));
                } else {
                    System.out.println("@@@@@@@@!!###########@@@## entered 1");
                    gridView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);

                    Toast.makeText(GalleryActivity.this, "No saved Images...", Toast.LENGTH_SHORT).show();
                }
            } else {
                System.out.println("@@@@@@@@!!###########@@@## entered 2");
                gridView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        // Requests finalization and collection, clears the cache directory again, then empties
        // both lists. The null checks cover a destroy that happens before onCreate made the lists.
        freeMemory();

        deleteCache(GalleryActivity.this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        if (bitmaps != null) {
            bitmaps.clear();
        }
        if (imagePaths != null){
            imagePaths.clear();
        }
        super.onDestroy();
    }

    public void freeMemory(){
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Adapter backed by the activity's bitmaps and imagePaths. It holds none of its own data, so
     * set() must refill those lists before the grid is redrawn.
     */
    public class ImageAdapterSDCard extends BaseAdapter {
        private Context context;
        public ImageAdapterSDCard(Context context) {
            this.context = context;
        }

        /**
         * The grid has exactly one cell per decoded bitmap.
         */
        public int getCount() {
            return bitmaps.size();
        }

        public Object getItem(int position) {
            // Returns the position itself, not the bitmap; the cells read the lists directly.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            RelativeLayout layout;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A recycled convertView is reused; the child views are looked up again on every
                // call.
                convertView = inflater.inflate(R.layout.savedworklist, null);
            }
            holder = new Holder();
            layout = convertView.findViewById(R.id.r);

            holder.imageView = convertView.findViewById(R.id.imageView1);

            holder.nameText = convertView.findViewById(R.id.text);
            holder.shareButton = convertView.findViewById(R.id.share);
            holder.deleteButton = convertView.findViewById(R.id.delete);

            // Shows the lists in reverse: with 5 bitmaps, position 0 shows index 4 and position 4
            // shows index 0.
            int imageIndex = bitmaps.size()  - 1- position;

            holder.imageView.setImageBitmap(bitmaps.get(imageIndex));

            String str = imagePaths.get(imageIndex);
            // Keeps only the file name after the last "/". A path with no "/" gives lastIndexOf
            // -1, so the whole string is kept.
            str = str.substring(str.lastIndexOf("/")+1);
            System.out.println("#### str "+str);


            holder.nameText.setText(str);

            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recomputed from the list size at click time, so it matches a cell only while
                    // the lists hold what they held when the cell was drawn.
                    int imageIndex = bitmaps.size()  -1 -position;
                    String str = imagePaths.get(imageIndex);
                    str = str.substring(str.lastIndexOf("/")+1);
                    String fpath = imagePaths.get(imageIndex);

                    // Shared through its MediaStore row; a file URI is refused from Android 7 on.
                    Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID},
                            MediaStore.Images.ImageColumns.DATA + " = ?", new String[]{new File(fpath).getAbsolutePath()}, null);
                    // Uses the row's _ID, column 0 of the projection, when a row matches the path.
                    // Otherwise it builds a file URI from the raw path.
                    shareUri = c.moveToFirst() ? ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0))
                            : Uri.parse("file://"+Uri.parse(fpath));
                    c.close();
                    ShareImage();
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reversed list index is passed to the dialog, so its position argument is
                    // an index into imagePaths, not a grid position.
                    int imageIndex = bitmaps.size()  -1 -position;
                    // The path string is parsed as a URI with no scheme, so getPath() in delete()
                    // gives the path back.
                    shareUri = Uri.parse(imagePaths.get(imageIndex));
                    showDeletedialogbox(imageIndex);
                }
            });

            return convertView;
        }

        public class Holder {
            public TextView nameText;
            public ImageView imageView;
            public ImageButton shareButton;
            public ImageButton deleteButton;
        }
    }

    /**
     * Sends shareUri to the system chooser as a PNG stream. Intent extras share one key space, so
     * the second EXTRA_TEXT replaces the first.
     */
    public void ShareImage(){
        Intent intent = null;
        Uri path = shareUri;
        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, path);
        intent.putExtra(Intent.EXTRA_TEXT, "Blurfoto");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Created by Blurfoto");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalladex.easyblur");
        // setFlags clears any earlier flags and sets the read grant; addFlags then adds the write
        // grant on top.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        this.startActivity(Intent.createChooser(intent, "Blurfoto"));
    }

    /**
     * Asks for confirmation before deleting. The No button only closes the dialog.
     */
    public void showDeletedialogbox(final int position){

        AlertDialog.Builder alertDialog  = new AlertDialog.Builder(this);
        alertDialog.setTitle("Delete Image !!!");
        alertDialog.setMessage("Do you want to delete image ?");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                try {
                    // From Q on, deletion goes through MediaStore by the path at this index.
                    // Earlier versions delete the file named by shareUri on a background thread,
                    // which reloads the grid again when done.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        File img = new File(imagePaths.get(position));
                        System.out.println("ERWRTERTEWTEWGT"+img);
                        if(img.exists()) {
                            DeleteImage(img);
                        }
                    }else {
                        delete();
                    }
                    set();
                }catch (Exception e){
                    // Any exception from the delete or the reload shows a toast and closes the
                    // activity.
                    Toast.makeText(GalleryActivity.this, "File is corrupted. Please delete image in file manager.", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });

        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Deletes the file named by shareUri on a worker thread, then asks the media scanner to rescan
     * that path so MediaStore drops its entry. onPostExecute runs set() on the main thread once
     * the task is done.
     */
    public void delete() {
        // The File is made before the task starts, from the shareUri set by the last delete click.
        File file = new File(shareUri.getPath());

        new AsyncTask<Void, Void, Void>() {
            @Override
            public final Void doInBackground(Void... voids) {
                // File or directory to delete
                File fileOrDirectory = file;

                String path = shareUri.getPath();

                // A missing file does nothing and is not scanned, but the grid is still reloaded
                // afterwards.
                if (fileOrDirectory.exists()){
                    fileOrDirectory.delete();
                    MediaScannerConnection.scanFile(GalleryActivity.this.getApplicationContext(), new String[] { path }, null, null);
                }
                return null;
            }

            @Override
            public final void onPostExecute(Void result) {
                set();
            }
        }.execute();
    }


    /**
     * Empties the directory returned by getCacheDir() through deleteDir. Any exception is
     * swallowed, so a failed clean leaves the activity running.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {}

    }
    /**
     * Deletes depth first: each child goes before its parent, and the first child that fails stops
     * the walk and returns false. For example, if one file in a subfolder cannot be deleted, that
     * subfolder and every folder above it are kept. A null or missing path returns false.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success)
                {
                    return false;
                }
            }
            // Succeeds only if every child was removed first, since a directory must be empty to
            // be deleted.
            return dir.delete();
        }
        else if(dir!= null && dir.isFile())
            return dir.delete();
        else {
            return false;
        }
    }
}
