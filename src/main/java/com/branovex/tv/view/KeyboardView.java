/*
 * A TV on-screen keyboard that builds a grid of key views from one of three string tables
 * (letters, numbers, symbols), moves a drawn highlight across them with D-pad events, and writes
 * the chosen characters into an attached TextView or EditText. attachTextView picks the table from
 * a tag on the field, shows or hides the keyboard, and routes the field's key events into
 * dispatchKeyEvent. While showing, dispatchKeyEvent turns arrows into moveFocus, confirm keys into
 * a click on the highlighted key, and other printable keys into inputText. onClick then switches
 * tables through buildKeyboard, toggles case, moves to the next field, or edits the text. Keys are
 * made unfocusable, so focusedView and swapped backgrounds track the highlight, and buildKeyboard
 * must run before navigation because moveFocus reads keyRows and keyLayout.
 */
package com.branovex.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovex.tv.R;

public class KeyboardView extends FrameLayout implements View.OnClickListener {
    /**
     * Resource ids used as keys for View.setTag(int, Object), which Android requires to be
     * application resource ids; focusFlagTagKey marks a field that moveToNextField may attach to,
     * keyboardTypeTagKey holds the field's TYPE_* value.
     */
    public static final int focusFlagTagKey = R.array.ages;
    public static final int keyboardTypeTagKey = R.array.nicks;

    /** 键盘类型-字母键盘 */
    public static final int TYPE_LETTERS = 1;
    /** 键盘类型-数字键盘 */
    public static final int TYPE_NUMBERS = 2;
    /** 键盘类型-符号键盘 */
    public static final int TYPE_SYMBOLS = 3;

    /**
     * Key strings double as view tags: onClick compares the clicked view's tag with these
     * constants, and KEY_SPACER never becomes a view but widens the key before it.
     */
    public static final String KEY_CAP_UPPER = "cap_upper";
    public static final String KEY_CAP_LOWER = "cap_lower";
    public static final String KEY_DELETE = "del";
    public static final String KEY_SYMBOL_SWITCH = "符";
    public static final String KEY_NEXT = "下一项";
    public static final String KEY_NUMBER_SWITCH = "数";
    public static final String KEY_LETTER_SWITCH = "英";
    public static final String KEY_SPACER = "--";

    public static final String KEYBOARD_TAG = "keyboard";
    /**
     * Table of the layout currently built; moveFocus indexes it by a key's row to count keys for
     * wrap-around.
     */
    private String[][] keyRows;
    private SupperLayout keyLayout;
    private TextView targetView;
    /**
     * The key drawn as highlighted; null until the first buildKeyboard.
     */
    private View focusedView;
    /**
     * Replaced on each build; setFocusedView compares against it so the highlight lands on the
     * inner text instead of the container.
     */
    private FrameLayout nextButtonContainer;
    private TextView nextButtonText;
    /**
     * Fill of both highlight drawables, and the text color of the 下一项 key whenever it is not
     * highlighted.
     */
    private int focusColor;
    private int textColor;
    VisibilityListener keyboardListener;
    /** 焦点(下一项)图片 */
    private ShapeDrawable nextFocusDrawable = new ShapeDrawable();
    /** 焦点(默认)图片 */
    private ShapeDrawable defaultFocusDrawable = new ShapeDrawable();

    /**
     * Each row is one grid row and each entry one column; the first row's length sets the grid's
     * width in units, and every row here has that same length.
     */
    private final String[][] numberKeys = new String[][]{
            {"1", "2", "3", "4", "del"},
            {"5", "6", "7", "8", "英"},
            {"9","0","符", "下一项","--",}};

    private final String[][] letterKeys = new String[][]{
            {"cap_upper", "q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "del"},
            {"数", "a", "s", "d", "f", "g", "h", "j", "k", "l", ",", "."},
            {"符", "z", "x", "c", "v", "b", "n", "m", "@", ".com", "下一项", "--"}
    };

    private final String[][] symbolKeys = new String[][]{
            {".cn", "!", "?", ":", ";", "'", "\"", "*", "+", "-", "=", "del"},
            {"数", "~", "#", "$", "%", "^", "&", "_", "\\", "|", ",", "/"},
            {"英", "(", ")", "{", "}", "[", "]", "<", ">", "下一项", "--", "--"}
    };

    private int spareIndexA   = 0;
    private int spareIndexB   = 0;
    /**
     * Set at the start of show and hide, not when the animation ends, so key handling stops as
     * soon as hide begins.
     */
    private boolean showing   = false;
    private boolean upperCase = false;

    /**
     * Starts from the keyboardType XML attribute (default letters) and is overwritten by each
     * attachTextView.
     */
    private int keyboardType;
    private final int  screenWidth;
    @NonNull
    private Drawable focusDrawable;

    /**
     * Null restores the round default; the new drawable applies to the next key highlighted, not
     * the one highlighted now, and never to the 下一项 key.
     */
    public void setFocusDrawable(Drawable focusDrawable) {
        this.focusDrawable = focusDrawable == null ? defaultFocusDrawable : focusDrawable;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only after XML inflation; a view created in code gets its keys first from
        // attachTextView.
        showLayoutForType(keyboardType);
    }

    /**
     * Unknown type values build nothing and leave the current keys in place.
     */
    private void showLayoutForType(int type) {
        switch (type) {
            case TYPE_NUMBERS:
                buildKeyboard(numberKeys);
                break;
            case TYPE_SYMBOLS:
                buildKeyboard(symbolKeys);
                break;
            case TYPE_LETTERS:
                buildKeyboard(letterKeys);
                break;
            default:
                break;
        }
    }

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.parseColor("#454c50"));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KeyboardView);
        keyboardType = a.getInteger(R.styleable.KeyboardView_keyboardType, TYPE_LETTERS);
        a.recycle();
        /** 初始化焦点(下一项图片) */
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Rounded rectangle with 30 px corners, used only behind the 下一项 text; focusColor is still
        // 0 here, so the setFocusColor call at the end of the constructor supplies the real fill.
        nextFocusDrawable.setShape(new RoundRectShape(new float[]{30,30,30,30,30,30,30,30},null,null));
        nextFocusDrawable.getPaint().setColor(focusColor);
        nextFocusDrawable.getPaint().setStyle(Paint.Style.FILL);
        nextFocusDrawable.getPaint().setAntiAlias(true);
        // Padding of the default highlight scaled from 5 px on a 1920-wide screen: 1920 gives 5,
        // 1280 gives 6400 / 1920 = 3 after integer division.
        final int spacing = 5 * screenWidth / 1920;
        // Corner radii of 1000 px, much larger than a key, give the default highlight rounded
        // ends.
        defaultFocusDrawable.setShape(new RoundRectShape(new float[]{1000,1000,1000,1000,1000,1000,1000,1000},null,null));
        defaultFocusDrawable.getPaint().setColor(focusColor);
        /** 背景画填充 */
        defaultFocusDrawable.getPaint().setStyle(Paint.Style.FILL);
        defaultFocusDrawable.getPaint().setAntiAlias(true);
        defaultFocusDrawable.setPadding(spacing, spacing,spacing,spacing);
        this.focusDrawable = defaultFocusDrawable;
        // Must come before any buildKeyboard, since keys copy textColor when they are created;
        // later setTextColor calls leave existing keys unchanged until the next rebuild.
        setTextColor(0xffffffff); //  白色
        setFocusColor(0xff24ab40); //  绿色
    }

    /**
     * Recolors both highlight drawables, so the current highlight changes at once; the 下一项 text
     * takes the new color only the next time it loses the highlight.
     */
    public void setFocusColor(int color) {
        focusColor = color;
        nextFocusDrawable.getPaint().setColor(color);
        defaultFocusDrawable.getPaint().setColor(focusColor);
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    /**
     * Replaces all children with a new grid for the given table, remembers the table in keyRows
     * and highlights the first key; each key view gets its string as tag and this view as click
     * listener.
     */
    void buildKeyboard(String[][] keys) {
        removeAllViews();
        keyRows = keys;
        // One key unit is 1/24 of the screen width, e.g. 80 px at 1920; the grid is then 12 × 80 =
        // 960 px wide for letters or 5 × 80 = 400 px for numbers, with 80 / 10 = 8 px padding
        // above and below.
        final int keySize = screenWidth / 24;
        keyLayout = new SupperLayout(getContext());
        keyLayout.setTag(KEYBOARD_TAG);
        keyLayout.setPadding(0, keySize / 10, 0, keySize / 10);
        LayoutParams kbParams = new LayoutParams(keys[0].length * keySize, LayoutParams.WRAP_CONTENT);
        kbParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(keyLayout, kbParams);
        /**
         * key生成的宽、高
         */
        keyLayout.setWidthUnits(keys[0].length);
        keyLayout.setHeightUnits(keys.length);

        for (int row = 0; row < keys.length; row++) {
            String[] rowKeys = keys[row];
            for (int column = 0; column < rowKeys.length; column++) {
                // Children are added in table order with spacers skipped; moveFocus relies on this
                // when it steps left and right by child index.
                final String key = rowKeys[column];
                /**  explain：控制按键占据一格还是两格  */
                if (KEY_SPACER.equals(key)) {
                    /**  加宽前面的KEY   */
                    ((SupperLayout.LayoutParams) keyLayout.getChildAt(keyLayout.getChildCount() - 1).getLayoutParams()).cx++;
                } else {
                    /** explain:一般情况创建按键 */
                    final SupperLayout.LayoutParams params = new SupperLayout.LayoutParams();
                    // The table column and row, spacers included, become the grid position that
                    // moveFocus reads back.
                    params.setPosition(column, row);
                    View keyView;
                    // Delete and both case keys are ImageViews, so setCapitalized, which only
                    // rewrites TextViews, leaves their tags alone and onClick can swap the case
                    // key's tag itself.
                    if (KEY_DELETE.equals(key)) {
                        ImageView imageView = new ImageView(getContext());
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        setKeyImage(imageView, R.mipmap.tv5_btn_keyboard_cutover_backspace);
                        keyView = imageView;
                    } else if (KEY_CAP_UPPER.equals(key) || KEY_CAP_LOWER.equals(key)) {
                        ImageView imageView = new ImageView(getContext());
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        setKeyImage(imageView, R.mipmap.tv5_btn_keyboard_cutover_capital);
                        keyView = imageView;
                    } else if (KEY_NEXT.equals(key)) {
                        // The 下一项 key is a container holding a smaller text view, 2 units wide and
                        // 3/4 unit high, aligned right; both are kept in fields because the
                        // highlight is drawn on the inner text.
                        nextButtonContainer = new FrameLayout(getContext());
                        nextButtonText = new TextView(getContext());
                        nextButtonText.setTextColor(textColor);
                        nextButtonText.setText(key);
                        setKeyTextSize(nextButtonText, 32);
                        nextButtonText.setGravity(Gravity.CENTER);
                        // Only in the layout editor preview, where isInEditMode is true, does this
                        // text turn red.
                        if (isInEditMode()) {
                            nextButtonText.setTextColor(0xffff0000);
                        }
                        FrameLayout.LayoutParams nextParams = new FrameLayout.LayoutParams(2 * keySize,3 * keySize / 4);
                        nextParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                        nextButtonContainer.addView(nextButtonText, nextParams);
                        keyView = nextButtonContainer;
                    } else {
                        final TextView textView = new TextView(getContext());
                        /** 按键文字的颜色 */
                        textView.setTextColor(textColor);
                        keyView = textView;
                        textView.setText(key);
                        // Strings longer than three characters, here only ".com", get the smaller
                        // size; on a 1280-wide screen 33 scales to 1280 × 33 / 1920 = 22 px and 30
                        // to 20 px.
                        if (key.length() > 3) {
                            setKeyTextSize(textView, 30);
                        } else {
                            setKeyTextSize(textView, 33);
                        }
                        textView.setGravity(Gravity.CENTER);
                        // Zero width and height are set only for plain text keys; image keys and
                        // the 下一项 container keep the defaults of a new SupperLayout.LayoutParams.
                        params.width = 0;
                        params.height = 0;
                    }
                    keyView.setTag(key);
                    // With keys unfocusable, system focus does not move into the keyboard; the
                    // visible highlight comes from setFocusedView instead.
                    keyView.setFocusable(false);
                    keyView.setOnClickListener(this);
                    keyLayout.addView(keyView, params);
                }
            }
        }
        // After every rebuild the highlight restarts on the first key, so switching tables drops
        // the previous position.
        setFocusedView(keyLayout.getChildAt(0));
    }

    void setKeyTextSize(TextView textView, int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(size));
    }

    /**
     * Integer scaling of a size meant for a 1920-wide screen, multiplying before dividing to keep
     * precision, e.g. 32 on a 3840-wide screen gives 64.
     */
    int scaleToScreen(int sizeOnHDScreen) {
        return screenWidth * sizeOnHDScreen / 1920;
    }

    void setKeyImage(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * Number of real keys in a row, which equals the children that row produced: the third letters
     * row has 12 entries but 11 keys.
     */
    private static int countKeys(String[] rowKeys) {
        int count = 0;
        for (String key : rowKeys) {
            if (!KEY_SPACER.equals(key)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Table column of the row's last real key, skipping trailing spacers: 10 for the third letters
     * row, 9 for the third symbols row; it stops at 0 even if that entry is a spacer.
     */
    private static int lastKeyColumn(String[] rowKeys) {
        int column = rowKeys.length - 1;
        while (column > 0 && KEY_SPACER.equals(rowKeys[column])) {
            column--;
        }
        return column;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d("keyboard", "event:" + event);
        boolean consume = false;
        // Only key-down events while showing are handled here; key-ups, and every event while
        // hidden, go through the normal FrameLayout dispatch. Back or Escape detaches the field
        // and hides the keyboard, consuming the press.
        if (showing && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (KeyEvent.KEYCODE_ESCAPE == keyCode || KeyEvent.KEYCODE_BACK == keyCode) {
                detachTextView();
                if (showing) {
                    hide();
                    consume = true;
                }
            } else {
                consume = true;
                // With no highlight, the first press only places it on the first key and is still
                // consumed.
                if (focusedView == null) {
                    setFocusedView(keyLayout.getChildAt(0));
                } else {
                    switch (keyCode) {
                        // Caps Lock is consumed without effect; case changes only through the
                        // on-screen case key.
                        case KeyEvent.KEYCODE_CAPS_LOCK:
                            break;
                        case KeyEvent.KEYCODE_DEL:
                            deleteChar();
                            break;
                        case KeyEvent.KEYCODE_BUTTON_A:
                        case KeyEvent.KEYCODE_BUTTON_START:
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            // Confirm keys run the highlighted key's onClick.
                            focusedView.performClick();
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            moveFocus(keyCode);
                            break;
                        case KeyEvent.KEYCODE_TAB:
                            moveToNextField();
                            break;

                        default:
                            // Other keys type their printed label when there is one and a field is
                            // attached; otherwise the event is left unconsumed.
                            char c = event.getDisplayLabel();
                            consume = false;
                            if (c != 0 && targetView != null) {
                                inputText(String.valueOf(c));
                                consume = true;
                            }
                            break;
                    }
                }
            }
        } else {
            consume = super.dispatchKeyEvent(event);
        }
        return consume;
    }

    /**
     * Text is re-cased by upperCase before insertion, so digits and symbols pass unchanged but
     * ".com" becomes ".COM" while upperCase is set.
     */
    public void inputText(String text) {
        if (upperCase) {
            text = text.toUpperCase();
        } else {
            text = text.toLowerCase();
        }
        if (targetView instanceof EditText) {
            int start = targetView.getSelectionStart();
            int end = targetView.getSelectionEnd();
            EditText editText = (EditText) targetView;
            // An empty EditText is appended to; otherwise the selection is replaced, which inserts
            // at a collapsed cursor: "ac" with the cursor at 1 and "b" gives "abc", while
            // selection 0–2 of "ac" with "x" gives "x".
            if (TextUtils.isEmpty(editText.getText().toString())) {
                editText.append(text);
            } else {
                editText.getText().replace(start, end, text);
            }
        } else {
            // Plain TextViews are not given a cursor here, so text always goes to the end.
            targetView.append(text);
        }
    }

    /**
     * Picks the next key from the current one's grid position: left and right step by child index
     * with wrap-around inside the row, up and down search the adjacent row; with no current key
     * the first child is chosen.
     */
    void moveFocus(int keyCode) {
        View focus = null;
        int minDistance = Integer.MAX_VALUE;
        final int childCount = keyLayout.getChildCount();
        if (focusedView == null) {
            focus = keyLayout.getChildAt(0);
        } else {
            final SupperLayout.LayoutParams lastParams = (SupperLayout.LayoutParams) focusedView.getLayoutParams();
            int i = 0;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Letters example: the third row starts at child 24, so Left from 符 gives 24 +
                    // (11 − 1) = 34, the 下一项 key.
                    String[] rowKeys = keyRows[lastParams.row];
                    int indexInRow = keyLayout.indexOfChild(focusedView);
                    // At column 0 the index jumps forward by the row's key count minus one to reach
                    // the row's end.
                    if (lastParams.column == 0) {
                        indexInRow += (countKeys(rowKeys) - 1);
                    } else {
                        indexInRow--;
                    }
                    focus = keyLayout.getChildAt(indexInRow);
                    break;
                // From 下一项 at column 10, equal to lastKeyColumn, the index goes 34 − 10 = 24, back
                // to 符.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    rowKeys = keyRows[lastParams.row];
                    indexInRow = keyLayout.indexOfChild(focusedView);
                    // At the last key the index jumps back by the row's key count minus one to the
                    // row's start.
                    if (lastParams.column == lastKeyColumn(rowKeys)) {
                        indexInRow -= (countKeys(rowKeys) - 1);
                    } else {
                        indexInRow++;
                    }
                    focus = keyLayout.getChildAt(indexInRow);
                    break;
                // Up takes the key in the row above with the closest table column, an earlier
                // child winning a tie because the comparison is strict. Columns ignore key widths:
                // in the number layout Up from 下一项 (column 3) lands on "8". In the top row nothing
                // matches, focus stays null and the highlight does not move.
                case KeyEvent.KEYCODE_DPAD_UP:
                    for (i = 0; i < childCount; i++) {
                        final View child = keyLayout.getChildAt(i);
                        final SupperLayout.LayoutParams params = (SupperLayout.LayoutParams) child.getLayoutParams();
                        if (params.row == lastParams.row - 1) {
                            int distance = Math.abs(params.column - lastParams.column);
                            if (distance < minDistance) {
                                minDistance = distance;
                                focus = child;
                            }
                        }
                    }
                    break;
                // Down from the bottom row finds nothing and falls back to the last child, which
                // in all three tables is 下一项.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    for (i = 0; i < childCount; i++) {
                        final View child = keyLayout.getChildAt(i);
                        final SupperLayout.LayoutParams params = (SupperLayout.LayoutParams) child.getLayoutParams();
                        if (params.row == lastParams.row + 1) {
                            int distance = Math.abs(params.column - lastParams.column);
                            if (distance < minDistance) {
                                minDistance = distance;
                                focus = child;
                            }
                        }
                    }
                    if (focus == null) {
                        focus = keyLayout.getChildAt(childCount - 1);
                    }
                    break;
                default:
                    break;
            }
        }
        setFocusedView(focus);
    }

    /**
     * The new key gets focusDrawable, or for 下一项 the inner text gets nextFocusDrawable and
     * textColor; the old key gets the plain key background and, for 下一项, its text goes back to
     * focusColor. Null or the current key does nothing.
     */
    private void setFocusedView(View view) {
        if (view != null && focusedView != view) {
            if (view == nextButtonContainer) {
                ViewCompat.setBackground(nextButtonText, nextFocusDrawable);
                nextButtonText.setTextColor(textColor);
            } else {
                ViewCompat.setBackground(view, focusDrawable);
            }
            if (focusedView != null) {
                if (focusedView == nextButtonContainer) {
                    nextButtonText.setBackgroundResource(R.mipmap.tv5_btn_keyboard_bg);
                    nextButtonText.setTextColor(focusColor);
                } else {
                    focusedView.setBackgroundResource(R.mipmap.tv5_btn_keyboard_bg);
                }
            }
            focusedView = view;
        }
    }

    /**
     * Behaviour follows the clicked view's tag, which setCapitalized and the case-key branches
     * rewrite.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (KEY_LETTER_SWITCH.equals(tag)) {
            // Returning to letters always starts in lower case; the number and symbol switches
            // leave upperCase as it is, so it keeps re-casing input there.
            upperCase = false;
            buildKeyboard(letterKeys);
        } else if (KEY_NUMBER_SWITCH.equals(tag)) {
            buildKeyboard(numberKeys);
        } else if (KEY_SYMBOL_SWITCH.equals(tag)) {
            buildKeyboard(symbolKeys);
        } else if (KEY_CAP_UPPER.equals(tag)) {
            setCapitalized(true);
            v.setTag(KEY_CAP_LOWER);
        } else if (KEY_CAP_LOWER.equals(tag)) {
            setCapitalized(false);
            v.setTag(KEY_CAP_UPPER);
        } else if (KEY_NEXT.equals(tag)) {
            moveToNextField();
        } else {
            //点击具体的keyboard
            if (targetView != null) {
                // Character and delete keys do nothing while no field is attached.
                if (KEY_DELETE.equals(tag)) {
                    deleteChar();
                } else {
                    inputText(String.valueOf(tag));
                }
            }
        }
    }

    /**
     * Deletes the selection, or with a collapsed cursor the one character before it; a negative
     * selection index counts as a cursor at the end. "abc" with cursor 3 becomes "ab", selection
     * 1–3 leaves "a", and cursor 0 gives start −1 so nothing is removed. Other TextViews lose
     * their last character.
     */
    private void deleteChar() {
        final CharSequence text = targetView.getText();
        int length = text.length();
        if (length > 0) {
            if (targetView instanceof EditText) {
                int start = targetView.getSelectionStart();
                int end = targetView.getSelectionEnd();
                if (start < 0 || end < 0) {
                    start = end = length;
                }
                if (start == end) {
                    start -= 1;
                }
                // nothing to delete when the cursor is at the very beginning
                if (start >= 0) {
                    ((Editable) text).delete(start, end);
                }
            } else {
                targetView.setText(text.subSequence(0, length - 1));
            }
        }
    }

    /**
     * Asks Android for the view below the attached field and gives it focus, re-attaching only if
     * it is a TextView whose focusFlagTagKey tag is Boolean true; in every other case, including
     * no view found, the keyboard detaches and hides while the found view keeps focus.
     */
    private void moveToNextField() {
        View nextFocus = null;
        if (targetView != null) {
            nextFocus = targetView.focusSearch(FOCUS_DOWN);
        }
        if (nextFocus != null) {
            nextFocus.requestFocus();
            if (nextFocus instanceof TextView) {
                final Boolean focusable = (Boolean) nextFocus.getTag(focusFlagTagKey);
                if (focusable != null && focusable) {
                    attachTextView((TextView) nextFocus);
                    return;
                }
            }
        }
        detachTextView();
        hide();
    }

    /**
     * Rewrites the text and tag of every TextView key in the current grid; image keys and the 下一项
     * container are skipped, and Chinese labels such as "数" have no case, so the switch tags still
     * match.
     */
    private void setCapitalized(boolean capitalize) {
        upperCase = capitalize;
        final int childCount = keyLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = keyLayout.getChildAt(i);
            if (child instanceof TextView) {
                final TextView textView = (TextView) child;
                String text = textView.getText().toString();
                if (capitalize) {
                    text = text.toUpperCase();
                } else {
                    text = text.toLowerCase();
                }
                child.setTag(text);
                textView.setText(text);
            }
        }
    }

    /**
     * The previous field's key listener is cleared, the table comes from this field's
     * keyboardTypeTagKey tag, the grid is rebuilt, and visibility follows whether the field
     * currently has focus.
     */
    public void attachTextView(TextView textView) {
        detachTextView();
        targetView = textView;
        try {
            // A missing tag unboxes null and throws, as does a tag that is not an Integer; both
            // fall back to the number keys.
            keyboardType = (Integer) textView.getTag(keyboardTypeTagKey);
        } catch (Exception e) {
            keyboardType = TYPE_NUMBERS;
        }
        Log.d("keyboard", "attachTextView:" + keyboardType);
        showLayoutForType(keyboardType);
        if (!textView.isFocused()) {
            hide();
        } else {
            show();
        }
        // The field's hardware keys are forwarded to dispatchKeyEvent, whose result decides
        // whether the field still handles them; detachTextView removes this listener.
        textView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return dispatchKeyEvent(event);
            }
        });
    }

    public void detachTextView() {
        if (targetView != null) {
            targetView.setOnKeyListener(null);
            targetView = null;
        }
    }

    /**
     * Notifies the listener, makes the view visible, and slides it up from one own height below
     * while fading from 0.3 to full opacity over 500 ms; calls while already showing do nothing.
     */
    public void show() {
        if (!showing) {
            if (keyboardListener != null) {
                keyboardListener.onShow();
            }
            setVisibility(View.VISIBLE);
            AnimationSet animationSet = new AnimationSet(true);
            TranslateAnimation showAnim = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            AlphaAnimation alphaAnim = new AlphaAnimation(0.3f, 1.0f);
            animationSet.addAnimation(showAnim);
            animationSet.addAnimation(alphaAnim);
            animationSet.setDuration(500);
            startAnimation(animationSet);
            showing = true;
        }
    }

    public void hide() {
        if (showing) {
            if (keyboardListener != null) {
                keyboardListener.onHide();
            }
            // Reverse of show: slides down by its own height while fading out; the view turns
            // INVISIBLE only when the animation ends, so it keeps its layout space.
            AnimationSet animationSet = new AnimationSet(true);
            TranslateAnimation showAnim = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
            AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
            animationSet.addAnimation(showAnim);
            animationSet.addAnimation(alphaAnim);
            animationSet.setDuration(500);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            startAnimation(animationSet);
            showing = false;
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    public KeyboardView setKeyboardListener(VisibilityListener listener) {
        keyboardListener = listener;
        return this;
    }

    public boolean isShowing() {
        return showing;
    }

    public static interface VisibilityListener {
        void onShow();

        void onHide();
    }
}
