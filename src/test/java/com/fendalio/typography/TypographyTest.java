/*
 * Robolectric tests that drive the typography dialog through its real views. They show it, click
 * its buttons, let the main looper run so fragment transactions and clicks complete, and check
 * what reaches the added and edited listeners. Each test gets a new activity whose content is a
 * RelativeLayout container, and the listeners append to two lists that the assertions read. The
 * xhdpi qualifier fixes the density at 2, which the pixel sizes asserted below depend on.
 */
package com.fendalio.typography;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class TypographyTest {
    private AppCompatActivity activity;
    private Typography typography;
    private final List<TypographyItem> added = new ArrayList<>();
    private final List<TypographyItem> edited = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        typography = Typography.getInstance(activity).setup(container)
                .setOnTypographyAddedListener(added::add)
                .setOnTypographyEdittedListener(edited::add);
    }

    @After
    public void tearDown() {
        typography.onDestroy();
        // Config is a shared singleton that outlives each test, so the font folder changed by the
        // first test is reset here.
        com.fendalio.typography.Config.getInstance().ASSET_FONT_DIR = "fonts";
    }

    private static void idle() {
        // Runs the main-thread work that is waiting, so dialogs that were shown or dismissed are
        // attached or removed before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogFragment fragment(String tag) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private <T extends View> T view(int id) {
        // Finds views inside the dialog window of the fragment shown under the tag
        // "TypographyDialog".
        return fragment("TypographyDialog").getDialog().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    @Test
    public void addsTypedStyledColouredText() {
        typography.show();
        idle();
        EditText input = view(R.id.edtInputText);
        RecyclerView fontList = view(R.id.rcvFont);
        // Finds the first font cell whose preview typeface differs from the input's. Picking it
        // then changes the font, which the typeface assertion at the end checks.
        int other = 0;
        while (((TextView) fontList.findViewHolderForAdapterPosition(other).itemView
                .findViewById(R.id.itemFontPreview)).getTypeface() == input.getTypeface()) {
            other++;
        }
        input.setText("Hello");
        click(R.id.btnIncreaseSize);
        click(R.id.btnIncreaseSize);
        click(R.id.btnDecreaseSize);
        // The net of two increases and one decrease. The stored size is asserted further down as
        // 62, which is this 31 times the xhdpi density of 2.
        assertEquals("Font Size: 31", ((TextView) view(R.id.txtTextSize)).getText().toString());
        click(R.id.btnAlignRight);
        click(R.id.btnFormatBold);
        click(R.id.btnFormatItalic);
        assertTrue(view(R.id.btnAlignRight).isSelected());
        // Alignment works as a single choice: selecting right leaves center unselected.
        assertFalse(view(R.id.btnAlignCenter).isSelected());

        click(R.id.btnColorPicker);
        AlertDialog picker = (AlertDialog) fragment("ColorPickerDialog").getDialog();
        GridView grid = picker.findViewById(R.id.cpv_color_grid);
        // Taps the fourth preset swatch. The color asserted on the result below is the one
        // expected at that position.
        grid.getChildAt(3).findViewById(R.id.cpv_color_panel_view).performClick();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Select both reports the color and closes the picker fragment.
        assertNull(fragment("ColorPickerDialog"));

        View font = fontList.findViewHolderForAdapterPosition(other).itemView;
        Typeface fontFace = ((TextView) font.findViewById(R.id.itemFontPreview)).getTypeface();
        font.performClick();
        click(R.id.btnDone);

        assertEquals(1, added.size());
        assertTrue(edited.isEmpty());
        TypographyItem item = added.get(0);
        // The dialog adds a space at each end of the typed text. The edit test shows that these
        // spaces are trimmed back off when the text is loaded into the input.
        assertEquals(" Hello ", item.text);
        assertEquals(0xFF2196F3, item.color);
        assertEquals(62f, item.size, 0.01);
        assertEquals(Typeface.BOLD_ITALIC, item.typeface.getStyle());
        assertEquals(Typeface.create(fontFace, Typeface.BOLD_ITALIC), item.typeface);
        // Right alignment is stored together with vertical centering.
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.RIGHT, item.gravity);
        assertNull(fragment("TypographyDialog"));

        // Pointing the font folder at another asset folder makes FontLoader list that folder's
        // files. A folder with no assets gives an empty font list.
        typography.setAssetFontDirectoryName("frames");
        assertTrue(new FontLoader(activity).getFonts().get(0).path.startsWith("frames/"));
        typography.setAssetFontDirectoryName("none").show();
        idle();
        assertEquals(0, ((RecyclerView) view(R.id.rcvFont)).getAdapter().getItemCount());
    }

    @Test
    public void editShowsItemAndGivesNewItemOnce() {
        TypographyItem item = new TypographyItem();
        item.text = " Edit me ";
        item.color = 0xFF4CAF50;
        item.size = 50;
        item.typeface = Typeface.create(Typeface.SERIF, Typeface.ITALIC);
        item.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        typography.edit(item).show();
        idle();
        EditText input = view(R.id.edtInputText);
        // The stored text " Edit me " appears in the input without its surrounding spaces.
        assertEquals("Edit me", input.getText().toString());
        assertEquals(0xFF4CAF50, input.getCurrentTextColor());
        // The item's size is applied to the input unchanged, 50 px in both.
        assertEquals(50f, input.getTextSize(), 0.01);
        assertTrue(view(R.id.btnFormatItalic).isSelected());
        assertFalse(view(R.id.btnFormatBold).isSelected());
        assertTrue(view(R.id.btnAlignLeft).isSelected());
        assertFalse(view(R.id.btnAlignCenter).isSelected());
        click(R.id.btnDone);

        assertTrue(added.isEmpty());
        assertEquals(1, edited.size());
        TypographyItem result = edited.get(0);
        // The edited listener gets a new object, not the instance that was passed to edit.
        assertNotSame(item, result);
        assertEquals(" Edit me ", result.text);
        assertEquals(item.color, result.color);
        assertEquals(50f, result.size, 0.01);
        assertEquals(Typeface.ITALIC, result.typeface.getStyle());
        assertEquals(item.gravity, result.gravity);

        // edit has to be called again because it applies only to the next show. Turning italic off
        // here leaves the style NORMAL.
        typography.edit(item).show();
        idle();
        click(R.id.btnFormatItalic);
        click(R.id.btnDone);
        assertEquals(Typeface.NORMAL, edited.get(1).typeface.getStyle());

        // A plain show after the edits adds a new item, since the pending edit item was used up.
        typography.show();
        idle();
        click(R.id.btnDone);
        assertEquals(1, added.size());
        assertEquals(2, edited.size());
    }

    @Test
    public void cancelAndBackCloseWithoutResult() {
        typography.show();
        idle();
        ((EditText) view(R.id.edtInputText)).setText("Gone");
        click(R.id.btnCancel);
        assertNull(fragment("TypographyDialog"));
        // Cancel reported nothing, and with no dialog left open the back press is not consumed.
        assertFalse(typography.onBackpressed());

        typography.show();
        idle();
        // Back closes the open dialog and reports the press as handled. The fragment is removed
        // only after the looper has run.
        assertTrue(typography.onBackpressed());
        idle();
        assertNull(fragment("TypographyDialog"));
        assertFalse(typography.onBackpressed());

        // With the added listener set to null, Done still closes the dialog and neither list
        // receives anything.
        typography.setOnTypographyAddedListener(null).show();
        idle();
        click(R.id.btnDone);
        assertNull(fragment("TypographyDialog"));
        assertTrue(added.isEmpty());
        assertTrue(edited.isEmpty());
    }
}
