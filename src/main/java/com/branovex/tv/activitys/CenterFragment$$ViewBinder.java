/*
 * Wires CenterFragment to its layout. Four views, plus the scroll view, are stored on fields the
 * fragment reads in onViewCreated. Each clickable item gets a debounced click listener calling one
 * fragment handler and a focus listener calling one of two focus handlers. Top-row entries route
 * focus through onFocusChange, which can scroll the page to the top. Lower entries go straight to
 * onContentFocusChange. unbind clears only the stored fields.
 */
package com.branovex.tv.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovex.tv.R;
import com.branovex.tv.brows.FocusScrollView;

public class CenterFragment$$ViewBinder<T extends CenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mScrollView, "field 'mScrollView'");
    // The explicit type argument makes castView return a FocusScrollView for the field.
    target.mScrollView = finder.<FocusScrollView>castView(view, R.id.mScrollView, "field 'mScrollView'");
    // findRequiredView fails with this description when the id is missing, so every item wired
    // below must exist in the fragment layout.
    view = finder.findRequiredView(source, R.id.item_role_manager, "field 'item_role_manager', method 'onRoleManager', and method 'onFocusChange'");
    target.item_role_manager = view;
    // The debouncing listener drops a repeat click that arrives right after another, so a fast
    // double press runs onRoleManager only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRoleManager(v);
      }
    });
    // Top-row focus goes to onFocusChange, which may scroll to the top before it applies the
    // shared focus scaling.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.item_account_manager, "field 'item_account_manager', method 'onAccountManager', and method 'onFocusChange'");
    target.item_account_manager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAccountManager(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    // item_remote is wired whether or not it will be shown; the fragment hides it when remote
    // control is disabled. Its focus goes straight to onContentFocusChange.
    view = finder.findRequiredView(source, R.id.item_remote, "field 'item_remote', method 'onTeam', and method 'onContentFocusChange'");
    target.item_remote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTeam(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onContentFocusChange(v, hasFocus);
      }
    });
    // The spacer gets no listeners. The fragment toggles its visibility together with item_remote.
    view = finder.findRequiredView(source, R.id.item_remote_space, "field 'item_remote_space'");
    target.item_remote_space = view;
    // Views from here on are not stored in fields. The local variable is reused for each one, and
    // only the attached listeners link them to the target.
    view = finder.findRequiredView(source, R.id.item_aidou_manager, "method 'onAidouManager' and method 'onFocusChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAidouManager(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    // Same top-row pairing as above: a click handler plus onFocusChange.
    view = finder.findRequiredView(source, R.id.item_vip_manager, "method 'onVipManager' and method 'onFocusChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVipManager(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.item_collect_manager, "method 'onCollectManager' and method 'onFocusChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCollectManager(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    // Lower items pair their click handler with onContentFocusChange. Gaining focus scales them
    // and records their id, but never forces a scroll to the top.
    view = finder.findRequiredView(source, R.id.item_clear_storage, "method 'onClearStorage' and method 'onContentFocusChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearStorage(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onContentFocusChange(v, hasFocus);
      }
    });
    // The download, uninstall and update manager handlers all open the same manager action with
    // different positions.
    view = finder.findRequiredView(source, R.id.item_download_manager, "method 'onDownloadManager' and method 'onContentFocusChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadManager(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onContentFocusChange(v, hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.item_uninstall_manager, "method 'onUninstallManager' and method 'onContentFocusChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUninstallManager(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onContentFocusChange(v, hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.item_update_manager, "method 'onUpdatedManager' and method 'onContentFocusChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdatedManager(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onContentFocusChange(v, hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.item_about, "method 'onAboutManager' and method 'onContentFocusChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAboutManager(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onContentFocusChange(v, hasFocus);
      }
    });
    // The last bound item checks for an app update when clicked.
    view = finder.findRequiredView(source, R.id.item_update, "method 'onUpdate' and method 'onContentFocusChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdate(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onContentFocusChange(v, hasFocus);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the five stored fields are cleared. Click and focus listeners stay on the views and
    // still refer to the target.
    target.mScrollView = null;
    target.item_role_manager = null;
    target.item_account_manager = null;
    target.item_remote = null;
    target.item_remote_space = null;
  }
}
