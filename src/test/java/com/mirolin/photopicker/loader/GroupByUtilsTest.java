/*
 * Checks GroupByUtils.groupByBucketId and BucketLoader. Grouping keeps the first row of each
 * bucket in the order buckets first appear, and null or empty input gives null. A bucket load
 * gives null when the media provider returns no cursor.
 */
package com.mirolin.photopicker.loader;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.mirolin.photopicker.TestMediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GroupByUtilsTest {
    /**
     * The asserts read these columns by index: 0 id, 1 bucket, 2 bucket name, 3 display name, 4
     * path.
     */
    static final String[] COLUMNS = {"_id", "bucket_id", "bucket_display_name", "_display_name", "_data"};

    @Test
    public void keepsFirstRowOfEachBucket() {
        // Bucket 7 appears at ids 1, 2 and 4, and bucket 3 at id 3. The expected output is id 1
        // then id 3, and the later rows of bucket 7 are dropped.
        MatrixCursor in = new MatrixCursor(COLUMNS);
        in.addRow(new Object[]{1, 7, "A", "n1", "/a/1"});
        in.addRow(new Object[]{2, 7, "A", "n2", "/a/2"});
        in.addRow(new Object[]{3, 3, "B", "n3", "/b/3"});
        in.addRow(new Object[]{4, 7, "A", "n4", "/a/4"});
        Cursor out = GroupByUtils.groupByBucketId(in);
        assertEquals(2, out.getCount());
        out.moveToFirst();
        assertEquals(1, out.getLong(0));
        assertEquals(7, out.getLong(1));
        assertEquals("/a/1", out.getString(4));
        out.moveToNext();
        assertEquals(3, out.getLong(0));
        assertEquals("B", out.getString(2));
        assertEquals("n3", out.getString(3));
        assertEquals("/b/3", out.getString(4));

        // Both a null cursor and a cursor with no rows give null rather than an empty cursor.
        assertNull(GroupByUtils.groupByBucketId(null));
        assertNull(GroupByUtils.groupByBucketId(new MatrixCursor(COLUMNS)));
    }

    /** A media provider that gives no cursor, as an unavailable one does. */
    public static class NoMedia extends TestMediaProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }
    }

    @Test
    public void bucketLoadWithNoCursorGivesNoBuckets() {
        // Registers NoMedia under "media" for this test, so the loader's query gets null.
        Robolectric.setupContentProvider(NoMedia.class, "media");
        assertNull(new BucketLoader(RuntimeEnvironment.getApplication(), COLUMNS).loadInBackground());
    }
}
