/*
 * Shows a remote-control barcode. On create it loads the last saved barcode from the cache
 * directory, registers a receiver, and starts the RemoteController service with a request for a
 * barcode. When the service broadcasts a new bitmap, it is shown at once and written to the same
 * cache file on a background thread, so the next launch starts with it. Socket-state broadcasts
 * are only logged. The order in onCreate matters, because showBarcode assigns barcodeView, which
 * startRemoteService and the receiver then use.
 */
package com.branovex.tv.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ImageUtils;
import com.branovex.tv.R;
import com.branovex.tv.service.RemoteController;
import com.branovex.tv.util.LogUtil;

import java.io.File;

public class RemoteControlActivity extends BaseActivity {
    private static final String TAG = "RemoteControlActivity";
    private ImageView barcodeView;
    BroadcastReceiver barcodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.branovex.tv.RemoteController.ACTION".equals(action)) {
                final Bitmap bitmap = intent.getParcelableExtra("extra_barcode");
                barcodeView.setImageBitmap(bitmap);
                // Encoding the PNG and writing it run on a new thread, keeping that work off the
                // main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ImageUtils.save(bitmap, getBarcodeFile(), Bitmap.CompressFormat.PNG);
                    }
                }).start();
                LogUtil.log(TAG, "onReceive bitmap");
            } else if ("com.branovex.tv.RemoteController.socket".equals(action)) {
                LogUtil.log(TAG, "onReceive isSocketOpen " + intent.getBooleanExtra
                        ("extra_socket_open", false));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_control);
        showBarcode();
        startRemoteService();
        onReady();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in startRemoteService.
        unregisterReceiver(barcodeReceiver);
    }

    public void showBarcode() {
        barcodeView = (ImageView) findViewById(R.id.iv_barcode);
        barcodeView.setImageBitmap(ImageUtils.getBitmap(getBarcodeFile()));
    }

    File getBarcodeFile() {
        // One fixed file name, so the save in the receiver and the load in showBarcode use the
        // same path.
        return new File(getCacheDir(), "barcode_RemoteController");
    }

    public void startRemoteService() {
        barcodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        IntentFilter filter = new IntentFilter("com.branovex.tv.RemoteController.ACTION");
        filter.addAction("com.branovex.tv.RemoteController.socket");
        registerReceiver(barcodeReceiver, filter);
        Intent intent = new Intent(this, RemoteController.class);
        // This extra asks the service to produce a barcode, which arrives later through the
        // registered receiver.
        intent.putExtra("extra_get_barcode", true);
        startService(intent);
    }

    public void onReady() {

    }

}
