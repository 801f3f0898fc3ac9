/*
 * Checks FramePagerAdapter without a fragment manager: the page count and titles follow the title
 * array, positions 0 and 1 give ListFrameFrament pages, position 2 gives null, and a null array
 * gives zero pages.
 */
package com.mileno.photoeditor.adapters;

import static org.junit.Assert.*;

import com.mileno.photoeditor.fragments.ListFrameFrament;

import org.junit.Test;

public class FramePagerAdapterTest {
    @Test
    public void pagesFollowTitlesAndOnlyFirstTwoHaveFragments() {
        FramePagerAdapter adapter = new FramePagerAdapter(null, new String[]{"A", "B", "C"});
        assertEquals(3, adapter.getCount());
        assertEquals("C", adapter.getPageTitle(2));
        assertTrue(adapter.getItem(0) instanceof ListFrameFrament);
        assertTrue(adapter.getItem(1) instanceof ListFrameFrament);
        assertNull(adapter.getItem(2));
        assertEquals(0, new FramePagerAdapter(null, null).getCount());
    }
}
