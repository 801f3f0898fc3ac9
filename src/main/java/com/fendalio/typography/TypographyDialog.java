/*
 * Dialog fragment where the user types text and styles it with a font, size, alignment, bold,
 * italic and color, then hands the result to a listener. bindViews wires every control and loads
 * the font grid. It then either fills the input from editingItem or picks a random font for a new
 * text, and reads textSize back from the input. Clicks route through onClick to helpers that
 * change the EditText directly, and currentTypeface keeps the plain font so updateTypefaceStyle
 * can layer bold or italic over it. edit and the setters must be called before the views are built
 * for bindViews to see them, and saveTypography builds a fresh item and dismisses.
 */
package com.fendalio.typography;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendalio.typography.colorpicker.ColorPickerDialog;
import com.fendalio.typography.colorpicker.ColorPickerDialogListener;
import com.fendalio.typography.utils.DimensionUtils;

import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Handles three kinds of callback: view clicks, taps in the font grid and colors from the picker.
 */
public class TypographyDialog extends DialogFragment implements View.OnClickListener, OnFontItemClickListener, ColorPickerDialogListener {

    private EditText inputText;
    private RecyclerView fontList;
    private TextView cancelButton;
    private TextView doneButton;
    private TextView titleText;
    private ImageView increaseSizeButton;
    private ImageView decreaseSizeButton;
    private ImageView alignLeftButton;
    private ImageView alignCenterButton;
    private ImageView alignRightButton;
    private ImageView boldButton;
    private ImageView italicButton;
    private RelativeLayout colorPickerButton;
    private TextView textSizeLabel;

    private FontPreviewAdapter fontAdapter;
    private List<ItemFont> fonts;
    /**
     * Current text color. It starts as the library default in onCreate, is replaced by an edited
     * item or a picker choice, and is copied into saved items.
     */
    private int color;
    /**
     * Size in pixels, the unit getTextSize returns and COMPLEX_UNIT_PX tells setTextSize to use.
     */
    private float textSize;
    /**
     * Static, so every dialog shares one step; onCreate overwrites it, so the 5 only holds before
     * any dialog is created.
     */
    private static float textSizeStep = 5;
    /**
     * Plain typeface that bold and italic are layered onto, and that the input returns to when
     * both are off.
     */
    private Typeface currentTypeface;
    /**
     * Item to show when the views are built; saveTypography replaces it with the new item.
     */
    private TypographyItem editingItem;
    private String defaultText;
    private String sampleText;

    private OnTypographyEditedListener editedListener;
    private OnTypographyAddedListener addedListener;
    /**
     * Set by edit; it decides which listener saveTypography reports to.
     */
    private boolean editing;

    @Override
    public void onClick(View view) {
        // Views are matched by resource id, and an id with no branch is ignored.
        int id = view.getId();
        if (id == R.id.btnIncreaseSize) {
            increaseTextSize();
        } else if (id == R.id.btnDecreaseSize) {
            decreaseTextSize();
        } else if (id == R.id.btnDone) {
            saveTypography();
        } else if (id == R.id.btnCancel) {
            dismiss();
        } else if (id == R.id.btnAlignLeft) {
            setAlignment(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else if (id == R.id.btnAlignCenter) {
            setAlignment(Gravity.CENTER);
        } else if (id == R.id.btnAlignRight) {
            setAlignment(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else if (id == R.id.btnFormatBold) {
            // The selected state is flipped first, because updateTypefaceStyle reads both buttons
            // to choose the style.
            boldButton.setSelected(!boldButton.isSelected());
            updateTypefaceStyle();
        } else if (id == R.id.btnFormatItalic) {
            italicButton.setSelected(!italicButton.isSelected());
            updateTypefaceStyle();
        } else if (id == R.id.btnColorPicker) {
            showColorPicker();
        }
    }

    private void showColorPicker() {
        // The keyboard is closed before the picker opens. Any exception while building or showing
        // the picker is printed, and the dialog stays as it was.
        KeyboardUtils.hideKeyboard(getActivity());
        try {
            ColorPickerDialog.newBuilder()
                    .setOnColorPickedListener(this)
                    .setShowAlphaSlider(true)
                    .setDialogType(0)
                    .setColor(color)
                    .show(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTypefaceStyle() {
        // Each styled branch asks TextView for that style of the current typeface. The
        // none-selected case sets currentTypeface instead, because passing NORMAL would keep a
        // bold or italic typeface as it is.
        if (boldButton.isSelected() && !italicButton.isSelected()) {
            inputText.setTypeface(inputText.getTypeface(), Typeface.BOLD);
        } else if (!boldButton.isSelected() && italicButton.isSelected()) {
            inputText.setTypeface(inputText.getTypeface(), Typeface.ITALIC);
        } else if (boldButton.isSelected() && italicButton.isSelected()) {
            inputText.setTypeface(inputText.getTypeface(), Typeface.BOLD_ITALIC);
        } else if (!boldButton.isSelected() && !italicButton.isSelected()) {
            inputText.setTypeface(currentTypeface);
        }
    }

    private void setAlignment(int alignment) {
        // Selects exactly the button whose gravity equals the value; any other gravity leaves all
        // three unselected.
        alignLeftButton.setSelected(alignment == (Gravity.CENTER_VERTICAL | Gravity.LEFT));
        alignCenterButton.setSelected(alignment == Gravity.CENTER);
        alignRightButton.setSelected(alignment == (Gravity.CENTER_VERTICAL | Gravity.RIGHT));
        inputText.setGravity(alignment);
    }

    /**
     * There is no upper bound; decreases stop at one step, so the size stays above zero.
     */
    private void increaseTextSize() {
        // With a 3 px step, 42 px becomes 45 px, and the label is refreshed from the new value.
        textSize = textSize + textSizeStep;
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        updateTextSizeLabel();
    }

    private void decreaseTextSize() {
        // With a 3 px step, 7 px gives 4 px, and 5 px gives 3 px rather than 2.
        textSize = Math.max(textSizeStep, textSize - textSizeStep);
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        updateTextSizeLabel();
    }

    private void saveTypography() {
        editingItem = new TypographyItem();
        editingItem.text = inputText.getText().toString();
        // Adds one space on each side, so "Hi" is saved as " Hi ".
        editingItem.text = String.format(Locale.US, " %s ", editingItem.text);
        editingItem.color = color;
        editingItem.size = textSize;
        // Typeface and gravity are read from the input itself, so they include any bold, italic
        // and alignment applied to it.
        editingItem.typeface = inputText.getTypeface();
        editingItem.gravity = inputText.getGravity();

        // A new item with no added listener is dropped, not reported as an edit.
        if (editing == false) {
            if (addedListener != null) {
                addedListener.onTypographyAdded(editingItem);
            }
        } else {
            editedListener.onTypographyEditted(editingItem);
            // Clearing the flag makes a later save from this same fragment count as a new item.
            editing = false;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and taps outside the dialog do not dismiss it.
        setCancelable(false);
        color = ContextCompat.getColor(getActivity(), R.color.lib_default_text_color);
        // Overwrites the shared static step, for every dialog, with the conversion of 1 dp for
        // this activity.
        textSizeStep = DimensionUtils.convertDpToPixel(1, getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_add_typography, container, false);
        bindViews(layout);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Clearing these flags lets the dialog window take focus and connect to the input
            // method, and the soft-input state asks for the keyboard to open with the dialog.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            Point size = new Point();
            window.getWindowManager().getDefaultDisplay().getSize(size);
            // Sizes the window from the display and truncates to whole pixels: a 1080 x 1920
            // screen gives 1026 x 1728.
            window.setLayout((int)(size.x * 0.95), (int)(size.y * 0.9));
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onColorSelected(int dialogId, @ColorInt int color) {
        // The chosen color goes on the text and on the swatch button. It is also kept for saving
        // and as the next picker's starting color.
        inputText.setTextColor(color);
        colorPickerButton.setBackgroundColor(color);
        this.color = color;
    }

    @Override
    public void onDialogDismissed(int dialogId) { }

    private void updateTextSizeLabel() {
        // The pixel size is converted to dp and cut to an int for display.
        String text = "Font Size: " + (int) DimensionUtils.convertPixelsToDp(textSize, getActivity());
        textSizeLabel.setText(text);
    }

    private void bindViews(View view) {
        cancelButton = (TextView) view.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        doneButton = (TextView) view.findViewById(R.id.btnDone);
        doneButton.setOnClickListener(this);
        titleText = (TextView) view.findViewById(R.id.txtDialogTitle);

        inputText = (EditText) view.findViewById(R.id.edtInputText);
        fontList = (RecyclerView) view.findViewById(R.id.rcvFont);

        increaseSizeButton = (ImageView) view.findViewById(R.id.btnIncreaseSize);
        increaseSizeButton.setOnClickListener(this);
        decreaseSizeButton = (ImageView) view.findViewById(R.id.btnDecreaseSize);
        decreaseSizeButton.setOnClickListener(this);

        alignLeftButton = (ImageView) view.findViewById(R.id.btnAlignLeft);
        alignLeftButton.setOnClickListener(this);
        alignCenterButton = (ImageView) view.findViewById(R.id.btnAlignCenter);
        alignCenterButton.setOnClickListener(this);
        // Center starts selected; for an edited item, setAlignment below replaces this with the
        // item's gravity.
        alignCenterButton.setSelected(true);
        alignRightButton = (ImageView) view.findViewById(R.id.btnAlignRight);
        alignRightButton.setOnClickListener(this);

        boldButton = (ImageView) view.findViewById(R.id.btnFormatBold);
        boldButton.setOnClickListener(this);
        italicButton = (ImageView) view.findViewById(R.id.btnFormatItalic);
        italicButton.setOnClickListener(this);

        colorPickerButton = (RelativeLayout) view.findViewById(R.id.btnColorPicker);
        colorPickerButton.setOnClickListener(this);

        textSizeLabel = (TextView) view.findViewById(R.id.txtTextSize);

        // Fonts are listed again for each view. The same list feeds the adapter and onItemClick,
        // so typefaces the adapter caches on items are seen here too.
        fonts = new FontLoader(getActivity()).getFonts();
        fontAdapter = new FontPreviewAdapter(getActivity(), fonts);
        if (!TextUtils.isEmpty(sampleText)){
            fontAdapter.setSampleText(sampleText);
        }
        fontAdapter.setOnItemClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        fontList.setLayoutManager(manager);
        fontList.setAdapter(fontAdapter);

        // Edit mode restores the item; otherwise the input starts from defaultText and a random
        // font.
        if (editingItem != null) {
            // Trimming removes the spaces added on save, along with any the user typed at the
            // ends.
            inputText.setText(editingItem.text.trim());
            inputText.setTextColor(editingItem.color);
            color = editingItem.color;
            colorPickerButton.setBackgroundColor(color);
            inputText.setTypeface(editingItem.typeface);
            // The plain font, so turning the item's bold or italic off really removes it.
            currentTypeface = Typeface.create(editingItem.typeface, Typeface.NORMAL);
            inputText.setGravity(editingItem.gravity);
            inputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editingItem.size);
            inputText.setSelection(inputText.getText().length());
            // The bold and italic buttons follow the saved typeface's style; NORMAL clears both.
            if (editingItem.typeface.getStyle() == Typeface.BOLD) {
                boldButton.setSelected(true);
            } else if (editingItem.typeface.getStyle() == Typeface.ITALIC) {
                italicButton.setSelected(true);
            } else if (editingItem.typeface.getStyle() == Typeface.BOLD_ITALIC) {
                boldButton.setSelected(true);
                italicButton.setSelected(true);
            } else if (editingItem.typeface.getStyle() == Typeface.NORMAL) {
                boldButton.setSelected(false);
                italicButton.setSelected(false);
            }
            setAlignment(editingItem.gravity);
        } else {
            if (!TextUtils.isEmpty(defaultText)) {
                inputText.setText(defaultText);
            }
            // An empty font directory leaves the default typeface, as nextInt needs a bound of at
            // least 1.
            if (!fonts.isEmpty()) {
                Random r = new Random();
                // With 5 fonts, nextInt(5) gives an index from 0 to 4, and the typeface is cached
                // on that item so the adapter reuses it.
                int fontIndex = r.nextInt(fonts.size());
                String path = fonts.get(fontIndex).path;
                Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), path);
                fonts.get(fontIndex).typeface = typeface;
                currentTypeface = typeface;
                inputText.setTypeface(typeface);
            }
            inputText.setSelection(inputText.getText().length());
        }
        // Read after the setup above, so it is the edited item's size or the layout's default, in
        // pixels.
        textSize = inputText.getTextSize();
        updateTextSizeLabel();
    }

    public void setFontSampleText(String text) {
        sampleText = text;
    }

    @Override
    public void onItemClick(View view, int position) {
        // A cell's typeface is set when the adapter binds it, before it can be tapped. The chosen
        // font becomes the new plain base, and the current bold and italic buttons are applied
        // again.
        ItemFont font = fonts.get(position);
        currentTypeface = font.typeface;
        inputText.setTypeface(font.typeface);
        updateTypefaceStyle();
    }

    public void setOnTypographyEditedListener(OnTypographyEditedListener onTypographyEditedListener) {
        editedListener = onTypographyEditedListener;
    }

    public void edit(TypographyItem typographyItem) {
        // Takes effect only if called before the views are built, since only bindViews reads
        // editingItem.
        editingItem = typographyItem;
        editing = true;
    }

    public void setOnTypographyAddedListener(OnTypographyAddedListener onTypographyAddedListener) {
        addedListener = onTypographyAddedListener;
    }

    public void setDefaultText(String text) {
        defaultText = text;
        // Before the views exist the text is only stored for bindViews; afterwards it replaces the
        // input's text at once.
        if (inputText != null) {
            inputText.setText(defaultText);
        }
    }

}
