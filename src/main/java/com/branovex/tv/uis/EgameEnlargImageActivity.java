/*
 * Shows one full-size screenshot at a time and lets the left and right keys step through them. The
 * images are copied from the drawables held by the application object. The start index comes from
 * the "posion" extra, and the field i holds the offset from it, so the image shown is at posion +
 * i.
 */
package com.branovex.tv.uis;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.branovex.tv.R;
import com.branovex.tv.app.EgameApplication;
import com.branovex.tv.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class EgameEnlargImageActivity extends Activity {

	private ImageView gameJieTu;
	private int posion;
	private List<BitmapDrawable> imageList = new ArrayList<BitmapDrawable>();
	private int i = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_game_big_icon);
		Bundle bundle = getIntent().getExtras();
		gameJieTu = (ImageView) findViewById(R.id.jietu);

		application = (EgameApplication) getApplication();
		List<BitmapDrawable> list = application.getBitmap();

		// Each drawable is rewrapped around the same Bitmap, so this screen holds its own drawable
		// objects.
		for (BitmapDrawable b : list) {
			imageList.add(new BitmapDrawable(b.getBitmap()));
		}

		posion = bundle.getInt("posion");

		initview();
	}

	public void initview() {
		gameJieTu.setBackgroundDrawable(imageList.get(posion + i));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// The step is applied first and undone if it leaves the range. For example, with
			// posion 0 and i 0, left makes i -1, the check fails, i goes back to 0 and a toast
			// says this is the first image.
			i--;
			if (posion + i >= 0) {
				initview();
			} else {
				i++;
				ToastUtil.showMyToast(this,"当前为第一张");
			}

		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			i++;
			// The upper bound is the fixed value 4, not the list size, so stepping right reaches
			// indexes 0 to 3 at most.
			if (posion + i < 4) {
				initview();
			} else {
				i--;
				ToastUtil.showMyToast(this,"当前为最后一张");			
				}
		}
		return super.onKeyDown(keyCode, event);
	}

	private EgameApplication application;

}
