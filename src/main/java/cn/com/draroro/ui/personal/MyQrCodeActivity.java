/*
 * Shows the user's nickname, avatar and a QR code for their invite web address. getInviteInfo
 * fetches these from client/my_qrcode, sets the nickname at once and hands the rest to
 * creteQrCode. creteQrCode downloads and shrinks the avatar with netPicToBmp and encodes the QR
 * bitmap on a worker thread. It stores both in mAvatar and mBitmap, then posts message 0 to the
 * handler, which puts them into the image views on the main thread. The fields are written before
 * the message is sent, so the handler finds both images set.
 */
package cn.com.draroro.ui.personal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.SDToast;

import com.google.zxing.encoding.EncodingHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的二维码
 */
public class MyQrCodeActivity extends BaseActivity {

    private ImageView my_invite_qrcode,personal_round_imageview;
    /**
     * Written by the worker thread in creteQrCode and read by the handler. mAvatar stays null when
     * the avatar could not be loaded.
     */
    private Bitmap mBitmap, mAvatar;
    private TextView txt_nickname;
    /**
     * This handler is created on the main thread and shows the QR code and, when it could be
     * loaded, the avatar. It reacts only to what == 0, which the worker thread in creteQrCode
     * sends once mBitmap is set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                my_invite_qrcode.setImageBitmap(mBitmap);
                if (mAvatar != null) {
                    personal_round_imageview.setImageBitmap(mAvatar);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr_code);
        initHeadView("我的二维码", true, false);
        my_invite_qrcode = (ImageView) findViewById(R.id.my_invite_qrcode);
        txt_nickname = (TextView) findViewById(R.id.txt_nickname);
        personal_round_imageview = (ImageView) findViewById(R.id.personal_round_imageview);
        getInviteInfo();

    }

    private void getInviteInfo() {
        Map<String, String> parms = new HashMap<>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        InterfaceServer.getInstance().sendPost(parms, "client/my_qrcode", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String data = getResponseData(jsonStr);
                // When the status is not success nothing is drawn; only the server message is
                // shown.
                if (code == Status.SUCCESS) {
                    QrInfo info = gson.fromJson(data, QrInfo.class);
                    txt_nickname.setText(info.getNick_name());
                    creteQrCode(info);
                } else {
                    SDToast.showToast(msg);
                }
            }

            // Failures and errors show nothing and leave the nickname and QR code views unchanged.
            @Override
            public void onFailed(String jsonStr, int requestId) {

            }

            @Override
            public void onError(String reason) {

            }
        });
    }

    /**
     * Downloads an image and scales it to 120 by 120 pixels. Returns null when the data cannot be
     * decoded or an IOException occurs; the stream and connection are closed in either case.
     */
    public Bitmap netPicToBmp(String src) {

        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        InputStream input = null;

        try {

            URL url = new URL(src);

            connection = (HttpURLConnection) url.openConnection();

            connection.setDoInput(true);

            connection.connect();

            input = connection.getInputStream();

            // decodeStream yields null for data it cannot read as an image, which ends the method
            // before any scaling.
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            if (myBitmap == null) {
                return null;
            }


            final float newWidth = 120f;// 目标宽度

            final float newHeigth = 120f;// 目标高度

            float scaleWidth; // 缩放的宽度比例

            float scaleHeigth; // 缩放的高度比例

            int width = myBitmap.getWidth();
            int height = myBitmap.getHeight();

            // Each axis is scaled on its own, so the aspect ratio is not kept. A 240 by 480 image
            // gives 0.5 and 0.25, and both sides become 120.
            scaleWidth = newWidth / width; // 算出缩放比例

            scaleHeigth = newHeigth / height; // 算出缩放比例

            Matrix matrix = new Matrix();

            matrix.postScale(scaleWidth, scaleHeigth); // 使用缩放比例进行缩放

            // 获得新的图片，指定出新的高宽

            bitmap = Bitmap.createBitmap(myBitmap, 0, 0, width, height, matrix, true);

            return bitmap;

        } catch (IOException e) {

        } finally {
            // Runs on every exit path, including the early null return, so the connection is
            // released even when decoding fails.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return bitmap;
    }

    private void creteQrCode(final QrInfo info) {
        // The download and encoding run off the main thread because netPicToBmp opens a network
        // connection, which Android refuses on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {    //生成二维码要时间
                try {
                    // The same downloaded bitmap goes into mAvatar and into the QR code, so the
                    // handler shows the avatar that the code embeds.
                    Bitmap avt_bitmap = mAvatar = netPicToBmp("http://images.example/" + info.getAvatar());
                    if (avt_bitmap != null) {
                        // With an avatar, the overload taking width, height and the bitmap is
                        // used; without one, the size-only overload. Both ask for 600 pixels.
                        mBitmap = EncodingHandler.createQRCode(info.getWeb_url(), 600, 600, avt_bitmap);
                    } else {
                        mBitmap = EncodingHandler.createQRCode(info.getWeb_url(), 600);
                    }
                    // Sent only after mBitmap is set. If any step throws, no message is sent and
                    // the image views stay as they were.
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                }
            }
        }).start();
    }


    /**
     * Response body for client/my_qrcode. Gson fills the fields by matching JSON keys to these
     * field names.
     */
    class QrInfo {

        private String web_url;
        private String avatar;
        private String nick_name;

        public String getWeb_url() {
            return web_url;
        }

        public void setWeb_url(String web_url) {
            this.web_url = web_url;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }
    }
}
