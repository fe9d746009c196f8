/*
 * Shows a VIP membership purchase screen with four priced tiles and a card-code input, and runs a
 * chain of HTTP requests that ends in EgameTvPay.pay. initData fills list and the tile texts from
 * the server, and loads the header image. A tile click, or a card code the server accepts, writes
 * title, gameId, gameCode, price and, for cards, correlator into fields, then calls payForGame.
 * That starts getCode, then getToken, then getCpParams, each started from the previous request's
 * success callback. Those fields are read only at the end of the chain, so they must be set before
 * payForGame runs.
 */
package com.branovex.tv.activitys;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.sdk.openapi.keeper.AccountCache;
import cn.egame.terminal.sdk.pay.tv.entrance.EgameTvPay;
import cn.egame.terminal.sdk.pay.tv.EgameTvPayListener;

import com.branovex.tv.R;
import com.branovex.tv.beans.PicInfoBean;
import com.branovex.tv.beans.VipPriceBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.newuser.CustomInoutActivity;
import com.branovex.tv.newuser.EgameUserUtils;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.utils.UUIDUtils;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.branovex.tv.utils.common.SecretUtilTools;
import com.branovex.tv.views.EgameKeyboardView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 畅按类充值
 */
public class VipActivity extends CustomInoutActivity implements View.OnClickListener {

	/**
	 * Header image, filled from the first PicInfoBean returned by the title-image request in
	 * initData.
	 */
	ImageView vip_title_icon;
	/**
	 * Price texts for the four tiles; the _per views show the monthly price, and the one-month
	 * tile has no such line filled here.
	 */
	TextView tv_twelve_month, tv_six_month, tv_three_month, tv_one_month,
			tv_twelve_month_per, tv_six_month_per, tv_three_month_per;
	/**
	 * The four clickable, focusable purchase tiles; their order matches indexes 0 to 3 of list.
	 */
	RelativeLayout rl_one_month, rl_three_month, rl_six_month,
			rl_twelve_month;
	/**
	 * Labels that are hidden while their tile has focus and shown again when it loses focus.
	 */
	TextView title_one_month, title_three_month, title_six_month,
			title_twelve_month;
	/**
	 * Sent as payInfo in the pay map; a tile purchase rebuilds it from R.string.vip_title, while
	 * the card path leaves whatever value it last held.
	 */
	String title = "游戏名称";
	/**
	 * Replaced from the chosen price bean's gid or from the card response before any payment
	 * starts; it is also the first part of the signature in getCpParams.
	 */
	int gameId = 5029793;
	String gameCode = "120356007755";
	TextView mEditTextCardNum;
	Button mBtnVarify;
	LinearLayout mLinearLayoutPayClassfy;
	/**
	 * Whole-yuan amount as a string; getCpParams parses it as an int and multiplies by 100, so a
	 * value such as "19.9" makes parseInt throw, and the catch there only logs it.
	 */
	String price = "1";
	/**
	 * Filled only by a successful card verification, and added to the pay map only when
	 * isDownLoadFee is false.
	 */
	String correlator = "";
	Context mContext;
	/**
	 * Price beans in server order, appended by the price request; onClick indexes 0 to 3 for the
	 * one, three, six and twelve month tiles.
	 */
	ArrayList list = new ArrayList();

	private TextView mTextView;
	private TextView tv_one_month_per;
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * initView must run before initData, because the price and image callbacks write into views
	 * found in initView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = VipActivity.this;
		setContentView(R.layout.activity_vip);
		initView();
		initData();

        // On a successful login check, a stored user id equal to 5029793 is reset to 0 and
        // EgameUserUtils.pay runs; the activity closes on either pay result, and a failed check
        // does nothing.
        EgameUserUtils.checkLogin(this, new EgameUserUtils.CheckLoginListener() {

            @Override
            public void onSuccess() {
                if (PreferenceUtil.getPuserId(VipActivity.this) == 5029793) {
                    PreferenceUtil.setPuserId(VipActivity.this, 0);
                    EgameUserUtils.pay(VipActivity.this, new EgameUserUtils.PayListener() {
                        @Override
                        public void onSuccess() {
                            VipActivity.this.finish();
                        }

                        @Override
                        public void onFail() {
                            VipActivity.this.finish();
                        }
                    }, true);
                }
            }

            @Override
            public void onFail() {

            }
        },false);
	}

	/**
	 * 取出输入的卡密并去掉空格
	 */
	private String getCardNumText() {
		String cardNum;
		if (mEditTextCardNum.getText() == null) {
			cardNum = "";
		} else {
			String text = mEditTextCardNum.getText().toString().trim();
			cardNum = "";
			if (text != null) {
				// Removes every space, so "1234 5678 " becomes "12345678" after trim and replace.
				cardNum = text.replaceAll(" ", "");
			}
		}
		return cardNum;
	}

	@Override
	public void initView() {
		super.initView();
		mEditTextCardNum = (TextView) findViewById(R.id.editText1);
		mBtnVarify = (Button) findViewById(R.id.button1);
		mLinearLayoutPayClassfy = (LinearLayout) findViewById(R.id.payclassify_layout);
		tv_twelve_month = (TextView) findViewById(R.id.tv_twelve_month);
		tv_six_month = (TextView) findViewById(R.id.tv_six_month);
		tv_three_month = (TextView) findViewById(R.id.tv_three_month);
		tv_one_month = (TextView) findViewById(R.id.tv_one_month);
		tv_twelve_month_per = (TextView) findViewById(R.id.tv_twelve_month_per);
		tv_six_month_per = (TextView) findViewById(R.id.tv_six_month_per);
		tv_three_month_per = (TextView) findViewById(R.id.tv_three_month_per);
		rl_one_month = (RelativeLayout) findViewById(R.id.rl_one_month);
		rl_three_month = (RelativeLayout) findViewById(R.id.rl_three_month);
		rl_six_month = (RelativeLayout) findViewById(R.id.rl_six_month);
		rl_twelve_month = (RelativeLayout) findViewById(R.id.rl_twelve_month);
		title_one_month = (TextView) findViewById(R.id.title_one_month);
		title_three_month = (TextView) findViewById(R.id.title_three_month);
		title_six_month = (TextView) findViewById(R.id.title_six_month);
		title_twelve_month = (TextView) findViewById(R.id.title_twelve_month);

		vip_title_icon = (ImageView) findViewById(R.id.vip_title_icon);

        // The focused tile is brought to the front of its siblings, its label is hidden and its
        // texts turn white; losing focus restores the label and the vip_grey colour.
        rl_one_month.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                if (hasfocus) {
                    view.bringToFront();
                    title_one_month.setVisibility(View.INVISIBLE);
                    tv_one_month.setTextColor(Color.WHITE);
                } else {
                    title_one_month.setVisibility(View.VISIBLE);
                    tv_one_month.setTextColor(getResources().getColor(
                            R.color.vip_grey));
                }
            }
        });
        rl_three_month.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                if (hasfocus) {
                    view.bringToFront();
                    title_three_month.setVisibility(View.INVISIBLE);
                    tv_three_month_per.setTextColor(Color.WHITE);
                    tv_three_month.setTextColor(Color.WHITE);
                } else {
                    title_three_month.setVisibility(View.VISIBLE);
                    tv_three_month_per.setTextColor(getResources().getColor(
                            R.color.vip_grey));

                    tv_three_month.setTextColor(getResources().getColor(
                            R.color.vip_grey));
                }
            }
        });
        rl_six_month.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                if (hasfocus) {
                    view.bringToFront();
                    title_six_month.setVisibility(View.INVISIBLE);
                    tv_six_month_per.setTextColor(Color.WHITE);
                    tv_six_month.setTextColor(Color.WHITE);
                } else {
                    title_six_month.setVisibility(View.VISIBLE);
                    tv_six_month_per.setTextColor(getResources().getColor(
                            R.color.vip_grey));
                    tv_six_month.setTextColor(getResources().getColor(
                            R.color.vip_grey));
                }
            }
        });

        rl_twelve_month.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {

                if (hasfocus) {
                    view.bringToFront();
                    title_twelve_month.setVisibility(View.INVISIBLE);
                    tv_twelve_month_per.setTextColor(Color.WHITE);
                    tv_twelve_month.setTextColor(Color.WHITE);
                } else {
                    title_twelve_month.setVisibility(View.VISIBLE);
                    tv_twelve_month_per.setTextColor(getResources().getColor(
                            R.color.vip_grey));
                    tv_twelve_month.setTextColor(getResources().getColor(
                            R.color.vip_grey));

                }
            }
        });
        // Gives D-pad navigation a starting point on the first tile; onWindowFocusChanged repeats
        // this.
        rl_one_month.requestFocus();
        rl_one_month.setOnClickListener(this);
		rl_three_month.setOnClickListener(this);
		rl_six_month.setOnClickListener(this);
		rl_twelve_month.setOnClickListener(this);
		mEditTextCardNum.setOnClickListener(this);

		mBtnVarify.setOnClickListener(this);
		// Only letter, delete, done and dismiss keys do anything; the other callbacks are left
		// empty.
		super.setKeyboardView(3, 7,
				new EgameKeyboardView.KyeboardClickListener() {

					@Override
					public void signClick() {
					}

					public void secondNextClick() {
					}

					@Override
					public void nomalClick(String letter) {
                        // Each key press is passed to the base class helper, which updates the
                        // card field text.
                        setBlankSpaceEditTextShow(mEditTextCardNum, letter);
					}

					@Override
					public void nextClick() {
					}

					@Override
					public void numClick() {
					}

					@Override
					public void enClick() {
					}

					@Override
					public void doneClick() {
						// Reverses what clicking the card field did in onClick: the tile layout
						// becomes visible again, the field style is reset and the keyboard closes.
						mLinearLayoutPayClassfy.setVisibility(View.VISIBLE);
                        setTextViewNomal(mEditTextCardNum, null);
						dismissKeyView();
					}

					@Override
					public void deleteClick() {
                        setBlankSpaceDeleteEditTextShow(mEditTextCardNum);

					}

					@Override
					public void dismissClick() {
						// Dismissing also moves focus to the verify button, so the next confirm
						// key press submits the code.
						mBtnVarify.requestFocus();
						mLinearLayoutPayClassfy.setVisibility(View.VISIBLE);
                        setTextViewNomal(mEditTextCardNum, null);
					}
				});
		mBtnVarify.setOnClickListener(this);
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void initData() {
		String url = Urls.getVipMonthPriceUrl(mContext);
		HttpUtils.getString(mContext, false, url, new TubeTask(mContext,
				new IResponse() {

					@Override
					public void response(ArrayList arrayList, int responseCode,
							Object... results) {
						// Only response code 0 is handled; on any other code the tiles keep their
						// layout text and list stays empty, so a tile click later shows the "no
						// such price" toast.
						switch (responseCode) {
						case 0:
							// Every bean is appended to list, but only the first four are shown;
							// their positions decide which tile they fill.
							for (int i = 0; i < arrayList.size(); i++) {
								list.add((VipPriceBean) arrayList.get(i));
								switch (i) {
								case 0:
									VipPriceBean object1 = (VipPriceBean) arrayList
											.get(0);
									// For a description "1个月" and total price "30" this renders
									// "1个月/30元", with 30 bold and orange.
									tv_one_month
									
											.setText(Html
													.fromHtml(object1
															.getDescription()
															+ "/<font color='#ff642e'><strong>"
															+ object1
																	.getTotal_price()
															+ "</strong></font>元"));
									break;
								case 1:
									VipPriceBean object2 = (VipPriceBean) arrayList
											.get(1);
									tv_three_month
											.setText(Html
													.fromHtml(object2
															.getDescription()
															+ "/<font color='#ff642e'><strong>"
															+ object2
																	.getTotal_price()
															+ "</strong></font>元"));

									// Per-month hint, e.g. monthly price "10" gives "（仅需10元/月）".
									tv_three_month_per.setText(Html
											.fromHtml("（仅需"
													+ object2
															.getMonthly_price()
													+ "元/月）"));
									break;
								case 2:
									VipPriceBean object3 = (VipPriceBean) arrayList
											.get(2);
									tv_six_month.setText(Html.fromHtml(object3
											.getDescription()
											+ "/<font color='#ff642e'><strong>"
											+ object3.getTotal_price()
											+ "</strong></font>元"));
									tv_six_month_per.setText(Html
											.fromHtml("（仅需"
													+ object3
															.getMonthly_price()
													+ "元/月）"));
									break;
								case 3:
									VipPriceBean object4 = (VipPriceBean) arrayList
											.get(3);
									tv_twelve_month
											.setText(Html
													.fromHtml(object4
															.getDescription()
															+ "/<font color='#ff642e'><strong>"
															+ object4
																	.getTotal_price()
															+ "</strong></font>元"));
									tv_twelve_month_per.setText(Html
											.fromHtml("（仅需"
													+ object4
															.getMonthly_price()
													+ "元/月）"));
									break;
								}
							}
							break;
						}

					}
				}, 75, -1, false, url));

		String titleUrl = Urls.getVipTitleImgUrl();
		HttpUtils.getString(mContext, false, titleUrl, new TubeTask(mContext,
				new IResponse() {

					@Override
					public void response(ArrayList arrayList, int responseCode,
							Object... results) {
						switch (responseCode) {

						case 0:

							PicInfoBean mPicInfoBean = new PicInfoBean();
							mPicInfoBean = (PicInfoBean) arrayList.get(0);

							// Only the first bean's URL is used; arrayList.get(0) throws if the
							// list is empty.
							imageLoader.displayImage(mPicInfoBean.getUrl(),
									vip_title_icon);
							break;

						}

					}
				}, 78, -1, false, titleUrl));

	}

	@Override
	public void onClick(View view) {
		try {
			if (view.getId() == R.id.rl_one_month) {
				L.d(((VipPriceBean) list.get(0)).getDescription());
				// Records an analytics event naming which order button was pressed on the VIP
				// intro page.
				CommonUtil.onEvent(VipActivity.this, "g_vip_order",
						CommonUtil.getEventParmMap(mContext), "第一个订购按钮",
						"会员订购介绍页面");
				// Pay fields are copied from the chosen bean only after the login check succeeds,
				// then payForGame(true) starts the fee chain; a failed check does nothing.
				EgameUserUtils.checkLogin(this,
                        new EgameUserUtils.CheckLoginListener() {
                            @Override
                            public void onSuccess() {
                                title = getResources().getString(R.string.vip_title,
                                        ((VipPriceBean) list.get(0))
                                                .getTotal_price(),
                                        ((VipPriceBean) list.get(0))
                                                .getDescription());
                                gameId = Integer
                                        .parseInt(((VipPriceBean) list
                                                .get(0))
                                                .getGid());
                                gameCode = ((VipPriceBean) list.get(0))
                                        .getGame_code();
                                price = ((VipPriceBean) list.get(0))
                                        .getTotal_price();
                                payForGame(true);
                            }

                            @Override
                            public void onFail() {

                            }
                        },true);

			} else if (view.getId() == R.id.rl_three_month) {
				L.d(((VipPriceBean) list.get(1)).getDescription());
				CommonUtil.onEvent(VipActivity.this, "g_vip_order",
						CommonUtil.getEventParmMap(mContext), "第二个订购按钮",
						"会员订购介绍页面");

                // Same flow as the first tile, using list index 1.
                EgameUserUtils.checkLogin(this,
                        new EgameUserUtils.CheckLoginListener() {
                            @Override
                            public void onSuccess() {
                                title = getResources().getString(R.string.vip_title,
                                        ((VipPriceBean) list.get(1))
                                                .getTotal_price(),
                                        ((VipPriceBean) list.get(1))
                                                .getDescription());
                                gameId = Integer
                                        .parseInt(((VipPriceBean) list
                                                .get(1))
                                                .getGid());
                                gameCode = ((VipPriceBean) list.get(1))
                                        .getGame_code();
                                price = ((VipPriceBean) list.get(1))
                                        .getTotal_price();
                                payForGame(true);
                            }

                            @Override
                            public void onFail() {

                            }
                        },true);

			} else if (view.getId() == R.id.rl_six_month) {
				L.d(((VipPriceBean) list.get(2)).getDescription());
				CommonUtil.onEvent(VipActivity.this, "g_vip_order",
						CommonUtil.getEventParmMap(mContext), "第三个订购按钮",
						"会员订购介绍页面");

                // Same flow as the first tile, using list index 2.
                EgameUserUtils.checkLogin(this,
                        new EgameUserUtils.CheckLoginListener() {
                            @Override
                            public void onSuccess() {
                                title = getResources().getString(R.string.vip_title,
                                        ((VipPriceBean) list.get(2))
                                                .getTotal_price(),
                                        ((VipPriceBean) list.get(2))
                                                .getDescription());
                                gameId = Integer
                                        .parseInt(((VipPriceBean) list
                                                .get(2))
                                                .getGid());
                                gameCode = ((VipPriceBean) list.get(2))
                                        .getGame_code();
                                price = ((VipPriceBean) list.get(2))
                                        .getTotal_price();
                                payForGame(true);
                            }

                            @Override
                            public void onFail() {

                            }
                        },true);

			} else if (view.getId() == R.id.rl_twelve_month) {
				L.d(((VipPriceBean) list.get(3)).getDescription());
				CommonUtil.onEvent(VipActivity.this, "g_vip_order",
						CommonUtil.getEventParmMap(mContext), "第四个订购按钮",
						"会员订购介绍页面");

                // Same flow as the first tile, using list index 3.
                EgameUserUtils.checkLogin(this,
                        new EgameUserUtils.CheckLoginListener() {
                            @Override
                            public void onSuccess() {
                                title = getResources().getString(R.string.vip_title,
                                        ((VipPriceBean) list.get(3))
                                                .getTotal_price(),
                                        ((VipPriceBean) list.get(3))
                                                .getDescription());
                                gameId = Integer
                                        .parseInt(((VipPriceBean) list
                                                .get(3))
                                                .getGid());
                                gameCode = ((VipPriceBean) list.get(3))
                                        .getGame_code();
                                price = ((VipPriceBean) list.get(3))
                                        .getTotal_price();
                                payForGame(true);
                            }

                            @Override
                            public void onFail() {

                            }
                        },true);

			} else if (view.getId() == R.id.editText1) {
				CommonUtil.onEvent(VipActivity.this, "g_card_input",
						CommonUtil.getEventParmMap(mContext), "会员订购介绍页面");
				// Hides the tile layout while the keyboard is up; doneClick and dismissClick show
				// it again.
				mTextView = mEditTextCardNum;
				setTextViewSelected(mEditTextCardNum, null);
				mLinearLayoutPayClassfy.setVisibility(View.GONE);
				super.showKeyboardView(3, 7);
			} else if (view.getId() == R.id.button1) {

                // Card verification also needs a logged-in account; exceptions from varifyCode,
                // such as encryption failures, are logged rather than shown.
                EgameUserUtils.checkLogin(this, new EgameUserUtils.CheckLoginListener() {
                    @Override
                    public void onSuccess() {
                        try {
                            varifyCode();
                        } catch (Exception e) {
                            L.e(e);
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                },false);

			} else {
				// Any other view goes to the base class handler.
				super.onClick(view);
			}
		} catch (Exception e) {
			ToastUtil.showMyToast(mContext, "没有此会员价格");
		}

	}

	/**
	 * isDownLoadFee is true for tile purchases and false for card codes; it is passed unchanged to
	 * getCpParams, where it decides whether correlator is sent.
	 */
	final void payForGame(final boolean isDownLoadFee) {
		getCode(isDownLoadFee);

	}

	/**
	 * 验证充值卡密码
	 */
	final void varifyCode() throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		String version = "10000001";
		String openUdidString = UUIDUtils.getGenerateOpenUDID(this);
		String userId = AccountCache.getUid(VipActivity.this);

		String cardnum = getCardNumText();
		CommonUtil.onEvent(VipActivity.this, "g_card_verify",
				CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext),
						"card_psd", cardnum), "会员订购介绍页面");
		// Only an empty value is rejected here; any other text goes to the server, and its result
		// codes map to the toasts below.
		if (TextUtils.isEmpty(cardnum)) {
			ToastUtil.showMyToast(VipActivity.this, "请输入16位卡密");
			return;
		} else {
			String mppayUdidString = UUIDUtils.getGenerateOpenUDID(mContext);
			String mp = PreferenceUtil.getChannelId(mContext);
			// The signature string joins user id, device id, card code, the version literal and
			// the source id; it is DES-encrypted with the key, then MD5-hashed.
			String mpsig = userId+ openUdidString + cardnum + "10000001"+"731615";
			mpsig = SecretUtilTools
					.encryptForDES(mpsig,
							"YOUR_DES_KEY");
			mpsig = SecretUtilTools.encryptForMD5(mpsig);
			String url = Urls.getVipCardParaUrl(mContext, userId, version,
					"", mppayUdidString, mp, mpsig, "731615",URLEncoder.encode(cardnum),"cardPay");
			HttpUtils.getString(mContext, false, url, new TubeTask(mContext,
					new IResponse() {

						@Override
						public void response(ArrayList arrayList,
								int responseCode, Object... results) {
							switch (responseCode) {

							case 0:

								// Response slots: 0 price, 1 correlator, 2 game code, 3 game id;
								// gameId must parse as an int or this callback throws.
								gameId = Integer.parseInt((String) results[3]);
								correlator = (String) results[1];
								price = (String) results[0];
								gameCode = (String) results[2];
								payForGame(false);

								break;
							// Each known negative code has its own message; anything else falls to
							// the generic server error toast.
							case -106:
								ToastUtil.showMyToast(VipActivity.this, "请输入正确的卡密");
								break;
							case -103:
								ToastUtil.showMyToast(VipActivity.this, "服务器异常");
								break;
							case -107:
								ToastUtil.showMyToast(VipActivity.this, "已经使用过该卡密");
								break;
							case -108:
								ToastUtil.showMyToast(VipActivity.this, "卡密已过期");
								break;
							case -109:
								ToastUtil.showMyToast(VipActivity.this, "当前卡密未激活,请联系客服查询");
								break;
							default:
								ToastUtil.showMyToast(VipActivity.this, "服务器异常");
								break;
							}

						}
					}, 77, -1, false, url));
		}
	}

	/**
	 * 获取计费code
	 */
	final void getCode(final boolean isDownLoadFee) {
		String codeUrl = Urls.getFeeSDKCode(AccountCache
				.getToken(mContext));
		HttpUtils.getStringWithoutClientId(mContext, false, codeUrl,
				new TubeTask(mContext, new IResponse() {

					@Override
					public void response(ArrayList arrayList,
							int responseCode, Object... results) {
						switch (responseCode) {
						case 0:
							String code = (String) results[0];
							L.d("获取计费code成功");
							// isDownLoadFee is threaded through each step because the final pay
							// map depends on it.
							getToken(code,isDownLoadFee);
							break;
						default:
							ToastUtil.show(mContext, "系统繁忙，请稍后重试");
							L.d("获取code失败 code = " + responseCode);
							break;
						}
					}
				}, 66, -1, false, ""));
	}

	/**
	 * 用计费code换取token
	 */
	final void getToken(String code,final boolean isDownLoadFee) {
		// The signature is MD5 of version, code, user id, sp and app key joined in that exact
		// order; changing the order or any part changes the hash.
		try {
			String userId = AccountCache.getUid(mContext);
			String sourceid = "731615";
			String sp = "71221866027";
			String accountType = "1";
			String version = "1.0";
			String appKey = "YOUR_APP_KEY";
			String sig = version + code + userId
					+ sp + appKey;
			sig = SecretUtilTools.encryptForMD5(sig);

			String url = Urls.getFeeSDKToken(mContext, version, code,
					userId, sp, sourceid, accountType, sig);
			HttpUtils.getString(mContext, false, url, new TubeTask(mContext,
					new IResponse() {

						@Override
						public void response(ArrayList arrayList, int responseCode,
                                             Object... results) {
                            switch (responseCode) {
                                case 0:
                                    String tokenresult = (String) results[0];
                                    // 从返回内容中截取 access_token 的值
                                    if(tokenresult.indexOf("access_token") != -1 && tokenresult.indexOf("login_type") != -1) {
                                        // Skips the 12 letters of access_token plus three
                                        // characters, and stops three characters before
                                        // login_type; for text shaped like
                                        // "access_token":"abc","login_type" this yields abc.
                                        String token = tokenresult.substring(tokenresult.indexOf("access_token") + 15, tokenresult.indexOf("login_type") - 3);
                                        getCpParams(token,isDownLoadFee);
                                    }
                                    break;
                                default:
                                    ToastUtil.show(mContext, "系统繁忙，请稍后重试");
                                    L.d("获取Token失败 code = " + responseCode);
                                    break;
                            }
                        }
					}, 67, -1, false, ""));
		} catch (Exception e) {
			L.e(e);
		}
	}

	/**
	 * 获取计费参数并发起支付
	 */
	final void getCpParams(String token,final boolean isDownLoadFee) {

		try {
			final String userId = AccountCache.getUid(mContext);
			String sourceid = "731615";
			String sp = "71221866027";
			String accountType = "1";
			// Converts yuan to fen: price "30" gives fee "3000".
			String fee = String.valueOf(Integer.parseInt(price) * 100);
			String appKey = "YOUR_APP_KEY";
			String deviceId = UUIDUtils.getGenerateOpenUDID(mContext);

			// Signature order: gameId, gameCode, sp, userId, token, fee, accountType, appKey, then
			// MD5.
			String sig = gameId + gameCode + sp + userId
					+ token + fee + accountType + appKey;
			sig = SecretUtilTools.encryptForMD5(sig);

			String url = Urls.getFeeSDKCpParam(mContext, gameId, gameCode,
					sp, sourceid, userId, token, fee, deviceId, accountType, sig);
			HttpUtils.getString(mContext, false, url, new TubeTask(mContext,
					new IResponse() {

						@Override
						public void response(ArrayList arrayList, int responseCode,
                                             Object... results) {
                            switch (responseCode) {
                                case 0:
                                    String cpParams = (String) results[0];
                                    // toolsPrice carries the yuan string, not fee; payInfo comes
                                    // from title.
                                    HashMap map = new HashMap();
                                    map.put("toolsPrice", price);
                                    map.put("cpParams", cpParams);
                                    map.put("payInfo", title);
                                    if(!isDownLoadFee) {// 卡密充值时附带流水号
                                        map.put("cardCorrelator", correlator);
                                    }

                                    map.put("gameName","充值会员");

                                    EgameTvPay.pay(mContext, map, new EgameTvPayListener() {
                                        @Override
                                        public void paySuccess(Map params) {
                                            // On success the stored user id becomes 1 and the
                                            // activity closes; a failed payment only shows its
                                            // error code, and cancelling does nothing.
                                            PreferenceUtil.setPuserId(mContext,1);
                                            finish();
                                        }

                                        @Override
                                        public void payFailed(Map params, int errorCode) {
                                            ToastUtil.show(mContext, "付费失败 code =" + errorCode);
                                        }

                                        @Override
                                        public void payCancel(Map params) {
                                        }
                                    });
                                    break;
                                default:
                                    // A failed cp-parameter request ends the chain with this
                                    // toast; fields keep their values for the next attempt.
                                    ToastUtil.show(mContext, "获取流水号失败");
                                    break;
                            }
                        }
					}, 68, -1, false, ""));
		} catch (Exception e) {
			L.e(e);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Each time the window regains focus, for example after a dialog or another screen, focus
		// returns to the first tile.
		if(hasFocus) {
            rl_one_month.requestFocus();
        }
	}
	

}
