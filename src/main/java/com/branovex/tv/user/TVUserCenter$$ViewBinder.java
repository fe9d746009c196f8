/*
 * Connects each layout view of TVUserCenter to its field: ButterKnife.bind(activity) finds this
 * class by the activity's name plus "$$ViewBinder" and calls bind, which looks up each id in the
 * source and assigns the cast view straight onto the target's field. unbind clears the same
 * fifteen fields. The activity's fields must therefore stay non-private, and every id listed here
 * must exist in the inflated layout.
 */
package com.branovex.tv.user;

import android.view.View;

import butterknife.ButterKnife;

import com.branovex.tv.R;

public class TVUserCenter$$ViewBinder<T extends com.branovex.tv.user.TVUserCenter> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first requires the view, then casts it to the field's declared type.
   * findRequiredView fails with the quoted field description when the id is absent from the
   * layout, and castView fails when the view's class does not match the field type. Because the
   * ids are required, a layout change that drops any one of them breaks bind for the whole screen,
   * not just that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_change_password, "field 'mBtnChangePwd'");
    target.mBtnChangePwd = finder.castView(view, R.id.btn_change_password, "field 'mBtnChangePwd'");
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout'");
    target.mBtnLogout = finder.castView(view, R.id.btn_logout, "field 'mBtnLogout'");
    view = finder.findRequiredView(source, R.id.btn_change_password_bind, "field 'mBtnChangePwdBind'");
    target.mBtnChangePwdBind = finder.castView(view, R.id.btn_change_password_bind, "field 'mBtnChangePwdBind'");
    view = finder.findRequiredView(source, R.id.btn_logout_bind, "field 'mBtnLogoutBind'");
    target.mBtnLogoutBind = finder.castView(view, R.id.btn_logout_bind, "field 'mBtnLogoutBind'");
    view = finder.findRequiredView(source, R.id.btn_logout_weixin, "field 'mBtnLogoutWeixin'");
    target.mBtnLogoutWeixin = finder.castView(view, R.id.btn_logout_weixin, "field 'mBtnLogoutWeixin'");
    view = finder.findRequiredView(source, R.id.tv_nickname_weixin, "field 'mNicknameWeixin'");
    target.mNicknameWeixin = finder.castView(view, R.id.tv_nickname_weixin, "field 'mNicknameWeixin'");
    view = finder.findRequiredView(source, R.id.tv_account_weixin, "field 'mAccountWeixin'");
    target.mAccountWeixin = finder.castView(view, R.id.tv_account_weixin, "field 'mAccountWeixin'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'mTvAccount'");
    target.mTvAccount = finder.castView(view, R.id.tv_account, "field 'mTvAccount'");
    view = finder.findRequiredView(source, R.id.tv_bind_account, "field 'mTvBindAccount'");
    target.mTvBindAccount = finder.castView(view, R.id.tv_bind_account, "field 'mTvBindAccount'");
    view = finder.findRequiredView(source, R.id.phone_tips, "field 'mTvPhoneTips'");
    target.mTvPhoneTips = finder.castView(view, R.id.phone_tips, "field 'mTvPhoneTips'");
    view = finder.findRequiredView(source, R.id.head_icon, "field 'mIvHeadIcon'");
    target.mIvHeadIcon = finder.castView(view, R.id.head_icon, "field 'mIvHeadIcon'");
    view = finder.findRequiredView(source, R.id.ll_weixin, "field 'layoutWeixin'");
    target.layoutWeixin = finder.castView(view, R.id.ll_weixin, "field 'layoutWeixin'");
    view = finder.findRequiredView(source, R.id.ll_normal, "field 'layoutNormal'");
    target.layoutNormal = finder.castView(view, R.id.ll_normal, "field 'layoutNormal'");
    view = finder.findRequiredView(source, R.id.ll_normal_unbind, "field 'layoutNormalUnbind'");
    target.layoutNormalUnbind = finder.castView(view, R.id.ll_normal_unbind, "field 'layoutNormalUnbind'");
    view = finder.findRequiredView(source, R.id.ll_normal_bind, "field 'layoutNormalBind'");
    target.layoutNormalBind = finder.castView(view, R.id.ll_normal_bind, "field 'layoutNormalBind'");
  }

  /**
   * Sets every field that bind filled back to null, in the same set, so the activity holds no
   * views after unbinding; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mBtnChangePwd = null;
    target.mBtnLogout = null;
    target.mBtnChangePwdBind = null;
    target.mBtnLogoutBind = null;
    target.mBtnLogoutWeixin = null;
    target.mNicknameWeixin = null;
    target.mAccountWeixin = null;
    target.mTvAccount = null;
    target.mTvBindAccount = null;
    target.mTvPhoneTips = null;
    target.mIvHeadIcon = null;
    target.layoutWeixin = null;
    target.layoutNormal = null;
    target.layoutNormalUnbind = null;
    target.layoutNormalBind = null;
  }
}
