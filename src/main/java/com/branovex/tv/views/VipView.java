/*
 * Member tab on the home page. Its constructor registers a login-state handler, inflates the
 * layout, wires the focus and click listeners, and requests user info, in that order. setUiImage
 * fetches the banner image URLs once through VipImageResponse. updateVipTimeAndImg redraws the
 * expiry text and purchase image from preferences, and UserIdIconHandler calls it on login
 * changes. The handler stays registered until onDestory is called.
 */
package com.branovex.tv.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.NewGetUserInfoTask;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VipView extends MainPageView implements View.OnFocusChangeListener {
	/**
	 * Package-visible so the listener and response classes in this package can log under the same
	 * tag.
	 */
	static String TAG = "VipView";
    //会员入口的主布局
    private FrameLayout vipImageFrame;
    //购买会员按钮
    public FrameLayout purchaseVipFrame;
    //会员游戏按钮
    public FrameLayout vipGameFrame;
    //标识是否是第一次获取数据
    private boolean isLoadDate;
    //会员有效期
    private TextView idTextView;
    //会员购买按钮
    private ImageView vipPurchaseView;
    //会员入口图片
    ImageView vipImageView;

    Activity mContext;//上下文
    
    /**
     * Also passed to HandlerManager, which keeps it until onDestory.
     */
    private UserIdIconHandler tHandler;//获取游戏用户信息的handler
    
    ImageLoader imageLoader = ImageLoader.getInstance();
    //VIP 显示图片的url
    String vipImageUrl1;
    //VIP显示页面内容图片的url
    String vipImageUrl2;
    //   true 是会员身份，false不是会员身份
    private boolean vipStatus;
    
    public VipView(Activity mContext) {
        // initView must run before initEvent because initEvent uses the frames that initView
        // finds. mContext is set first because initView inflates with it.
        super(mContext);
        tHandler = new UserIdIconHandler(this);
        this.mContext = mContext;
        HandlerManager.registerHandler(HandlerManager.HANDLER_USER_LOGINSTATE_CHANGE, tHandler);
        initView();
        initEvent();
        getUserInfo();
    }
    
    /**
     * Called at construction and again by UserIdIconHandler on message 0. The result goes to
     * VipUserInfoResponse.
     */
    final void getUserInfo()
    {
    	 new NewGetUserInfoTask(mContext, new VipUserInfoResponse(this)).execute(new String[0]);
    }
    
    private void initEvent()
    {
        this.vipImageFrame.setOnFocusChangeListener(this);
        this.purchaseVipFrame.setOnFocusChangeListener(this);
        this.vipGameFrame.setOnFocusChangeListener(this);
        this.purchaseVipFrame.setOnClickListener(new VipPurchaseClickListener(this));
        this.vipGameFrame.setOnClickListener(new VipGameClickListener(this));
        this.vipImageFrame.setOnClickListener(new VipImageClickListener(this));
    }

    private void initView()
    {
        View view = LayoutInflater.from(mContext)
            .inflate(R.layout.vip_relative_layout, null);
        addView(view);
        vipImageFrame = ((FrameLayout)findViewById(R.id.vip_frame_top));
        this.purchaseVipFrame = ((FrameLayout)findViewById(R.id.vip_purchase_frame));
         vipGameFrame= ((FrameLayout)findViewById(R.id.vip_game_frame));
        idTextView = (TextView)findViewById(R.id.id_text);
        vipPurchaseView = ((ImageView)findViewById(R.id.vip_purchase_image));
        vipImageView = ((ImageView)findViewById(R.id.vip_image_view));
        vipStatus = PreferenceUtil.getAnhuiVipStatus(mContext);
        L.d(TAG,"会员类型值为"+this.vipStatus);
        updateVipTimeAndImg();
    }

    public void onDestory()
    {
        HandlerManager.unRegisterHandler(HandlerManager.HANDLER_USER_LOGINSTATE_CHANGE, this.tHandler);
    }

    public void onFocusChange(View v, boolean hasFocus)
    {
        // Brings the view to the front before the zoom animation so the enlarged view draws over
        // its neighbours.
        v.bringToFront();
        if (hasFocus)
        {
            // The banner frame uses its own pair of zoom animations. The other frames share the
            // common pair.
            if (v.getId() == R.id.vip_frame_top)
                v.startAnimation(CommonUtil.getVipImageZoonOutAnimation());
            else
                v.startAnimation(CommonUtil.getZoonOutAnimation());
        }
        else
        {
            if (v.getId() == R.id.vip_frame_top)
                v.startAnimation(CommonUtil.getVipImageZoonInAnimation());
            else
                v.startAnimation(CommonUtil.getZoonInAnimation());
        }
    }

    public void setUiImage()
    {
        // Sent at most once: the flag is set before the request, so later calls do nothing, even
        // after a failed fetch.
        if (!isLoadDate)
        {
            isLoadDate = true;
            String publicMember= Urls.getPublicMember(mContext);
            HttpUtils.getString(mContext, false, publicMember, new TubeTask(mContext, new VipImageResponse(this), 74, 0, false, publicMember));
        }
    }

    public void updateVipTimeAndImg()
    {
    	L.d("vipview","update");
        // Reads the membership flag from preferences, not from the vipStatus field.
        if (PreferenceUtil.getVipStatus(mContext)){
            vipPurchaseView.setImageResource(R.drawable.vip_hasvip);
        	 SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
             //有效期结束时间
             Date localDate1 = new Date(Long.parseLong(PreferenceUtil.getVipEndTime(mContext)));
             // Shown as year-month-day in the device's default time zone.
             idTextView.setText("会员有效期：\n"+ localSimpleDateFormat.format(localDate1));
        }else{
            vipPurchaseView.setImageResource(R.drawable.vip_no_noryaml);
            idTextView.setText("会员有效期：\n----");
        }
    }

}
