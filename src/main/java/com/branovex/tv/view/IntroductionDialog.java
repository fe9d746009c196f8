/*
 * Shows a dialog with a single text view: the constructor inflates the layout and binds the view,
 * and setIntroduction then replaces its text.
 */
package com.branovex.tv.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.branovex.tv.R;

public class IntroductionDialog extends Dialog {
    @Bind(R.id.tv_introduce)
    TextView tv_introduce;

    public IntroductionDialog(@NonNull Context context) {
        super(context, R.style.full_screen_dialog_introduce);
        setContentView(R.layout.vip_introduce);
        // Binding must follow setContentView so tv_introduce can be found; setIntroduction needs
        // that field to be non-null.
        ButterKnife.bind(this);
    }

    public void  setIntroduction(CharSequence text){
        tv_introduce.setText(text);
    }
}
