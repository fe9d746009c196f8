/*
 * Splits the screen into a tab column on the left and a content area on the right. The content's
 * left edge slides between a closed and an opened width as a 0–1 factor changes.
 * `open()`/`close()` move focus between the two parts and run a 500 ms animation of that factor
 * through `setAnimate`, which relays out the children. An optional top decor view sits above the
 * content and is slid in or out by a Scroller read during layout. Selecting a tab swaps the
 * fragment shown in the content area.
 */
package com.branovex.tv.brows;

import com.branovex.tv.R;
import com.branovex.tv.util.LogUtil;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

import java.util.List;

/**
 * tab layout(左) + content layout（右）
 */
public class BrowsLayout extends ViewGroup implements BrowsContainer.TabSelectListener {

	private String tag = getClass().getSimpleName();

	/**
	 * 顶部遮罩, 可选
	 */
	@Nullable
	private View topDecorView;

	/**
	 * 遮罩隶属于组件
	 */
	private int topDecorBelongTo;

	/**
	 * 是否打开
	 */
	private boolean isOpen = true;

	/**
	 * Current x of the content's left edge, recomputed on every layout from animateFactor; it is
	 * also reported to the ContentOffsetListener.
	 */
	private int contentLeft;

	/**
	 * Both widths are pixel counts taken from the display width times the tab factors. For
	 * example, on a 1920-px display with the default open factor, openedWidth = (int)(1920 * 7/40)
	 * = 336.
	 */
	private int openedWidth;
	private int closedWidth;

	private float tabCloseFactor;
	private float tabOpenFactor;

	private BrowsContainer tabLayout;
	private ContentView contentView;

	/**
	 * 0 means fully closed and 1 means fully open; values in between occur only while the
	 * ObjectAnimator runs.
	 */
	private float animateFactor;

	/**
	 * 内容偏移监听
	 */
	private ContentOffsetListener contentOffsetListener;

	private BrowsPagerAdapter adapter;

	private TabSelectListener tabSelectListener;

	private Paint paint = new Paint();

	/**
	 * 是否正在执行动画
	 */
	private boolean animating = false;

	private OpenStateListener openStateListener;

	/**
	 * Drives only the vertical position of the top decor; onLayout reads getCurrY() as the decor's
	 * top.
	 */
	private Scroller scroller;
	/**
	 * indexZero is used both as a coordinate 0 and as the top_decor_belongTo value for placing the
	 * decor at x = 0; indexOne places the decor at contentLeft.
	 */
	private final int indexZero = 0;
	private final int indexOne = 1;

	/**
	 * Records the last value passed to showDecor, even while its scroll is still running.
	 */
	private boolean decorShown = true;

	public BrowsLayout(Context context) {
		this(context, null);
	}

	public BrowsLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BrowsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attributes fall back to open, decor at x = 0 and the two default width factors when the
		// XML does not set them.
		TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.BrowsLayout);
		tabCloseFactor = t.getFloat(R.styleable.BrowsLayout_tab_close_factor, 0.09166667F);
		tabOpenFactor = t.getFloat(R.styleable.BrowsLayout_tab_open_factor, 7 / 40f);
		isOpen = t.getBoolean(R.styleable.BrowsLayout_isOpen, true);
		topDecorBelongTo = t.getInt(R.styleable.BrowsLayout_top_decor_belongTo, indexZero);
		t.recycle();

		tabLayout = new BrowsContainer(context);
		tabLayout.setOnSelectListener(this);

		contentView = new ContentView(context);
		contentView.setClipToPadding(false);
		contentView.setId(R.id.brows_content);

		addView(tabLayout);
		addView(contentView);

		paint.setColor(Color.BLUE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);

		// The widths come from the whole display rather than from this view's measured size, so
		// they stay fixed even if the layout is narrower than the screen.
		WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);

		closedWidth = (int) (outMetrics.widthPixels * tabCloseFactor);
		openedWidth = (int) (outMetrics.widthPixels * tabOpenFactor);

		scroller = new Scroller(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View decorTop = findViewById(R.id.brows_decor_top);
		if (decorTop != null) {
			setTopDecorView(decorTop);
		}
		// isOpen is flipped before the call because open()/close() return early when the state
		// already matches; this forces the focus setup and the factor of 0 or 1 to be applied
		// once, without animation.
		if (isOpen) {
			isOpen = false;
			open(false);
		} else {
			isOpen = true;
			close(false);
		}
	}

	public void setTopDecorView(View top) {
		if (topDecorView != top) {
			if (topDecorView != null) {
				removeView(topDecorView);
			}
			topDecorView = top;
			// A decor found inside this layout is already a child and is only recorded. One coming
			// from another parent is first detached, because addView rejects a view that already
			// has a parent.
			if (top.getParent() != this) {
				// 顶部视图从其他容器转移给Brows
				if (top.getParent() != null) {
					((ViewGroup) top.getParent()).removeView(top);
				}
				addView(top);
			}
		}
	}

	/**
	 * 标题条目选中事件
	 *
	 * @param listener listener
	 * @return this object
	 */
	public BrowsLayout setOnTabSelectListener(TabSelectListener listener) {
		tabSelectListener = listener;
		return this;
	}

	/**
	 * 内容偏移监听
	 *
	 * @param contentOffsetListener listener
	 * @return this object
	 */
	public BrowsLayout setOnContentOffsetListener(ContentOffsetListener contentOffsetListener) {
		this.contentOffsetListener = contentOffsetListener;
		return this;
	}

	/**
	 * 开合状态监听
	 *
	 * @param listener listener
	 * @return this object
	 */
	public BrowsLayout setOnOpenStateListener(OpenStateListener listener) {
		openStateListener = listener;
		return this;
	}

	/**
	 * 获取tab条目
	 *
	 * @param tabIndex tabIndex
	 * @return get tab
	 */
	public BrowsItemView getTab(int tabIndex) {
		List<BrowsItemView> allTabs = tabLayout.getAllTabs();
		// Returns null for a negative or too-large index instead of throwing.
		if ((tabIndex >= 0) && (tabIndex < allTabs.size())) {
			return allTabs.get(tabIndex);
		}
		return null;
	}

	/**
	 * 获取tab索引
	 *
	 * @return get selected tab index
	 */
	public int getSelectedIndex() {
		List<BrowsItemView> allTabs = tabLayout.getAllTabs();
		View selectedItem = tabLayout.getSelectedItem();
		// Matches tabs by identity of their view against the container's selected view; returns -1
		// when nothing is selected or the selected view belongs to no tab.
		for (int i = 0; i < allTabs.size(); i++) {
			BrowsItemView tab = allTabs.get(i);
			if (tab.getView() == selectedItem) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 获取选中的条目
	 *
	 * @return get selected tab view
	 */
	public BrowsItemView getSelectedTab() {
		List<BrowsItemView> allTabs = tabLayout.getAllTabs();
		View selectedItem = tabLayout.getSelectedItem();
		for (BrowsItemView tab : allTabs) {
			if (tab.getView() == selectedItem) {
				return tab;
			}
		}
		return null;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Linear interpolation between the two widths. With closed 176 and opened 336, a factor of
		// 0.5 gives 176 + 160 * 0.5 = 256.
		contentLeft = (int) (closedWidth + (openedWidth - closedWidth) * animateFactor);
		// [0, 0, leftWidth, bottom]
		tabLayout.layout(indexZero, indexZero, tabLayout.getMeasuredWidth(), tabLayout.getMeasuredHeight());
		// [leftWidth, 0, right, bottom]
		int offset = 0;
		if (topDecorView != null) {
			int scrollY = scroller.getCurrY();
			// The decor's top follows the scroller, so during a hide it moves above y = 0; the
			// content then starts at the decor's current bottom and grows upward with it.
			offset = topDecorBelongTo == indexOne ? contentLeft : indexZero;
			topDecorView.layout(offset, scrollY, offset + topDecorView.getMeasuredWidth(), scrollY + topDecorView.getMeasuredHeight());
			offset = topDecorView.getBottom();
		}
		contentView.layout(contentLeft, offset, contentLeft + contentView.getMeasuredWidth(), offset + contentView.getMeasuredHeight());
		if (contentOffsetListener != null) {
			// Called on every layout pass, including each animation frame, so listeners receive
			// every intermediate offset.
			contentOffsetListener.onContentOffset(contentLeft, animateFactor);
		}
	}

	public int getContentLeft() {
		return contentLeft;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		//将LeftContainer 拉伸与当前视图高度相同
		tabLayout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		// 给contentContainer 预留一个leftContainerWidth 的空间用于展示LeftContainer
		int childWidthSpec = View.MeasureSpec.makeMeasureSpec(width - closedWidth, View.MeasureSpec.EXACTLY);
		int childHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
		contentView.measure(childWidthSpec, childHeightSpec);
		if (topDecorView != null) {
			// A decor tied to the content (value 1) gets the content's width spec; otherwise it is
			// measured against the full parent specs.
			if (topDecorBelongTo == indexOne) {
				measureChild(topDecorView, childWidthSpec, childHeightSpec);
			} else {
				measureChild(topDecorView, widthMeasureSpec, heightMeasureSpec);
			}
		}
		setMeasuredDimension(width, height);
	}


	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Outlines only appear in the layout editor preview, to show the two regions' bounds.
		if (isInEditMode()) {
			canvas.drawRect(tabLayout.getLeft(), tabLayout.getTop(), tabLayout.getRight(), tabLayout.getBottom(), paint);
			canvas.drawRect(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom(), paint);
		}
	}

	public void sendKeyCode(int action) {
		// Sends a synthetic KEYCODE_1 event with the given action through this layout's own
		// dispatch. BrowsRowListLayout reacts to KEYCODE_1 down by re-requesting focus on its
		// focused child.
		dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_1));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event is consumed while the open/close animation runs, so focus cannot move
		// mid-animation.
		if (animating) {
			LogUtil.log(tag, " isAnimating，block KeyEvent ");
			return true;
		}
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		if (action == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					LogUtil.log(tag, "KEYCODE_DPAD_RIGHT");
					// DPAD_RIGHT from the tab column closes the menu and consumes the key only if
					// close() actually changed state; otherwise normal dispatch continues.
					if (tabLayout.hasFocus()) {
						if (close()) {
							return true;
						}
					}
					break;
				default:
					break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// While the decor scroll is running, each frame forces a relayout so onLayout picks up the
		// new getCurrY().
		if (scroller.computeScrollOffset()) {
			requestLayout();
			invalidate();
		}
	}

	public boolean isDecorShown() {
		return decorShown;
	}

	public void showDecor(boolean show, int d) {
		LogUtil.log(tag, "show decor:" + show + " d:" + d);
		//顶部遮罩显示动画
		if (topDecorView != null) {
			int decorHeight = topDecorView.getMeasuredHeight();
			if (show) {
				// For show, the scroll starts at y = -height and moves by +height to end at 0.
				// Hide goes from 0 to -height. With a height of 120 and d = 300, the decor slides
				// fully in or out over 300 ms.
				scroller.startScroll(indexZero, indexZero - decorHeight, indexZero, decorHeight - 0, d);
			} else {
				scroller.startScroll(indexZero, indexZero, indexZero, indexZero - decorHeight, d);
			}
			decorShown = show;
			invalidate();
			requestLayout();
		}
	}

	public void setFocusEnabled(@NonNull View view, boolean enable) {
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			// Blocking descendants as well as clearing the view's own focusable flag keeps a whole
			// group out of focus search; enabling lets children take focus before the group
			// itself.
			if (enable) {
				viewGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			} else {
				viewGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			}
		}
		view.setFocusable(enable);
	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		boolean handled = false;
		LogUtil.log(tag, "dispatchUnhandledMove " + ViewUtils.directionToString(direction));
		// Left from anywhere outside the tabs opens the menu, and right from anywhere outside the
		// content closes it. Both report the move as handled regardless of whether the state
		// changed.
		if (direction == View.FOCUS_LEFT) {
			if (!tabLayout.hasFocus()) {
				open();
				handled = true;
			}
		} else if (direction == View.FOCUS_RIGHT) {
			if (!contentView.hasFocus()) {
				close();
				handled = true;
			}
		} else {
			if (direction == View.FOCUS_DOWN) {
				// Moving down out of the decor locks the decor and makes the content focusable.
				// The actual focus move is still done by the default handling below.
				if (topDecorView != null && topDecorView.hasFocus()) {
					//禁止顶部视图聚焦，允许content 相关 内容聚焦
					setFocusEnabled(topDecorView, false);
					setFocusEnabled(contentView, true);
					contentView.setBlocked(true);
				}
			} else if (direction == View.FOCUS_UP) {
				//向上移动时，contentView 拥有聚焦则把焦点交给顶部视图
				if (contentView.hasFocus() && topDecorView != null) {
					setFocusEnabled(topDecorView, true);
					setFocusEnabled(contentView, false);
					topDecorView.requestFocus(View.FOCUS_RIGHT);
				}
			}
			handled = super.dispatchUnhandledMove(focused, direction);
		}
		return handled;
	}

	public void setAdapter(BrowsPagerAdapter adapter) {
		// Any previous adapter's tabs and content are cleared first, so tabs are not duplicated
		// when an adapter is replaced.
		if (this.adapter != null) {
			tabLayout.clear();
			contentView.clear();
		}
		this.adapter = adapter;
		if (this.adapter == null) {
			tabLayout.removeAllViews();
			contentView.removeAllViews();
		} else {
			//将tab创建
			int pageCount = this.adapter.getCount();
			// One tab per page is created eagerly; fragments are created only later, when a tab is
			// selected.
			for (int i = 0; i < pageCount; i++) {
				BrowsItemView tab = this.adapter.createTab(tabLayout, i);
				tabLayout.addTab(tab);
			}
			// Reapplying the current factor passes the widths to the newly added tabs and requests
			// a layout.
			setAnimate(animateFactor);
		}
	}

	/**
	 * 关闭左侧菜单
	 *
	 * @param animate 是否动画
	 */
	public boolean close(boolean animate) {
		boolean handle = false;
		// Returns true only when the layout was open and is now closed; a repeated call does
		// nothing and returns false.
		if (isOpen) {
			isOpen = false;
			LogUtil.log(tag, "close");
			if (topDecorView != null) {
				//禁止head 相关 内容聚焦
				setFocusEnabled(topDecorView, false);
			}
			setFocusEnabled(contentView, true);
			setFocusEnabled(tabLayout, false);
			// contentView's blocked flag is set on every close, and again when focus moves down
			// from the decor.
			contentView.setBlocked(true);
			if (animate) {
				startAnimation(1, 0);
			} else {
				setAnimate(0);
			}
			handle = true;
		}
		return handle;
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);

	}

	/**
	 * 打开左侧菜单
	 *
	 * @param animate 打开是否执行动画
	 */
	public void open(boolean animate) {
		if (!isOpen) {
			isOpen = true;
			LogUtil.log(tag, "open");
			if (topDecorView != null) {
				//禁止head 相关 内容聚焦
				setFocusEnabled(topDecorView, false);
			}
			setFocusEnabled(contentView, false);
			setFocusEnabled(tabLayout, true);
			// The previously selected tab takes focus as soon as the tabs become focusable, before
			// the animation starts.
			View v = tabLayout.getSelectedItem();
			if (v != null) {
				v.requestFocus();
			}
			if (animate) {
				startAnimation(0, 1);
			} else {
				setAnimate(1);
			}
		}
	}

	public void open() {
		open(true);
	}

	/**
	 * 是否打开菜单
	 *
	 * @return true/false
	 */
	public boolean isOpen() {
		return isOpen;
	}

	public boolean close() {
		return close(true);
	}

	void startAnimation(float f, float t) {
		animating = true;
		// ObjectAnimator resolves the property name "animate" to setAnimate(float), so each frame
		// calls setAnimate with a value between f and t.
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "animate", f, t);
		animator.setDuration(500);
		animator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Only the end callback clears the animating flag and notifies the listener, using
				// the isOpen value already set by open/close.
				animating = false;
				if (openStateListener != null) {
					openStateListener.onOpenStateChanged(isOpen);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		animator.start();
	}

	public void setAnimate(float f) {
		this.animateFactor = f;
		// The tab container receives the same factor and widths, so the tab width can track the
		// content edge.
		tabLayout.setAnimateFactor(animateFactor, closedWidth, openedWidth);
		requestLayout();
	}

	/**
	 * 设置tab布局顶部边距
	 * <p>
	 * {@link BrowsContainer#setTopMargin(int)}
	 *
	 * @param topMargin topMargin
	 */
	public void setTabTopMargin(int topMargin) {
		tabLayout.setTopMargin(topMargin);
	}

	public void setCurrentPage(int postion) {
		tabLayout.setSelectedIndex(postion);
	}

	public int getCurrentPage() {
		return tabLayout.getSelectedIndex();
	}

	/**
	 * 输出状态
	 */
	public void dumpState() {
		LogUtil.log(tag, "content:" + describeFocus(contentView));
		LogUtil.log(tag, "tab:" + describeFocus(tabLayout));
		LogUtil.log(tag, "top:" + describeFocus(topDecorView));
	}

	/**
	 * 描述聚焦属性
	 *
	 * @param view view
	 * @return describe view property
	 */
	private String describeFocus(View view) {
		if (view == null) {
			return "null";
		}
		String rt = "";
		rt += " focusable:" + view.isFocusable();
		rt += " focused:" + view.isFocused();
		rt += " hasFocus:" + view.hasFocus();
		if (view instanceof ViewGroup) {
			int descendantFocusability = ((ViewGroup) view).getDescendantFocusability();
			rt += " descend:";
			switch (descendantFocusability) {
				case ViewGroup.FOCUS_AFTER_DESCENDANTS:
					rt += "FOCUS_AFTER_DESCENDANTS";
					break;
				case ViewGroup.FOCUS_BEFORE_DESCENDANTS:
					rt += "FOCUS_BEFORE_DESCENDANTS";
					break;
				case ViewGroup.FOCUS_BLOCK_DESCENDANTS:
					rt += "FOCUS_BLOCK_DESCENDANTS";
					break;
				default:
					rt += descendantFocusability;
					break;
			}
		}
		return rt;
	}

	/**
	 * 选中tab
	 *
	 * @param fromPosition 从那个tab切换
	 * @param toPosition   切换到tab
	 */
	@Override
	public void onTabSelected(int fromPosition, int toPosition) {
		LogUtil.log("brows", fromPosition + "->" + toPosition);
		// Reselecting the same tab, or selecting with no adapter, does nothing.
		if (fromPosition != toPosition && adapter != null) {
			FragmentManager fragmentManager = adapter.getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			String switcherTag = getSwitcherTag(toPosition);
			// Fragments are looked up by a per-position tag. A page seen before is reattached, and
			// a new one is added into the content container under that tag.
			Fragment fragment = fragmentManager.findFragmentByTag(switcherTag);
			if (fragment != null) {
				fragmentTransaction.attach(fragment);
			} else {
				fragment = adapter.getFragment(toPosition);
				if (fragment == null) {
					// If the adapter has no fragment for the position, nothing is committed and
					// the listener is not called.
					return;
				}
				fragmentTransaction.add(R.id.brows_content, fragment, switcherTag);
			}
			//detach other
			List<Fragment> attached = fragmentManager.getFragments();
			if (attached != null && !attached.isEmpty()) {
				for (Fragment other : attached) {
					// Every other visible fragment is detached, not removed, so it stays in the
					// manager and can be reattached later by its tag.
					if (other != fragment && other.isVisible()) {
						fragmentTransaction.detach(other);
						LogUtil.log(tag, "detach " + other + " " + fromPosition);
					}
				}
			}
			//show
			LogUtil.log(tag, "show " + fragment + " " + toPosition);
			// State loss is allowed so that a tab change arriving after the host saved its state
			// does not throw.
			fragmentTransaction.commitAllowingStateLoss();
			if (tabSelectListener != null) {
				tabSelectListener.onTabSelected(BrowsLayout.this, toPosition);
			}
		}
	}

	/**
	 * Produces tags such as "brows:switcher::3" for position 3; tags must stay stable across calls
	 * for reattachment to find the fragment.
	 */
	private static String getSwitcherTag(long position) {
		return "brows:switcher::" + position;
	}

	public BrowsPagerAdapter getAdapter() {
		return adapter;
	}

	//*************监听器*********************************************************************************************************//

	public interface TabSelectListener {
		void onTabSelected(BrowsLayout browsLayout, int currentTab);
	}

	public interface ContentOffsetListener {
		void onContentOffset(int offsetX, float factor);
	}

	public interface OpenStateListener {
		void onOpenStateChanged(boolean openState);
	}

}
