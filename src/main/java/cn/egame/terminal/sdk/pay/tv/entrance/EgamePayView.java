/*
 * Bridge activity that pay starts to run one payment and then finishes. With the isInClient extra,
 * it launches the external TV client's fee activity for a result and passes the item parameters.
 * For a newly installed client, it also passes the fee info and channel so the client can
 * initialise. Otherwise it calls the static pay method of the core class loaded by initCore
 * through reflection. It wraps the caller's listener so this activity finishes before the result
 * is reported.
 */
package cn.egame.terminal.sdk.pay.tv.entrance;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.egame.terminal.sdk.pay.tv.EgameTvPayListener;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.lang.reflect.Method;
import java.util.Map;

public class EgamePayView extends Activity {
	/**
	 * Kept so ViewPayListener can finish this activity from the core's callbacks.
	 */
	Activity activity = this;
	EgameTvPayListener payListener;
	private Map<String, String> payParams;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the client returns no data intent, no listener method is called, but the activity
		// still finishes below.
		if (data != null) {
			System.out.println(data.getBooleanExtra("isPay", false));
			
			Logger.d("EgamePayView","result from client  = " + data.getBooleanExtra("isPay", false)+" resultCode "+resultCode);
			// A true isPay flag wins over the result code. Code 999 without the flag means
			// cancellation. Any other code, for example 0, is passed to payFailed unchanged.
			if (data.getBooleanExtra("isPay", false)) {
				Toast.makeText(this, "付费成功", Toast.LENGTH_LONG).show();
				payListener.paySuccess(payParams);
			} else  if(999==resultCode){
				Toast.makeText(this, "付费取消", Toast.LENGTH_LONG).show();
				payListener.payCancel(payParams);
			}else{
				Toast.makeText(this, "付费失败", Toast.LENGTH_LONG).show();
				payListener.payFailed(payParams, resultCode);
			}

		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		payListener = PayConfig.getInstance().payListener;
		payParams = PayConfig.getInstance().payParams;
		Logger.lazy("************ EgamePayImpl game name="
				+ payParams.get(EgameTvPay.PAY_PARAMS_KEY_GAME_NAME));


		boolean isInClient = getIntent().getBooleanExtra("isInClient", false);
		boolean isNewClient = getIntent().getBooleanExtra("isNewClient", false);
		Logger.lazy("start pay in EgamePayView");
		if (isInClient) {
			Logger.lazy("start to pay in Client");
			try{
			
				ComponentName componentName = new ComponentName(
						"com.branovex.tv",
						"com.branovex.tv.app.fee.EgameFeePay");
				Intent dataIntent = new Intent();
				dataIntent.setComponent(componentName);
				dataIntent.putExtra("tools_alias",
						payParams.get(EgameTvPay.PAY_PARAMS_KEY_TOOLS_ALIAS));
				dataIntent.putExtra("cp_params",
						payParams.get(EgameTvPay.PAY_PARAMS_KEY_CP_PARAMS));
				dataIntent.putExtra("tools_price",
						payParams.get(EgameTvPay.PAY_PARAMS_KEY_TOOLS_PRICE));
				dataIntent.putExtra("priority",
						payParams.get(EgameTvPay.PAY_PARAMS_KEY_PRIORITY));
				if (isNewClient) {
					dataIntent.putExtra("need_init", true);
					dataIntent.putExtra("init_feeinfo",
							PayConfig.getInstance().feeInfo);
					dataIntent.putExtra("init_channelid",
							PayConfig.getInstance().channelId);
					Logger.lazy("start to Client , need init ");
				}
	
				dataIntent.setAction(Intent.ACTION_VIEW);
				startActivityForResult(dataIntent, 0);
			}catch(Exception e){
				Logger.d("EgamePayView", e.getMessage());
				//如果失败，不能启动虚拟客户端
				Logger.lazy("no tv client");
				// -16 reports that the client activity could not be started. Finishing keeps an
				// empty activity from staying on screen.
				payListener.payFailed(payParams, -16);
				finish();
			}

		} else {
			Logger.lazy("start to pay in Sdk ");
			try{
			Class coreClass = PayConfig.getInstance().coreClass;
			EgameTvPayListener listener = new ViewPayListener(this);
			// The core must expose a static pay(Context, Map, EgameTvPayListener), so invoke gets
			// a null receiver. If initCore never set coreClass, or the method is missing, the
			// exception ends in -18.
			Method m = coreClass.getMethod("pay", new Class[] { Context.class,Map.class,EgameTvPayListener.class });
			m.invoke(null, new Object[] { activity, payParams,listener });
		
			}catch(Exception e){
				Logger.lazy("start to pay in Sdk Failed ");
				Logger.d("EgamePayView", "erro ="+e.getMessage());
				
				payListener.payFailed(payParams, -18);
				finish();
			}
		}

	}
}
