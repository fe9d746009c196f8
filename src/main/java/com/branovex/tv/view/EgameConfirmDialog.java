/*
 * Full-screen confirmation dialog with a title, a message and three button slots. The constructor
 * inflates the layout, binds views through ButterKnife, gives each button a background from
 * ColorUtil and stretches the window to the display size. Callers chain the setters, which return
 * the dialog. Each button setter makes its button visible and sets its label and listener; only
 * setButtonOne also requests focus.
 */
package com.branovex.tv.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.branovex.tv.R;
import com.branovex.tv.util.ColorUtil;

public class EgameConfirmDialog extends Dialog {

    @Bind(R.id.confirm_dialog_title)
    TextView tvTitle;
    @Bind(R.id.confirm_dialog_msg)
    TextView tvMsg;
    @Bind(R.id.confirm_dialog_bt_tv_two)
    TextView tvBtnTwo;
    @Bind(R.id.confirm_dialog_btn_two)
    LinearLayout btnTwo;
    @Bind(R.id.confirm_dialog_bt_tv_one)
    TextView tvBtnOne;
    @Bind(R.id.confirm_dialog_btn_one)
    LinearLayout btnOne;
    @Bind(R.id.confirm_dialog_bt_tv_three)
    TextView tvBtnThree;
    @Bind(R.id.confirm_dialog_btn_three)
    LinearLayout btnThree;

    public EgameConfirmDialog(Context context) {
        super(context, R.style.customDialog);
        setContentView(R.layout.egame_confirm_dialog_layout);
        // Binding must follow setContentView so the ids resolve. adjustButtonMargins uses the
        // bound fields, so it must come after binding.
        ButterKnife.bind(this);
        adjustButtonMargins();
        // The window is sized to the whole display, and FLAG_FULLSCREEN hides the status bar while
        // the dialog shows.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = display.getHeight();
        p.width = display.getWidth();
        getWindow().setAttributes(p);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Calls ColorUtil.getButtonBackground once per button and sets only backgrounds. The
     * constructor calls it once, after binding.
     */
    public void adjustButtonMargins() {
        ViewCompat.setBackground(btnOne, ColorUtil.getButtonBackground(getContext()));
        ViewCompat.setBackground(btnTwo, ColorUtil.getButtonBackground(getContext()));
        ViewCompat.setBackground(btnThree, ColorUtil.getButtonBackground(getContext()));
    }

    public EgameConfirmDialog setTitleText(CharSequence text) {
        tvTitle.setText(text);
        return this;
    }

    public EgameConfirmDialog setMessageText(CharSequence text) {
        tvMsg.setText(text);
        return this;
    }

    public EgameConfirmDialog setButtonOne(CharSequence text, View.OnClickListener listenet) {
        btnOne.setVisibility(View.VISIBLE);
        tvBtnOne.setText(text);
        // The first button takes focus, so it is the default choice for key navigation.
        btnOne.requestFocus();
        btnOne.setOnClickListener(listenet);
        return this;
    }

    /**
     * Unlike setButtonOne, this does not request focus.
     */
    public EgameConfirmDialog setButtonTwo(CharSequence text, View.OnClickListener listenet) {
        btnTwo.setVisibility(View.VISIBLE);
        tvBtnTwo.setText(text);
        btnTwo.setOnClickListener(listenet);
        return this;
    }

    public EgameConfirmDialog setButtonThree(CharSequence text, View.OnClickListener listenet) {
        btnThree.setVisibility(View.VISIBLE);
        tvBtnThree.setText(text);
        btnThree.setOnClickListener(listenet);
        return this;
    }
}
