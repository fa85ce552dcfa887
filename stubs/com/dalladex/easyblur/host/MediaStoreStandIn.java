// Stand-in for the device's media store (authority "media"), the host part that Robolectric on
// SDK 35 lacks. Tests and the start command register it with
//   Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
// Rows live in memory. A row's _data is a real file below java.io.tmpdir, e.g.
//   <tmp>/mediastore-standin/storage/emulated/0/Pictures/Blurfoto/<display name>
// unless the caller gave _data, which is kept. openFile opens that file, so
// ContentResolver.openOutputStream/openInputStream on a row's Uri write and read real bytes.
// Selections: clauses "column = ?" or "column LIKE ?" joined by AND (or null); sort order:
// "column" with optional ASC/DESC (or null, which keeps insertion order).
package com.dalladex.easyblur.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * All collections of the media authority share one list of rows, because match() looks only at the
 * id that ends the Uri. An image row therefore also turns up in a video, audio or downloads query,
 * where the platform's media store keeps each media type to its own collection. Rows hold only the
 * values callers put plus _ID, _data, DISPLAY_NAME and RELATIVE_PATH. Columns such as DATE_ADDED
 * or SIZE, which the platform fills in, are absent, so projecting them throws unless some row was
 * given them.
 */
public class MediaStoreStandIn extends ContentProvider {
    private static final String ROOT = "mediastore-standin/storage/emulated/0/";
    private static final String[] BASE_COLUMNS = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.RELATIVE_PATH,
            MediaStore.MediaColumns.MIME_TYPE,
    };

    private final List<ContentValues> rows = new ArrayList<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        long id = nextId++;
        row.put(MediaStore.MediaColumns._ID, id);
        String data = row.getAsString(MediaStore.MediaColumns.DATA);
        // The platform derives MIME_TYPE from the display name when the caller leaves it out. No
        // such value is made here, so getType gives null for that row.
        if (data == null) {
            String relativePath = row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
            if (relativePath == null) {
                relativePath = "Pictures/";
            } else if (!relativePath.endsWith("/")) {
                relativePath = relativePath + "/";
            }
            String name = row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            if (name == null) {
                name = "image_" + id;
            }
            File dir = new File(System.getProperty("java.io.tmpdir"), ROOT + relativePath);
            name = freeName(dir, name);
            row.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            row.put(MediaStore.MediaColumns.DATA, new File(dir, name).getAbsolutePath());
        } else if (!row.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)) {
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(data).getName());
        }
        rows.add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : allColumns();
        for (String column : columns) {
            checked(column);
        }
        List<ContentValues> found = match(uri, selection, selectionArgs);
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            sort(found, sortOrder.trim());
        }
        MatrixCursor cursor = new MatrixCursor(columns, found.size());
        for (ContentValues row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        List<ContentValues> found = match(uri, selection, selectionArgs);
        for (ContentValues row : found) {
            // Changing DISPLAY_NAME or RELATIVE_PATH only rewrites the stored values, and _data
            // and the file stay where they were. The platform's media store moves the file to
            // match.
            row.putAll(values);
        }
        return found.size();
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> found = match(uri, selection, selectionArgs);
        for (ContentValues row : found) {
            String data = row.getAsString(MediaStore.MediaColumns.DATA);
            if (data != null) {
                new File(data).delete();
            }
            rows.remove(row);
        }
        return found.size();
    }

    @Override
    public synchronized String getType(Uri uri) {
        if (idOf(uri) == null) {
            // Every collection Uri gets the image directory type here, video, audio and file
            // collections included, which the platform types separately.
            return "vnd.android.cursor.dir/image";
        }
        List<ContentValues> found = match(uri, null, null);
        return found.isEmpty() ? null : found.get(0).getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String data;
        synchronized (this) {
            List<ContentValues> found = idOf(uri) == null
                    ? new ArrayList<ContentValues>() : match(uri, null, null);
            if (found.isEmpty()) {
                throw new FileNotFoundException("No media row for " + uri);
            }
            data = found.get(0).getAsString(MediaStore.MediaColumns.DATA);
        }
        File file = new File(data);
        if (mode.contains("w") && file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /** Rows that the Uri's id (if any) and the selection both match, in insertion order. */
    private List<ContentValues> match(Uri uri, String selection, String[] args) {
        Long id = idOf(uri);
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : rows) {
            if (id != null && !id.equals(row.getAsLong(MediaStore.MediaColumns._ID))) {
                continue;
            }
            if (selection == null || selection.trim().isEmpty() || matches(row, selection, args)) {
                found.add(row);
            }
        }
        return found;
    }

    private boolean matches(ContentValues row, String selection, String[] args) {
        String[] clauses = selection.trim().split("(?i)\\s+AND\\s+");
        int arg = 0;
        for (String clause : clauses) {
            String c = clause.trim();
            boolean like = c.matches("(?is).+\\s+LIKE\\s+\\?");
            String[] parts = like ? c.split("(?i)\\s+LIKE\\s+") : c.split("\\s*=\\s*");
            if (parts.length != 2 || !parts[1].trim().equals("?")) {
                throw new IllegalArgumentException("Selection not supported: " + selection);
            }
            if (args == null || arg >= args.length) {
                throw new IllegalArgumentException("Missing selection argument: " + selection);
            }
            Object value = row.get(checked(parts[0].trim()));
            String want = args[arg++];
            String have = value == null ? null : String.valueOf(value);
            if (have == null || want == null) {
                return false;
            }
            if (like ? !likePattern(want).matcher(have).matches() : !have.equals(want)) {
                return false;
            }
        }
        return true;
    }

    /** SQL LIKE: % is any run, _ any one character, ASCII case ignored. */
    private static Pattern likePattern(String like) {
        StringBuilder regex = new StringBuilder();
        for (char ch : like.toCharArray()) {
            if (ch == '%') {
                regex.append(".*");
            } else if (ch == '_') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(ch)));
            }
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }

    private void sort(List<ContentValues> found, String sortOrder) {
        // Only one sort column is accepted. An order such as "date_added DESC, _id" splits into
        // parts whose second is not ASC or DESC, so it throws here, although the platform's
        // SQLite-backed provider sorts by several columns.
        String[] parts = sortOrder.split("\\s+");
        if (parts.length > 2 || (parts.length == 2
                && !parts[1].equalsIgnoreCase("ASC") && !parts[1].equalsIgnoreCase("DESC"))) {
            throw new IllegalArgumentException("Sort order not supported: " + sortOrder);
        }
        final String column = checked(parts[0]);
        Comparator<ContentValues> order = new Comparator<ContentValues>() {
            @Override
            public int compare(ContentValues a, ContentValues b) {
                Object x = a.get(column);
                Object y = b.get(column);
                if (x == null || y == null) {
                    return x == null ? (y == null ? 0 : -1) : 1;
                }
                if (x instanceof Number && y instanceof Number) {
                    return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
                }
                return String.valueOf(x).compareTo(String.valueOf(y));
            }
        };
        Collections.sort(found, parts.length == 2 && parts[1].equalsIgnoreCase("DESC")
                ? Collections.reverseOrder(order) : order);
    }

    /** A column that neither the base list nor any row has is an error, as in SQLite. */
    private String checked(String column) {
        for (String known : allColumns()) {
            if (known.equals(column)) {
                return column;
            }
        }
        throw new IllegalArgumentException("no such column: " + column);
    }

    private String[] allColumns() {
        LinkedHashSet<String> columns = new LinkedHashSet<>();
        Collections.addAll(columns, BASE_COLUMNS);
        for (ContentValues row : rows) {
            columns.addAll(row.keySet());
        }
        return columns.toArray(new String[0]);
    }

    /** name, or "name (n).ext" when another row already uses that file. */
    private String freeName(File dir, String name) {
        int dot = name.lastIndexOf('.');
        String stem = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        String candidate = name;
        for (int n = 1; usedPath(new File(dir, candidate).getAbsolutePath()); n++) {
            candidate = String.format(Locale.ROOT, "%s (%d)%s", stem, n, ext);
        }
        return candidate;
    }

    private boolean usedPath(String path) {
        for (ContentValues row : rows) {
            if (path.equals(row.getAsString(MediaStore.MediaColumns.DATA))) {
                return true;
            }
        }
        return false;
    }

    /** The row id at the end of the Uri's path, or null for a collection Uri. */
    private static Long idOf(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.valueOf(last) : null;
    }
}
