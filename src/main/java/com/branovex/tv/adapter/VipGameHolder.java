/*
 * A RecyclerView row holder that shows one cover image; its constructor has ButterKnife fill
 * iv_cover from the inflated row view.
 */
package com.branovex.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.branovex.tv.R;

class VipGameHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.iv_cover)
    ImageView iv_cover;

    VipGameHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
