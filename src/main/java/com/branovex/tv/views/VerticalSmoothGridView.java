/*
 * Plays a shake animation on the selected grid item when a D-pad up press comes on the first row
 * or a down press on the last row. On key down it records the selected position before the grid
 * moves the selection. On key up it turns that position into a 1-based row and compares it with
 * the row count. Losing focus clears the selection and sets isUpdate, which swallows the next
 * bottom-edge shake. Every key is still passed to GridView's own handling.
 */
package com.branovex.tv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import com.branovex.tv.R;

/**
 * Description:游戏分区Grid
 */
public class VerticalSmoothGridView extends GridView {
    /* 单行 */
    private static final int SINGLE_ROW = 1;
    /* 双行 */
    private static final int DOUBLE_ROW = 2;
    /* 选中项位置 */
    int mPosition = 0;
    /* 当前行为单行或双行 */
    int mRow = 0;
    /* 是升级页面第一次进入 */
    private boolean isUpdate = false;

    public VerticalSmoothGridView(Context context) {
        super(context);
        registerListener();
    }

    public VerticalSmoothGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListener();
    }

    public VerticalSmoothGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerListener();
    }

    /**
     * Sets the flag that makes the next down press on the last row skip its shake.
     */
    public void isUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isOther;
        try {
            if (this.getChildCount() > 0) {
                int columns = getNumColumns();
                // Rows are rounded up: 10 items in 4 columns give 10/4 = 2, plus 1 for the
                // remainder, so 3 rows.
                int rows = getCount() / columns;
                if (getCount() % columns != 0) {
                    rows += 1;
                }
                // This runs before super.dispatchKeyEvent, so mPosition holds the selection before
                // this key moves it.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    mPosition = getSelectedItemPosition();
                    // 获得当前的行数
                    getItemCurrentRow();
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // 获得当前所在行
                    int selectedItemPosition = mPosition / getNumColumns() + 1;
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (selectedItemPosition == rows) {
                            // 排除升级页的第一次进入
                            if (isUpdate) {
                                isUpdate = false;
                            } else {
                                shakeItem();
                            }
                        }
                    }
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        // 是单行时
                        if (mRow == SINGLE_ROW) {
                            if (selectedItemPosition == SINGLE_ROW) {
                                shakeItem();
                            }
                        }
                    }
                }
            }
            // The key always reaches GridView's own handling. If the edge check throws, for
            // example when no selected view exists, the catch falls back to plain dispatch.
            isOther = super.dispatchKeyEvent(event);
        } catch (Exception e) {
            isOther = super.dispatchKeyEvent(event);
        }
        return isOther;
    }

    /**
     * 震动Item
     */
    private void shakeItem() {
        // The animation runs on the child with id shake_view inside the selected item, so item
        // layouts need that id.
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.move_shake);
        View selectedView = getSelectedView();
        View itemView = selectedView.findViewById(R.id.shake_view);
        itemView.startAnimation(shake);
    }

    /**
     * 注册监听器
     */
    private void registerListener() {
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // After focus loss, the next down press on the last row is treated as a
                    // re-entry and does not shake.
                    isUpdate = true;
                    // 失去焦点
                    setSelection(-1);
                }
            }
        });
    }

    /**
     * 方法描述：获得当前Item 的行数
     * 
     * @return
     */
    public int getItemCurrentRow() {
        // Rows are classed by parity: position 5 with 4 columns is row 2, which is even, so
        // DOUBLE_ROW, while rows 1, 3 and 5 give SINGLE_ROW.
        mPosition = getSelectedItemPosition();
        int selectedItemPosition = mPosition / getNumColumns() + 1;
        int currentRow = selectedItemPosition % 2;
        if (currentRow == 0) {
            mRow = DOUBLE_ROW;
        } else {
            mRow = SINGLE_ROW;
        }
        return mRow;
    }
}
