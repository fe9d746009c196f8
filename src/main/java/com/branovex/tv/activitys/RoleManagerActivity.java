/*
 * Shows the user's family roles as a horizontal, focus-driven list and lets the user create, edit,
 * switch or delete them. RoleAdapter loads the roles from AppConfig, moves the current role to the
 * front and appends an add entry while fewer than five roles exist. Clicks on any part of a card
 * reach RoleAdapter.onClick, which opens an OptionDialog or a confirm dialog, writes the change
 * back through AppConfig and then notifies the list. Creating a role runs a chain of four dialogs
 * (avatar, nickname, family role, age) that all fill the same RoleInfo, and only the last step
 * saves it.
 */
package com.branovex.tv.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.branovex.tv.R;
import com.branovex.tv.AccountManager;
import com.branovex.tv.brows.ViewUtils;
import com.branovex.tv.data.AppConfig;
import com.branovex.tv.data.AppConfig.RoleInfo;
import com.branovex.tv.ds.EventTracker;
import com.branovex.tv.event.RoleEvent;
import com.branovex.tv.util.ClickUtils;
import com.branovex.tv.util.DeviceInfo;
import com.branovex.tv.util.LogUtil;
import com.branovex.tv.util.ViewEffects;
import com.branovex.tv.view.CircleImageView;
import com.branovex.tv.view.EgameConfirmDialog;

import cn.egame.terminal.sdk.core.account.AccountHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

public class RoleManagerActivity extends BaseActivity {

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Bind(R.id.tv_account)
    TextView tv_account;

    @Bind(R.id.tv_userId_key)
    TextView tv_userId_key;

    @Bind(R.id.tv_userId_value)
    TextView tv_userId_value;

    private RoleAdapter roleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_manager);
        // ButterKnife.bind must run before the two init calls, because both use the bound views.
        ButterKnife.bind(this);

        initRecyclerView();
        initViews();
    }

    /**
     * 初始化视图列表
     */
    public void initRecyclerView() {
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {

            // Returning true tells the layout manager that this request is handled, so only this
            // centering scroll runs in place of the default scroll-into-view. The offset moves the
            // child's left edge to where a centered child would start. With a 1920 px list, a 400
            // px child at left 1200 is scrolled by 1200 - 760 = 440 px.
            @Override
            public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
                //滚动列表，以达到让选中的item居中显示
                //通过计算左边距
                parent.smoothScrollBy(child.getLeft() - (parent.getWidth() - child.getWidth()) / 2, 0);
                return true;
            }
        });

        //设置item之间的间隔
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // The gap is added only on each item's right side and scales with the list's measured
            // height. A 370 px tall list gives 370 * 80 / 740 = 40 px. Multiplying before dividing
            // keeps the integer result from collapsing to zero.
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                //间隔按列表高度等比例计算
                outRect.set(0, 0, parent.getMeasuredHeight() * 80 / 740, 0);
            }
        });
    }

    public void initViews() {
        // Creating the adapter loads the roles from AppConfig at once, so the list is filled on
        // its first layout.
        roleAdapter = new RoleAdapter(this);
        mRecyclerView.setAdapter(roleAdapter);

        String display = AccountManager.getInstance().getDisplayName();
        LogUtil.debug("UserProvider display:" + display);
        tv_account.setText(display);

        String userId = AccountHelper.getUserId(this);
        // With no user id, both the label and the value are hidden. INVISIBLE, unlike GONE, keeps
        // their space in the layout.
        if (TextUtils.isEmpty(userId)) {
            tv_userId_key.setVisibility(View.INVISIBLE);
            tv_userId_value.setVisibility(View.INVISIBLE);
        }
        tv_userId_value.setText(userId);
    }

    /**
     * 弹窗：创建角色，第一步选择头像
     */
    void showAvatarStep() {
        // Each wizard step builds its own OptionDialog, opens the next step and then dismisses
        // itself. A fresh RoleInfo is created only when an avatar is chosen, so coming back here
        // with Back from the nickname step starts the role over. The avatar is stored as whatever
        // getAvatarName returns for the chosen drawable.
        final OptionDialog dialog = new OptionDialog(this);
        dialog.setTitleText("\u7b2c\u4e00\u6b65\uff1a\u9009\u62e9\u5934\u50cf");
        dialog.setSubTitleText("\u9009\u62e9\u9002\u5408\u7684\u5934\u50cf\u4f1a\u8ba9\u4f60\u770b\u4e0a\u53bb\u66f4\u52a0\u5b8c\u7f8e\uff01");
        dialog.setListener(new OptionDialog.OptionListener() {
            @Override
            void onSelected(OptionDialog optionDialog, String nick, @DrawableRes int avatar) {
                AppConfig.RoleInfo roleInfo = new AppConfig.RoleInfo();
                roleInfo.avatar = roleInfo.getAvatarName(optionDialog.getContext(), avatar);

                showNickStep(roleInfo);
                optionDialog.dismiss();
            }

            @Override
            void onCancel(final OptionDialog optionDialog) {
                final EgameConfirmDialog confirmDialog = new EgameConfirmDialog(RoleManagerActivity.this);
                confirmDialog.setMessageText("\u786e\u5b9a\u653e\u5f03\u521b\u5efa\u5f53\u524d\u89d2\u8272\uff1f");

                confirmDialog.setButtonOne("\u786e\u5b9a", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionDialog.dismiss();
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setButtonTwo("\u53d6\u6d88", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });

                confirmDialog.show();
            }
        });
        dialog.showAvatars();
    }


    /**
     * Second step: the picked text becomes the nickname and the same RoleInfo is passed on. Back
     * reopens the avatar step, which builds a new RoleInfo.
     */
    void showNickStep(final AppConfig.RoleInfo roleInfo) {
        final OptionDialog dialog = new OptionDialog(this);
        dialog.setTitleText("\u7b2c\u4e8c\u6b65\uff1a\u9009\u62e9\u6635\u79f0");
        dialog.setSubTitleText("\u9009\u4e2a\u597d\u540d\u5b57\uff0c\u636e\u8bf4\u5347\u7ea7\u90fd\u4f1a\u5feb\u4e00\u70b9\u5462\uff01");
        dialog.setListener(new OptionDialog.OptionListener() {
            @Override
            void onSelected(OptionDialog optionDialog, String nick, @DrawableRes int avatar) {
                roleInfo.nick = nick;
                showRoleStep(roleInfo);
                optionDialog.dismiss();
            }

            @Override
            void onCancel(OptionDialog optionDialog) {
                showAvatarStep();
                optionDialog.dismiss();
            }
        });
        dialog.showNicks();
    }

    /**
     * Third step: the listener's nick argument carries whichever option text was picked, and here
     * it is stored as the family role. Back returns to the nickname step with the RoleInfo as
     * filled so far.
     */
    void showRoleStep(final AppConfig.RoleInfo roleInfo) {
        final OptionDialog dialog = new OptionDialog(this);
        dialog.setTitleText("\u7b2c\u4e09\u6b65\uff1a\u9009\u62e9\u5bb6\u5ead\u89d2\u8272");
        dialog.setSubTitleText("\u5feb\u6765\u544a\u8bc9\u6211\u4eec\u4f60\u7684\u201c\u5bb6\u5ead\u5730\u4f4d\u201d\u5427\uff01");
        dialog.setListener(new OptionDialog.OptionListener() {
            @Override
            void onSelected(OptionDialog optionDialog, String nick, @DrawableRes int avatar) {
                roleInfo.role = nick;
                showAgeStep(roleInfo);

                optionDialog.dismiss();
            }

            @Override
            void onCancel(OptionDialog optionDialog) {
                showNickStep(roleInfo);

                optionDialog.dismiss();
            }
        });
        dialog.showRoles();
    }

    /**
     * Final step: only here is the assembled RoleInfo persisted, through saveRole, which also
     * refreshes the list. Back returns to the role step without saving.
     */
    void showAgeStep(final AppConfig.RoleInfo roleInfo) {
        final OptionDialog dialog = new OptionDialog(this);
        dialog.setTitleText("\u6700\u540e\u4e00\u6b65\uff1a\u9009\u62e9\u5e74\u9f84");
        dialog.setSubTitleText("\u9009\u62e9\u4f60\u7684\u771f\u5b9e\u5e74\u9f84\u6bb5\uff0c\u6211\u4eec\u4f1a\u5e2e\u4f60\u627e\u5fd7\u540c\u9053\u5408\u7684\u73a9\u5bb6\uff01");
        dialog.setListener(new OptionDialog.OptionListener() {
            @Override
            void onSelected(OptionDialog optionDialog, String nick, @DrawableRes int avatar) {
                roleInfo.age = nick;

                optionDialog.dismiss();
                roleAdapter.saveRole(roleInfo);
                trackEvent("\u6210\u529f\u589e\u52a0\u89d2\u8272");
                Toast.makeText(RoleManagerActivity.this, "\u89d2\u8272\u521b\u5efa\u6210\u529f", Toast.LENGTH_SHORT).show();
            }

            @Override
            void onCancel(OptionDialog optionDialog) {
                showRoleStep(roleInfo);

                optionDialog.dismiss();
            }
        });
        dialog.showAges();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //调试用：0键添加测试角色，菜单键模拟点击
        if (ClickUtils.isDebug()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_0:
                    // The count includes the add entry when one is present. With two roles plus
                    // the add entry, the test role is numbered 3.
                    int count = roleAdapter.getItemCount();
                    RoleInfo roleInfo = new RoleInfo();
                    roleInfo.role = "皇上 " + count;
                    roleInfo.age = "90后 " + count;
                    roleInfo.nick = "爱新觉罗 " + count;

                    roleAdapter.saveRole(roleInfo);
                    break;
                case KeyEvent.KEYCODE_MENU:
                    logAction(this, "" + roleAdapter + roleAdapter.selectedView);
                    if (roleAdapter != null && roleAdapter.selectedView != null) {
                        boolean result = roleAdapter.selectedView.performClick();
                        logAction(this, "perform click " + result);
                    }
                    break;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * All role events go to EventTracker under the fixed key g_role_edit, with a label that ends
     * in a tab. Callers pass only the event text.
     */
    private void trackEvent(String event) {
        EventTracker.with(this, "g_role_edit")
                .setLabel("角色管理" + '\t')
                .send(event);
    }

    /**
     * Backs the list with roleList. After each loadRoles, the first entry is the current role, or
     * the first role when none matches, and the last entry is an add placeholder while fewer than
     * five roles exist. The adapter is also the single click listener for every clickable part of
     * a card and for the add entry, and onClick tells them apart by view id.
     */
    private class RoleAdapter extends RecyclerView.Adapter<RoleAdapter.RoleViewHolder> implements View.OnClickListener {
        /**
         * The avatar area clicked most recently. Only the menu-key handler in onKeyUp reads it.
         */
        public View selectedView;
        private Context context;
        private AppConfig appConfig;
        /**
         * The index the current role had in AppConfig's order before loadRoles moved it to the
         * front, or 0 if no role matched. Switching roles uses it to put the old current role back
         * in place.
         */
        private int selectedIndex;
        private List<RoleInfo> roleList = new ArrayList<>();
        final int VIEW_TYPE_ADD = 1;
        final int VIEW_TYPE_ROLE = 0;
        /**
         * The id of the placeholder entry that stands for the add button. getItemViewType maps it
         * to VIEW_TYPE_ADD.
         */
        final int ADD_ROLE_ID = -200;

        RoleAdapter(Context context) {
            this.context = context;
            appConfig = AppConfig.getInstance();

            loadRoles();
        }

        void loadRoles() {
            // Rebuilds roleList from AppConfig. A role whose id is already in roleList reuses that
            // existing object, updated from the fresh data, so the RoleInfo objects already set as
            // view tags remain the same instances as the list entries that onClick searches with
            // indexOf.
            int currentRoleId = DeviceInfo.getCurrentRoleId();
            List<RoleInfo> roleInfos = appConfig.getRoles();
            int size = roleInfos.size();
            selectedIndex = -1;
            for (int i = 0; i < size; ++i) {
                RoleInfo roleInfo = roleInfos.get(i);
                if (!roleList.isEmpty()) {
                    for (RoleInfo src : roleList) {
                        if (src.id == roleInfo.id) {
                            src.update(roleInfo);
                            roleInfos.set(i, src);
                            break;
                        }
                    }
                }

                // The id is read from the fresh object, which has the same id as any object reused
                // for it.
                if (roleInfo.id == currentRoleId) {
                    selectedIndex = i;
                }
            }
            // Example: config order A, B, C with B current gives selectedIndex 1 and the list B,
            // A, C, followed by the add entry because 3 < 5.
            if (selectedIndex != -1) {
                roleInfos.add(0, roleInfos.remove(selectedIndex));
            } else {
                selectedIndex = 0;
            }
            // size counts real roles only, so the add entry appears for zero to four roles and is
            // absent at five. With no roles, the list holds just the add entry.
            if (size < 5) {
                RoleInfo roleInfo = new RoleInfo();
                roleInfo.id = ADD_ROLE_ID;//add button
                roleInfos.add(roleInfo);
            }
            // The same list instance is refilled rather than replaced, because getItemCount and
            // the bind methods read roleList directly.
            roleList.clear();
            roleList.addAll(roleInfos);
        }

        void saveRole(RoleInfo roleInfo) {
            // Persists the new role, reloads the list, then tells RecyclerView which slot changed.
            // size is read before the reload and includes the add entry.
            appConfig.addRole(roleInfo);

            int size = roleList.size();
            RoleInfo addRole = roleList.get(size - 1);
            // Four roles plus the add entry give size 5. The fifth role removes the add entry, so
            // slot 4 turns from the add button into a role card, which is a change rather than an
            // insertion.
            if (size >= 5 && addRole.id == ADD_ROLE_ID) {
                loadRoles();
                notifyItemChanged(size - 1);
            } else {//5个以内
                // With fewer roles, for example three roles plus the add entry (size 4), the new
                // card is announced as inserted at index 3, pushing the add entry to index 4.
                loadRoles();
                notifyItemInserted(size - 1);
            }
        }

        @Override
        public RoleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRoleViewHolder(parent, viewType);
        }

        public RoleViewHolder createRoleViewHolder(ViewGroup parent, int viewType) {
            // Role cards and the add entry use different layouts. Only role cards fill the
            // holder's view fields, which stay null for the add entry.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            RoleViewHolder viewHolder;
            if (viewType == VIEW_TYPE_ROLE) {
                View view = inflater.inflate(R.layout.list_item_role, parent, false);
                final RoleViewHolder viewHolder1 = new RoleViewHolder(view);
                viewHolder1.avatarView = (CircleImageView) view.findViewById(R.id.iv_avatar);
                viewHolder1.avatarLayout = view.findViewById(R.id.layout_avatar);
                viewHolder1.nickView = (TextView) view.findViewById(R.id.tv_nick);
                viewHolder1.ageView = (TextView) view.findViewById(R.id.tv_age);
                viewHolder1.roleView = (TextView) view.findViewById(R.id.tv_role);
                viewHolder1.selectedRoleView = (TextView) view.findViewById(R.id.tv_selected_role);
                viewHolder1.selectButton = view.findViewById(R.id.btn_select_role);
                viewHolder1.deleteButton = view.findViewById(R.id.btn_delete_role);

                // Each clickable part sends its click to this adapter's onClick and scales on
                // focus.
                bindFocusable(viewHolder1.roleView);
                bindFocusable(viewHolder1.ageView);
                bindFocusable(viewHolder1.nickView);
                bindFocusable(viewHolder1.avatarLayout);
                bindFocusable(viewHolder1.deleteButton);
                bindFocusable(viewHolder1.selectButton);

                addEffect(viewHolder1.ageView);
                addEffect(viewHolder1.nickView);
                addEffect(viewHolder1.roleView);

                viewHolder1.avatarView.setFocusBorderColor(DeviceInfo.getThemeColor());
                // Replaces the focus listener that bindFocusable set on avatarLayout, and also
                // redraws the layout's first child so the avatar's focus border follows the focus
                // change.
                viewHolder1.avatarLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        ViewUtils.animateFocusScale(v, hasFocus, false);
                        ((ViewGroup) v).getChildAt(0).invalidate();
                    }
                });
                // Consumes D-pad down on the age field only while the selected-role label is
                // shown, which bindRoleViewHolder does for position 0 alone. Other keys and other
                // cards keep normal focus search.
                viewHolder1.ageView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        return keyCode == KeyEvent.KEYCODE_DPAD_DOWN && viewHolder1.selectedRoleView.getVisibility() == View.VISIBLE;
                    }
                });
                viewHolder = viewHolder1;
            } else {
                View lastView = inflater.inflate(R.layout.list_item_role_add, parent, false);
                viewHolder = new RoleViewHolder(lastView);
                // The add entry carries no tag, so onClick gets a null RoleInfo for it and handles
                // it only in the layout_add_role case.
                viewHolder.itemView.setOnClickListener(this);
                addEffect(viewHolder.itemView);
            }
            return viewHolder;
        }

        void addEffect(View view) {
            ViewEffects.getInstance().apply(view, 0x1AFFFFFF);
        }

        void bindFocusable(View view) {
            view.setOnClickListener(this);
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ViewUtils.animateFocusScale(v, hasFocus, false);
                }
            });
        }

        class RoleViewHolder extends RecyclerView.ViewHolder {
            CircleImageView avatarView;
            TextView nickView, ageView, roleView, selectedRoleView;
            View selectButton, deleteButton;
            View avatarLayout;

            public RoleViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public void onBindViewHolder(RoleViewHolder holder, int position) {
            bindRoleViewHolder(holder, position);
        }

        public void bindRoleViewHolder(RoleViewHolder holder, int position) {
            // Does nothing for the add entry. Every clickable child gets the RoleInfo as its tag,
            // which is how onClick finds both the role and its position.
            if (getItemViewType(position) == VIEW_TYPE_ROLE) {
                RoleInfo roleInfo = roleList.get(position);
                holder.nickView.setText(roleInfo.nick);
                holder.ageView.setText(roleInfo.age);
                holder.roleView.setText(roleInfo.role);
                holder.avatarView.setImageResource(roleInfo.getAvatarRes(context));

                holder.avatarView.setTag(roleInfo);
                holder.avatarLayout.setTag(roleInfo);
                holder.nickView.setTag(roleInfo);
                holder.ageView.setTag(roleInfo);
                holder.roleView.setTag(roleInfo);
                holder.deleteButton.setTag(roleInfo);
                holder.selectButton.setTag(roleInfo);

                // Position 0 holds the current role after loadRoles. Its card shows the selected
                // label and hides the delete and select buttons, so the current role cannot be
                // deleted or reselected from its own card.
                if (position == 0) {
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.selectButton.setVisibility(View.GONE);
                    holder.selectedRoleView.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.selectButton.setVisibility(View.VISIBLE);
                    holder.selectedRoleView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return roleList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only the ADD_ROLE_ID sentinel selects the add layout; every other id is a role card.
            return roleList.get(position).id == ADD_ROLE_ID ? VIEW_TYPE_ADD : VIEW_TYPE_ROLE;
        }

        private void notifySuccess(Context context) {
            // Posts a RoleEvent with code 3 on the default EventBus after an edit, then shows a
            // toast.
            EventBus.getDefault().post(new RoleEvent(3));
            Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onClick(final View v) {
            logAction(v.getContext(), "onClick");

            // For role parts, the tag is the RoleInfo set in bindRoleViewHolder. position is its
            // index at click time and is reused later by the dialog callbacks.
            final RoleInfo roleInfo = (RoleInfo) v.getTag();
            final Context context = v.getContext();
            final OptionDialog dialog = new OptionDialog(context);
            final int position = roleList.indexOf(roleInfo);
            switch (v.getId()) {
                case R.id.layout_add_role:
                    trackEvent("\u70b9\u51fb\u589e\u52a0\u89d2\u8272");
                    showAvatarStep();
                    break;
                case R.id.btn_delete_role:
                    trackEvent("\u5220\u9664\u89d2\u8272");
                    final EgameConfirmDialog confirmDialog = new EgameConfirmDialog(RoleManagerActivity.this);
                    confirmDialog.setMessageText("\u786e\u8ba4\u5220\u9664\u8be5\u89d2\u8272\uff1f");

                    confirmDialog.setButtonOne("\u786e\u5b9a", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // oldSize is read before deleting to detect the add entry coming back.
                            // With five roles and no add entry (size 5), deleting one leaves four
                            // roles plus the add entry, still 5. So besides the removal, an
                            // insertion at index 4 is announced for the add entry.
                            int oldSize = roleList.size();
                            appConfig.deleteRole(roleInfo.id);
                            loadRoles();

                            notifyItemRemoved(position);
                            if (roleList.size() == oldSize) {
                                notifyItemInserted(oldSize - 1);
                            }
                            confirmDialog.dismiss();

                            Toast.makeText(RoleManagerActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                    confirmDialog.setButtonTwo("\u53d6\u6d88", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });

                    confirmDialog.show();

                    break;
                case R.id.btn_select_role:

                    trackEvent("\u5207\u6362\u89d2\u8272");

                    // Example: config order A, B, C with B current gives the list B, A, C, add and
                    // selectedIndex 1. Clicking C (position 2) rebinds slots 2 and 0, moves B back
                    // to index 1 (A, B, C), and announces C's move from 2 to 0. loadRoles then
                    // rebuilds C, A, B, add, which matches. Both rebinds are needed because these
                    // two cards swap their current and non-current appearance.
                    notifyItemChanged(position);

                    notifyItemChanged(0);
                    RoleInfo roleInfo1 = roleList.remove(0);
                    roleList.add(selectedIndex, roleInfo1);
                    notifyItemMoved(0, selectedIndex);

                    notifyItemMoved(roleList.indexOf(roleInfo), 0);

                    // The new current id must be stored before loadRoles, which reads it to choose
                    // the front entry and selectedIndex.
                    DeviceInfo.setCurrentRoleId(roleInfo.id);
                    EventBus.getDefault().post(new RoleEvent(2));
                    loadRoles();
                    break;
                case R.id.layout_avatar:
                    trackEvent("\u4fee\u6539\u5934\u50cf");
                    dialog.setTitleText("\u9009\u62e9\u5934\u50cf");
                    dialog.setSubTitleText("\u9009\u62e9\u9002\u5408\u7684\u5934\u50cf\u4f1a\u8ba9\u4f60\u770b\u4e0a\u53bb\u66f4\u52a0\u5b8c\u7f8e\u54e6~");
                    // Each edit mutates the RoleInfo held in roleList, persists it with updateRole
                    // and rebinds its slot. The listener keeps the default onCancel, so Back just
                    // closes the dialog.
                    dialog.setListener(new OptionDialog.OptionListener() {
                        @Override
                        void onSelected(OptionDialog optionDialog, String nick, @DrawableRes int avatar) {
                            optionDialog.dismiss();

                            roleInfo.avatar = roleInfo.getAvatarName(context, avatar);
                            appConfig.updateRole(roleInfo);
                            notifyItemChanged(position);

                            notifySuccess(context);
                        }
                    });
                    dialog.showAvatars();
                    // Remembered for the menu key handled in onKeyUp.
                    selectedView = v;
                    logAction(v.getContext(), "showPickImage");
                    break;
                case R.id.tv_nick:
                    trackEvent("\u4fee\u6539\u6635\u79f0");
                    dialog.setTitleText("\u9009\u62e9\u6635\u79f0");
                    dialog.setSubTitleText("\u9009\u4e2a\u597d\u540d\u5b57\uff0c\u636e\u8bf4\u5347\u7ea7\u90fd\u4f1a\u5feb\u4e00\u70b9\u5462\uff5e");
                    dialog.setListener(new OptionDialog.OptionListener() {
                        @Override
                        void onSelected(OptionDialog optionDialog, String nick, @DrawableRes int avatar) {
                            optionDialog.dismiss();

                            roleInfo.nick = nick;
                            appConfig.updateRole(roleInfo);
                            notifyItemChanged(position);

                            notifySuccess(context);
                        }
                    });
                    dialog.showNicks();
                    break;
                case R.id.tv_age:
                    trackEvent("\u4fee\u6539\u5e74\u9f84");
                    dialog.setTitleText("\u9009\u62e9\u5e74\u9f84");
                    dialog.setSubTitleText("\u9009\u62e9\u4f60\u7684\u771f\u5b9e\u5e74\u9f84\u6bb5\uff0c\u6211\u4eec\u4f1a\u5e2e\u4f60\u627e\u5fd7\u540c\u9053\u5408\u7684\u73a9\u5bb6");
                    dialog.setListener(new OptionDialog.OptionListener() {
                        @Override
                        void onSelected(OptionDialog optionDialog, String nick, @DrawableRes int avatar) {
                            optionDialog.dismiss();

                            roleInfo.age = nick;
                            appConfig.updateRole(roleInfo);
                            notifyItemChanged(position);

                            notifySuccess(context);
                        }
                    });
                    dialog.showAges();
                    break;
                case R.id.tv_role:
                    trackEvent("\u4fee\u6539\u5bb6\u5ead\u89d2\u8272");
                    dialog.setTitleText("\u9009\u62e9\u5bb6\u5ead\u89d2\u8272");
                    dialog.setSubTitleText("\u5feb\u6765\u544a\u8bc9\u6211\u4eec\u4f60\u7684\u201c\u5bb6\u5ead\u5730\u4f4d\u201d\u5427~");
                    dialog.setListener(new OptionDialog.OptionListener() {
                        @Override
                        void onSelected(OptionDialog optionDialog, String nick, @DrawableRes int avatar) {
                            optionDialog.dismiss();

                            roleInfo.role = nick;
                            appConfig.updateRole(roleInfo);
                            notifyItemChanged(position);

                            notifySuccess(context);
                        }
                    });
                    dialog.showRoles();
                    break;
            }
        }
    }

    /**
     * A full-screen picker used for every choice. Its layout holds a text-option container and an
     * avatar-image container. Each show method makes one of them visible, fills it, focuses an
     * item and shows the dialog. Picks go to the OptionListener given to setListener, and clicks
     * made while no listener is set are ignored.
     */
    private static class OptionDialog extends Dialog {

        private ViewGroup textContainer, imageContainer;
        private TextView titleView, subTitleView;
        OptionListener listener;

        OptionDialog(@NonNull Context context) {
            super(context, R.style.full_screen_dialog);
            setContentView(R.layout.dialog_edit_role_info);

            // Fails with JUnit's AssertionFailedError if the dialog has no window.
            Assert.assertNotNull(getWindow());

            titleView = (TextView) findViewById(R.id.tv_title);
            subTitleView = (TextView) findViewById(R.id.tv_sub_title);

            textContainer = (ViewGroup) findViewById(R.id.textContainer);
            imageContainer = (ViewGroup) findViewById(R.id.imageContainer);

        }

        public OptionDialog setListener(final OptionListener listener) {
            this.listener = listener;
            // Back is consumed on both key down and key up, so Dialog's own back handling never
            // runs, and onCancel is called on key up only, once per press. Other keys return false
            // and keep their default handling.
            setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean handled = true;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                listener.onCancel(OptionDialog.this);
                            }
                            break;
                        default:
                            handled = false;
                            break;
                    }
                    return handled;
                }
            });
            return this;
        }

        void setTitleText(String title) {
            titleView.setText(title);
        }

        void setSubTitleText(String subTitle) {
            subTitleView.setText(subTitle);
        }

        void showNicks() {
            showOptions(R.array.nicks);
        }

        void showAges() {
            showOptions(R.array.ages);
        }

        void showRoles() {
            showOptions(R.array.roles);
        }

        void showAvatars() {
            logAction(getContext(), "showPickImage");
            imageContainer.setVisibility(View.VISIBLE);
            textContainer.setVisibility(View.GONE);

            // Tag and image come from the same index, so clicking the view at avatarIds[i] reports
            // avatarRes[i]. Both arrays have nine entries and must stay aligned.
            final int[] avatarRes = {R.mipmap.avatar_1, R.mipmap.avatar_2, R.mipmap.avatar_3, R.mipmap.avatar_4, R.mipmap.avatar_5,
                    R.mipmap.avatar_6, R.mipmap.avatar_7, R.mipmap.avatar_8, R.mipmap.avatar_9};

            int[] avatarIds = {R.id.avatar0, R.id.avatar1, R.id.avatar2, R.id.avatar3, R.id.avatar4, R.id.avatar5, R.id.avatar6, R.id.avatar7, R.id.avatar8};
            for (int i = 0; i < avatarIds.length; ++i) {
                ImageView avatar = (ImageView) imageContainer.findViewById(avatarIds[i]);
                ((CircleImageView) avatar).setFocusBorderColor(DeviceInfo.getThemeColor());

                avatar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        ViewUtils.animateFocusScale(v, hasFocus, false);
                    }
                });
                avatar.setTag(avatarRes[i]);
                avatar.setImageResource(avatarRes[i]);
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSelected(OptionDialog.this, "", (Integer) v.getTag());
                        }
                    }
                });
            }
            // Focus starts on avatarIds[4], the fifth of the nine images.
            View view = imageContainer.findViewById(avatarIds[4]);
            view.requestFocus();
            show();
        }

        void showOptions(@ArrayRes int items) {
            // The options are the fixed TextView children of textContainer, not views built from
            // the array. A child beyond the array's length keeps its layout text but still gets
            // listeners. Text options report their displayed text and avatar 0.
            String[] nickOptions = getContext().getResources().getStringArray(items);
            textContainer.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.GONE);

            for (int i = 0; i < textContainer.getChildCount(); ++i) {
                TextView option = (TextView) textContainer.getChildAt(i);
                option.setBackgroundColor(DeviceInfo.getThemeColor());
                option.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        ViewUtils.animateFocusScale(v, hasFocus, false);
                    }
                });
                option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            TextView textView = (TextView) v;
                            listener.onSelected(OptionDialog.this, textView.getText().toString(), 0);
                        }
                    }
                });
                if (i < nickOptions.length) {
                    option.setText(nickOptions[i]);
                }
            }
            // Initial focus goes to the fifth child, so the layout must contain at least five
            // option views.
            View view = textContainer.getChildAt(4);
            view.requestFocus();
            show();
        }


        /**
         * Receives picks: nick is the chosen option text (empty for avatars) and avatar is the
         * drawable id (0 for text options). onCancel by default just dismisses; the create-role
         * steps override it to move between steps.
         */
        static abstract class OptionListener {

            abstract void onSelected(OptionDialog optionDialog, String nick, @DrawableRes int avatar);

            void onCancel(OptionDialog optionDialog) {
                optionDialog.dismiss();
            }
        }
    }

    static void logAction(Context context, String action) {
        // 调试用，不输出任何内容
    }
}
