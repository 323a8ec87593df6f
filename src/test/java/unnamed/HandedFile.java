/*
 * Lets a test hand a file over through a content provider keyed by path. uriOf puts a file's
 * absolute path into a content URI under the authority handed. query answers with a single
 * _display_name row taken from that path's last segment, and openFile opens the same path
 * read-only. The other operations do nothing and report no type, no new URI and zero rows.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/** Another app's provider that hands one file over, as content://handed/<absolute path>, with its name. */
public class HandedFile extends ContentProvider {
    static Uri uriOf(File file) {
        return new Uri.Builder().scheme("content").authority("handed").path(file.getAbsolutePath()).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
        // Projection, selection and sort order are ignored; for a URI whose path is /tmp/scan.pdf
        // the row holds scan.pdf.
        cursor.addRow(new Object[]{new File(uri.getPath()).getName()});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
