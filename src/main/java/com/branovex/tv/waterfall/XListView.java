/*
 * A multi-column list for D-pad navigation that tracks the selected item by index, on a fixed grid
 * of 5 columns, rather than by reading the focused view. dispatchKeyEvent updates selectPosition
 * and scrolls the list, then always hands the key to the parent, which moves focus itself. The
 * scroll listener set up at construction caches the item count and first visible index that the
 * key handling reads. focusLine and the two first-scroll flags are shared state that must stay in
 * step: focus may sit in either of the top two visible rows, and scrolling starts only when it
 * would leave them. At the first or last row the focused item plays a shake animation.
 */
package com.branovex.tv.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListAdapter;

import com.branovex.tv.R;

import java.util.ArrayList;

public class XListView extends MultiColumnListView {
    /**
     * Minimum gap in milliseconds between two calls for which checkTimes returns true.
     */
    private static final long HEAT_BEAT_UI = 1200;
    /**
     * Adapter index of the selected item, kept in step only by key presses, so a touch or
     * programmatic focus change is not reflected here.
     */
    private int selectPosition = 0;
    /**
     * Item count from the latest onScroll callback; it stays 0 until the first callback arrives.
     */
    private int totalNum;
    /**
     * Set by a full-height downward scroll and consumed by the next full-height upward scroll,
     * which then moves one pixel further; it is cleared when the selection reaches the last row.
     */
    private boolean isFirstUpScroll = false;
    private boolean isFirstDownScroll = false;// 焦点在如果第一行和第二行之间上下移动，则之间移动焦点即可，不需要进行滚动操作，
    private int firstVisblePosition;// 记录第一个可见的view的position，用来计算当前选中的图片在当前界面的位置
    private int distance;// 向上或者向下滚动的距离
    /**
     * 1:表示第一行 2：表示第二行 默认为1
     */
    private int focusLine = 1;

    public interface IXListViewListener {
        public void onLoadMore();

        public void onRefresh();
    }

    /**
     * add OnXScrollListener for xlistview
     */
    public static interface OnXScrollListener extends OnScrollListener {
        public void onXScrolling(View view);
    }

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    /**
     * The listener only caches totalItemCount and firstVisibleItem; the boundary checks and the
     * refocus on the right key depend on these cached values.
     */
    private void initWithContext(Context context) {
        setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(PLA_AbsListView view,
                                             int scrollState) {
            }

            @Override
            public void onScroll(PLA_AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                totalNum = totalItemCount;
                firstVisblePosition = firstVisibleItem;
            }

        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events change the selection; every branch still ends in
        // super.dispatchKeyEvent, so the parent performs the actual focus move.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (isLastLine(5, selectPosition, totalNum - 1)) {
                    shakeItemTopBottom(getFocusedChild());
                    return super.dispatchKeyEvent(event);
                }
                if (isNullNextFocus(getFocusedChild(), View.FOCUS_DOWN)) {
                    return super.dispatchKeyEvent(event);
                }
                // Moves down one row of 5 and clamps to the last index. Example: 12 items,
                // selectPosition 8 gives 13, clamped to 11.
                selectPosition += 5;
                if (selectPosition + 1 > totalNum) {
                    selectPosition = totalNum - 1;
                }
                // Focus is already in the second visible row, so the list scrolls up by one item
                // height and focus stays in that row.
                if (focusLine == 2) {
                    if (isNullNextFocus(getFocusedChild(), View.FOCUS_DOWN)) {
                        return super.dispatchKeyEvent(event);
                    }
                    distance = getItemHeight();
                    Log.e("111111", "isFirstDown" + isFirstDownScroll);

                    if (isFirstDownScroll) {
                        // 如果是第一次滑动，则需要在距离上加1或-1
                        smoothScrollBy(distance + 1, 50);
                        isFirstDownScroll = false;
                    } else {
                        smoothScrollBy(distance, 50);

                        isFirstUpScroll = true;
                        if (isLastLine(5, selectPosition, totalNum - 1)) {
                            // 到达最后一行时重新初始化标志位
                            isFirstUpScroll = false;
                            Log.e("sssssss", "最后一行，标志初始化");
                        }

                    }
                    invalidate();
                }
                // Going from row 1 to row 2 applies only a 2-pixel nudge; once in row 2, focusLine
                // is clamped and the full-height scroll above takes over.
                focusLine++;// 焦点所在行最大为第二行，到达第二行后改为滚动列表
                if (focusLine > 2) {
                    focusLine = 2;
                } else {
                    smoothScrollBy(2, 50);
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

                if (isFirstLine(5, selectPosition)) {
                    shakeItemTopBottom(getFocusedChild());
                    return super.dispatchKeyEvent(event);
                }

                if (getFocusedChild() == null) {
                    return super.dispatchKeyEvent(event);
                }

                if (isNullNextFocus(getFocusedChild(), View.FOCUS_UP)) {
                    return super.dispatchKeyEvent(event);
                } else {
                    if (!isLastLine(5, selectPosition, totalNum - 1)) {
                    }
                }

                // No clamp is needed because isFirstLine has already rejected indices 0 to 4.
                selectPosition -= 5;

                // Mirrors the downward case: focus in the top visible row scrolls the list down by
                // one item height.
                if (focusLine == 1) {
                    if (isNullNextFocus(getFocusedChild(), View.FOCUS_UP)) {
                        return super.dispatchKeyEvent(event);
                    }
                    distance = -getItemHeight();
                    Log.e("3333333", "isFirstUp" + isFirstUpScroll);
                    if (isFirstUpScroll) {
                        // 如果是第一次滑动，则需要在距离上加1或-1
                        smoothScrollBy(distance - 1, 50);
                        isFirstUpScroll = false;
                    } else {
                        smoothScrollBy(distance, 50);

                        isFirstDownScroll = true;
                        if (isFirstLine(5, selectPosition)) {
                            Log.e("sssssss", "第一行，标志初始化");
                            isFirstDownScroll = false;
                        }

                    }
                    invalidate();

                }

                // Going from row 2 to row 1 applies a 2-pixel nudge back, undoing the one made on
                // the way down.
                focusLine--;// 焦点所在行最小为第一行，到达第一行后改为滚动列表
                if (focusLine < 1) {
                    focusLine = 1;
                } else {
                    smoothScrollBy(-2, 50);
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (selectPosition == 0) {
                    return super.dispatchKeyEvent(event);
                }
                // If stepping back crosses into the previous row, the step is undone. Example: 5
                // becomes 4, (4+1)%5 is 0, so it returns to 5.
                selectPosition--;
                if (((selectPosition + 1) % 5) == 0) {
                    selectPosition++;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {

                // Stepping forward into the next row is undone in the same way. Example: 4 becomes
                // 5, 5%5 is 0, so it returns to 4. At the last item, the view at the selection's
                // visible offset is refocused instead.
                if (selectPosition + 1 < totalNum) {
                    selectPosition++;
                    if ((selectPosition % 5) == 0) {
                        selectPosition--;
                    }
                } else {
                    Log.e("selectPosition-firstVisblePosition", selectPosition
                            - firstVisblePosition + "");
                    setDelaySelect(selectPosition - firstVisblePosition);
                }

            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 判断当前的focus在向某个方向移动的时候是否为空
     *
     * @param focus
     * @param direction
     * @return 如果该方向上没有下一个焦点，则返回true
     */
    private boolean isNullNextFocus(View focus, int direction) {
        // focusSearch yields null when nothing focusable lies in that direction.
        return focusSearch(focus, direction) == null;
    }

    /**
     * 通过在当前界面中的位置获得相应的item，并让其获得焦点
     *
     * @param position
     */
    private void setDelaySelect(int position) {
        // position counts from the first visible child, not from the adapter start.
        if (getChildAt(position) != null) {
            getChildAt(position).setFocusable(true);
            getChildAt(position).requestFocus();
        }

    }

    public void aaaa() {
        ArrayList<View> result = new ArrayList<View>(24);
        addFocusables(result, View.FOCUS_UP, View.FOCUSABLES_TOUCH_MODE);
    }

    /**
     * The focused child must contain a view with id shake_view, which receives the move_shake
     * animation.
     */
    private void shakeItemTopBottom(View focusView) {
        if (focusView != null) {
            Animation ani = AnimationUtils.loadAnimation(getContext(),
                    R.anim.move_shake);
            focusView.findViewById(R.id.shake_view).startAnimation(ani);
        }
    }

    /**
     * lastTime is static, so all instances share one 1200 ms window; the timestamp is recorded
     * only when true is returned.
     */
    private static boolean checkTimes() {
        if (System.currentTimeMillis() - lastTime < HEAT_BEAT_UI) {
            return false;
        } else {
            lastTime = System.currentTimeMillis();
            return true;
        }
    }

    private static long lastTime = 0;

    /**
     * 获得当前item的高度，由于item的高度都相同。所以，getChildAt任意一个都可以。
     */
    public int getItemHeight() {
        // Needs at least one attached child; the first child's height stands in for every row.
        return getChildAt(0).getHeight();
    }

    /**
     * 获得屏幕的高度
     */
    private int getSpace() {
        // Returns the default display height; the focused child's window and screen positions are
        // only logged, and a focused child must exist.
        int location[] = new int[2];
        getFocusedChild().getLocationInWindow(location);
        int location1[] = new int[2];
        getFocusedChild().getLocationOnScreen(location1);
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        Log.e("TTTT", "position[1]" + location[1] + "position1[1]"
                + location1[1] + "getItemHeight" + getItemHeight()
                + "getDefaultDisplay()" + wm.getDefaultDisplay().getHeight());
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }

    /**
     * 判断当前选择的是否是最后一行
     *
     * @param numColumn
     *            一行显示多少张图片
     * @param position
     *            当前图片所在的坐标
     * @param totalNum
     *            最后一张图片的坐标
     * @return 如果当前行是最后一行，则返回true，否则返回false
     */
    private boolean isLastLine(int numColumn, int position, int totalNum) {
        // Here totalNum is the last index. The same row by integer division means true. When the
        // rows differ, true results only when the last index starts a new row and position is off
        // column 0 in the row just before it. Example: last 10, position 7 gives true; position 5
        // gives false.
        if (totalNum / numColumn != position / numColumn) {

            if (totalNum % numColumn == 0 && position % numColumn == 0
                    && totalNum / numColumn != position / numColumn) {
                return false;
            }

            if (totalNum % numColumn != 0 && position % numColumn != 0
                    && totalNum / numColumn == position / numColumn) {
                return true;
            }
            if (totalNum % numColumn == 0 && position % numColumn != 0
                    && totalNum / numColumn == position / numColumn + 1) {
                // 最后一张图片单独位于下一行的行首，且当前图片不在行首
                return true;
            }
            if (totalNum % numColumn != 0 && position % numColumn == 0
                    && totalNum / numColumn == position / numColumn) {
                return true;
            }

        } else {
            return true;
        }
        return false;
    }

    private boolean isFirstLine(int numColumn, int position) {
        // True for indices 0 to 4, the first row of 5.
        return position / numColumn < 1;

    }

    @Override
    public void computeScroll() {
        // Requests another redraw on every scroll computation so the smooth scrolls keep
        // animating.
        postInvalidate();
        super.computeScroll();
    }

}
