/*
 * Header row of the VIP package list: it shows package information and handles taps on the pay
 * button and on the introduction area. Callers must pass the package through setPackageInfo and
 * the games through setChannelList before a tap can do anything. Both click handlers do nothing
 * while no package is set, and payment is refused while the channel list is null or empty.
 */
package com.branovex.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.branovex.tv.R;
import com.branovex.tv.bean.ChannelBean;
import com.branovex.tv.bean.VipPackageBean;
import com.branovex.tv.ds.DSFrom;
import com.branovex.tv.util.ActionUtil;
import com.branovex.tv.view.IntroductionDialog;

import java.util.List;

class VipHeaderHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.tv_free_type)
    TextView tv_free_type;
    @Bind(R.id.tv_desc_1)
    TextView tv_desc_1;
    @Bind(R.id.tv_desc_2)
    TextView tv_desc_2;
    @Bind(R.id.btn_pay)
    View btn_pay;
    @Bind(R.id.tv_package_name)
    TextView tv_package_name;

    private VipPackageBean vipPackage;
    private String sourceName;
    private String sourceTag;
    private List<ChannelBean> channelList;

    VipHeaderHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Only stores the values for later clicks; the text views are not updated here.
     */
    void setPackageInfo(VipPackageBean vipPackage, String sourceName, String sourceTag) {
        this.vipPackage = vipPackage;
        this.sourceName = sourceName;
        this.sourceTag = sourceTag;
    }

    @OnClick(R.id.btn_pay)
    public void onPayClick(View view) {
        if (vipPackage != null) {
            // A null or empty list shows a short toast and returns before any payment starts.
            if (channelList == null || channelList.isEmpty()) {
                ToastUtils.showShort("游戏正在准备中，敬请期待");
                return;
            }
            // Starts payment with the package id, fee code and name, and records the source as the
            // VIP package page with the tag and name given to setPackageInfo.
            ActionUtil.payAction(view.getContext(), vipPackage.getId(), vipPackage.getFee_code(), vipPackage.getName(),
                    "", new DSFrom("会员包页面", sourceTag, sourceName, ""));
        }
    }

    @OnClick(R.id.layout_introduce)
    public void onIntroduceCLick(View view) {
        if (vipPackage != null) {
            // The dialog shows the package's remark text.
            IntroductionDialog introductionDialog = new IntroductionDialog(view.getContext());
            introductionDialog.setIntroduction(vipPackage.getRemark());
            introductionDialog.show();
        }
    }

    /**
     * The list is read only by onPayClick. The reference is stored as is, not copied.
     */
    public void setChannelList(List<ChannelBean> channelList) {
        this.channelList = channelList;
    }
}
