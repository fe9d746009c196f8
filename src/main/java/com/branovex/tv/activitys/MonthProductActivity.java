/*
 * Lets the user pick a monthly membership product for one package and pays for it through the
 * EgameTvPay SDK, then reports the outcome when the screen closes. start packs the caller's
 * arguments into intent extras, and onCreate reads them back and requests the product list for
 * packageId. Only a non-empty list leads to the title, the horizontal list and its spacing being
 * set up, and picking an item calls pay with that item's month count and discounted price. The
 * payment callbacks store a result code and message in fields, which onDestroy posts as a
 * PayResultMessage on the default EventBus.
 */
package com.branovex.tv.activitys;

import android.content.Context;
import retrofit2.Call;
import retrofit2.Callback;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.sdk.pay.tv.EgameTvPayListener;
import cn.egame.terminal.sdk.pay.tv.entrance.EgameTvPay;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.branovex.tv.R;
import com.branovex.tv.adapter.MonthProductAdapter;
import com.branovex.tv.bean.MonthProductBean;
import com.branovex.tv.bean.PayResultMessage;
import com.branovex.tv.net.ApiClient;
import com.branovex.tv.util.LogUtil;
import com.branovex.tv.view.SupperLayout;

import retrofit2.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthProductActivity extends BaseActivity {

    @Bind(R.id.month_product_Layout)
    SupperLayout contentLayout;// 根布局
    @Bind(R.id.month_product_title)
    TextView tvTitle;// 标题
    @Bind(R.id.activity_month_product_recyclerview)
    RecyclerView recyclerView;//月包产品列表


    private Context context;
    private List<MonthProductBean.MemberOrderMonthBean> memberOrderMonths;// 月包产品列表
    private MonthProductAdapter adapter;
    private int screenWidth;// 屏幕宽度
    private String userId;//用户id
    private String packageId;// 包id
    private String feeCode;// 付费代码
    private String productName;// 产品名称
    private String packageName ;//来源包名
    private String pageFrom ;//来源页面
    private String pageDetail;//来源页面名称
    /**
     * Result posted from onDestroy: it stays -1 unless a payment callback runs, then becomes 100
     * for success, -101 for failure or -102 for cancel, and only the latest callback's value is
     * kept.
     */
    private int payResultCode = -1;// 支付结果状态值
    private String payMessage;// 支付结果描述


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_product);
        ButterKnife.bind(this);


        context = this;
        screenWidth = ScreenUtils.getScreenWidth();

        // Extras the caller did not supply come back null; packageId has to be read before
        // loadMonthProducts because it is the request argument.
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        packageId = intent.getStringExtra("PACKAGE_ID");
        feeCode = intent.getStringExtra("feeCode");
        productName = intent.getStringExtra("productName");
        packageName = intent.getStringExtra("packageName");
        pageFrom = intent.getStringExtra("pageFrom");
        pageDetail = intent.getStringExtra("pageDetail");

        loadMonthProducts();
    }


    /** 显示 */
    public static void start(Context context, String userId, String packageId, String feeCode, String productName,String packageName,String pageFrom,String pageDetail) {
        // These extra keys must match the ones onCreate reads, including the upper-case PACKAGE_ID
        // key.
        Intent intent = new Intent(context, MonthProductActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("PACKAGE_ID", packageId);
        intent.putExtra("feeCode", feeCode);
        intent.putExtra("productName", productName);
        intent.putExtra("packageName", packageName);
        intent.putExtra("pageFrom", pageFrom);
        intent.putExtra("pageDetail", pageDetail);
        context.startActivity(intent);
    }

    private void loadMonthProducts() {
        // The request runs asynchronously, and on Android Retrofit delivers these callbacks on the
        // main thread, so they can touch views and call finish directly.
        ApiClient.getInstance().getMonthProducts(packageId).enqueue(new Callback<MonthProductBean>() {
            @Override
            public void onResponse(Call<MonthProductBean> call, Response<MonthProductBean> response) {
                MonthProductBean monthProductBean = response.body();

                // An unsuccessful HTTP status also gives a null body, so it is handled like
                // unreadable data: a toast, then finish, which makes onDestroy post the default -1
                // result.
                if (monthProductBean == null) {
                    ToastUtils.showShort("获取数据错误");
                    finish();
                    return;
                }
                memberOrderMonths = monthProductBean.getMember_order_month();

                // An empty list closes the screen too, so the later code can rely on
                // memberOrderMonths holding at least one item; the spacing decoration reads its
                // size.
                if (memberOrderMonths == null || memberOrderMonths.size() == 0) {
                    ToastUtils.showShort("数据为空");
                    finish();
                    return;
                }

                showProducts();

            }

            @Override
            public void onFailure(Call<MonthProductBean> call, Throwable t) {
                ToastUtils.showShort("获取数据错误");
                finish();
            }
        });

    }

    private void showProducts() {
        hideLoadingView();//隐藏loadingView
        setCurrentTitle();//设置标题名称
        setRecyclerView();//设置recyclerView


    }

    private void setCurrentTitle() {
        // Builds HTML so the fixed prefix shows in white and the product name in yellow; the name
        // goes in as markup, and a null name shows as the text null.
        String newString = "<font color='#FFFFFF'>正在订购会员包：</font><font color='#F8E81C'>" + productName + "</font>";
        tvTitle.setText(Html.fromHtml(newString));
    }

    /** 设置recyclerView */
    private void setRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MonthProductAdapter(this, memberOrderMonths);
        adapter.setOnProductSelectedListener(new MonthProductAdapter.OnProductSelectedListener() {
            @Override
            public void onProductSelected(MonthProductBean.MemberOrderMonthBean product) {
                String monthSize = product.getOrder_month() + "";
                String price = product.getDiscount_price() + "";
                LogUtil.debug("monthSize="+monthSize+",price="+price);
                pay(monthSize, price);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);
    }


    /** 设置item的间隔 */
    public RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        // The gap is scaled from 64 px on a 1920 px wide screen with integer math: a 1920 screen
        // gives 64, and a 1280 screen gives 81920 / 1920 = 42. Only the right edge gets the gap,
        // and the last position gets none.
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //除最后一项外，右侧留出按屏幕宽度缩放的间距
            outRect.set(0, 0, parent.getChildAdapterPosition(view) < memberOrderMonths.size() - 1 ? screenWidth * 64 / 1920 : 0, 0);
        }
    };

    /** 支付 */
    private void pay(String monthSize, String price) {
        // The map is handed to EgameTvPay.pay; payInfo is HTML that shows the price in bold orange
        // before the product name.
        Map<String, String> params = new HashMap<>();
        String payInfo = "您将花费<font color='#ff642e'><strong>" + price + "</strong></font>元购买 " + productName;
        params.put("userId", userId);// 用户id
        params.put("productID", feeCode);// 付费代码
        params.put("monthSize", monthSize + "");// 月份
        params.put("cpParams", "0");// 写死
        params.put("toolsPrice", price);// 单价
        params.put("payInfo", payInfo);// 支付描述信息
        params.put("isDelTitleWordGame", "true");// 是否删除标题
        params.put("package_name", packageName);// 来源包名
        params.put("page_detail", pageFrom);// 来源页
        params.put("page_fromer", pageDetail);// 来源页
        // Only success closes the screen; after a failure or a cancel the screen stays open so
        // another product can be chosen, and the fields keep the latest outcome for onDestroy.
        EgameTvPay.pay(MonthProductActivity.this, params, new EgameTvPayListener() {
            @Override
            public void paySuccess(Map<String, String> params) {
                ToastUtils.showShort("计费成功");
                payResultCode = 100;
                payMessage = "";
                finish();
            }

            @Override
            public void payFailed(Map<String, String> params, int errorInt) {
                ToastUtils.showShort("计费失败" + errorInt);
                payResultCode = -101;
                payMessage = String.valueOf(errorInt);
            }

            @Override
            public void payCancel(Map<String, String> params) {
                ToastUtils.showShort("计费取消");
                payResultCode = -102;
                payMessage = "";
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Posted after super.onDestroy on every destroy, whether or not a payment happened; with
        // no payment callback the listeners get -1 and a null message, since payMessage starts out
        // null.
        org.greenrobot.eventbus.EventBus.getDefault().post(new PayResultMessage(payResultCode, payMessage));
    }
}
