package com.branovex.tv.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.IBinder;

import com.branovex.tv.util.LogUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

/**
 * Phone remote control: listens on TCP port 9527 of the TV's LAN address. A phone sends one key code per
 * line ("19" = up …), which is passed to the system as that key press. The address the phone must use is
 * broadcast as a picture (extra_barcode) with com.branovex.tv.RemoteController.ACTION; the socket state goes
 * out with com.branovex.tv.RemoteController.socket (extra_socket_open).
 */
public class RemoteController extends Service {
    public static final String ACTION_BARCODE = "com.branovex.tv.RemoteController.ACTION";
    public static final String ACTION_SOCKET = "com.branovex.tv.RemoteController.socket";
    public static final int PORT = 9527;
    private ServerSocket serverSocket;
    private Thread acceptThread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (acceptThread == null) {
            acceptThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve();
                }
            }, "RemoteController");
            acceptThread.start();
        }
        if (intent != null && intent.getBooleanExtra("extra_get_barcode", false)) {
            Intent barcode = new Intent(ACTION_BARCODE);
            barcode.putExtra("extra_barcode", drawAddress("http://" + lanAddress() + ":" + PORT));
            sendBroadcast(barcode);
        }
        return START_STICKY;
    }

    void serve() {
        try {
            serverSocket = new ServerSocket(PORT);
            sendBroadcast(new Intent(ACTION_SOCKET).putExtra("extra_socket_open", true));
            while (!serverSocket.isClosed()) {
                Socket client = serverSocket.accept();
                handle(client);
            }
        } catch (Exception e) {
            LogUtil.log("RemoteController", "socket: " + e);
        }
        sendBroadcast(new Intent(ACTION_SOCKET).putExtra("extra_socket_open", false));
    }

    private void handle(final Socket client) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
                    for (String line; (line = in.readLine()) != null; ) {
                        line = line.trim();
                        if (line.matches("\\d{1,3}")) {
                            Runtime.getRuntime().exec(new String[]{"input", "keyevent", line});
                        }
                    }
                    client.close();
                } catch (Exception e) {
                    LogUtil.log("RemoteController", "client: " + e);
                }
            }
        }).start();
    }

    static String lanAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.log("RemoteController", "address: " + e);
        }
        return "127.0.0.1";
    }

    /** The address as a QR code for the phone to scan on the remote-control screen. */
    static Bitmap drawAddress(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException e) {
            LogUtil.log("RemoteController", "qr: " + e);
            return null;
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (Exception e) {
            LogUtil.log("RemoteController", "close: " + e);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
