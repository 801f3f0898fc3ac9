package com.mileno.photoeditor.assets;

import static org.junit.Assert.assertEquals;

import android.content.res.AssetManager;

import com.mileno.photoeditor.models.FrameEntity;
import com.mileno.photoeditor.models.StickerCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AssetsTest.AssetDirs.class)
public class AssetsTest {
    /**
     * Robolectric lists a folder's subfolders as their files ("01.shapes/a.png"); Android lists
     * each subfolder once by name. Also adds a non-empty sticker folder "0" without a dot.
     */
    @Implements(AssetManager.class)
    public static class AssetDirs extends ShadowArscAssetManager14 {
        @Implementation
        protected static String[] nativeList(long ptr, String path) throws IOException {
            // Takes the raw listing from the older shadow's native list, then reshapes it.
            String[] names = ShadowArscAssetManager10.nativeList(ptr, path);
            // Adds "0" to the stickers listing and "a.png" to the listing of stickers/0, so the
            // extra folder is not empty and can only be skipped because of its name.
            if (path.equals("stickers/0") || path.equals("stickers")) {
                names = Stream.concat(Stream.of(path.endsWith("0") ? "a.png" : "0"), Arrays.stream(names))
                        .toArray(String[]::new);
            }
            // Keeps the part before the first slash and drops repeats, so "01.shapes/a.png" and
            // "01.shapes/b.png" both become one "01.shapes".
            return Arrays.stream(names).map(n -> n.split("/")[0]).distinct().toArray(String[]::new);
        }
    }

    @Test
    public void stickerCategoriesAreNamedAfterTheDotAndKeepListingIndexAsId() throws IOException {
        List<StickerCategory> categories = StickerRepository.getStickers(RuntimeEnvironment.getApplication());
        // "0" has no dot and is skipped, leaving id 0 unused.
        assertEquals(2, categories.size());
        // The ids are listing indexes: "0" takes index 0, "01.shapes" takes 1 and "02.blocks"
        // takes 2.
        assertEquals(1, categories.get(0).id);
        assertEquals("shapes", categories.get(0).name);
        assertEquals(2, categories.get(1).id);
        assertEquals("blocks", categories.get(1).name);
        assertEquals("file:///android_asset/stickers/02.blocks/orange_square.png",
                categories.get(1).getStickers().get(0).image);
        assertEquals(3, categories.get(1).getStickers().size());
    }

    @Test
    public void framesGetAssetUriAndOrientationFromName() {
        List<FrameEntity> frames = new FrameLoader(RuntimeEnvironment.getApplication()).readFramesFromAsset();
        // Four frames are read; the landscape names give orientation 0 and the portrait names give
        // 1.
        assertEquals(4, frames.size());
        assertEquals("file:///android_asset/frames/frame_landscape_1.png", frames.get(0).path);
        assertEquals(0, frames.get(0).orientation);
        assertEquals("file:///android_asset/frames/frame_portrait_2.png", frames.get(3).path);
        assertEquals(1, frames.get(3).orientation);
    }
}
