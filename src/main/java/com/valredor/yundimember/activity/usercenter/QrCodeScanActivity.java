/*
 * Reads a QR code either live from the camera or from an image picked from the gallery, and in
 * both cases opens WebActivity with the decoded text under "website_url" and then finishes. On
 * Android M and later, the camera permission is checked first. The isOpenImage flag records which
 * action (start the camera or open the picker) should run once access is granted, and each action
 * has its own request code so onRequestPermissionsResult can resume the right one. The camera
 * follows the activity lifecycle: started in onResume, stopped in onPause and released in
 * onDestroy. Decoding a picked image runs off the main thread in an AsyncTask.
 */
package com.valredor.yundimember.activity.usercenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.WebActivity;
import com.valredor.yundimember.activity.widget.HeaderView;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class QrCodeScanActivity extends BaseActivity {
    private static final String TAG = QrCodeScanActivity.class.getSimpleName();
    private Context mContext;
    private QRCodeView mQRCodeView;

    private HeaderView mHeaderView;
    private boolean isFlashOpen;// record flash open/close status
    private boolean isScanning = true;

    /**
     * Two distinct request codes let the permission callback tell a camera-start request apart
     * from an image-picker request.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private static final int REQUEST_CODE_ASK_PERMISSIONS_OPEN_IMAGE = 124;

    private static final int IMAGE_REQUEST_CODE = 110;
    private String IMAGE_FILE_NAME;
    private File mHeadFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_scan);

        mContext = this;
        mQRCodeView = (ZXingView) findViewById(R.id.zxv_activity_qr_code_scan);
        mHeaderView = (HeaderView) findViewById(R.id.hv_activity_qr_code_scan);
        initWidget();
        startInvoke();
    }

    private void initWidget() {
            // Before M, permissions are granted at install time, so the camera starts without a
            // runtime check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkCameraPermission(false);
            } else {
                startCamera();
            }
    }

    private void checkCameraPermission(boolean isOpenImage) {
        try {
            PackageInfo info = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(),
                            0);
            boolean permission = true;
            // Apps targeting M or later use the runtime check; older targets go through
            // PermissionChecker, which also takes app-op settings into account.
            if (info.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M) {
                permission = mContext.checkSelfPermission(Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                permission = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED;
            }
            // The system dialog is shown only when access is missing, and its answer arrives later
            // in onRequestPermissionsResult; when access is already granted, the pending action
            // runs at once.
            if (!permission) {
                if (isOpenImage) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS_OPEN_IMAGE);
                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS);
                }
            } else {
                if (isOpenImage) {
                    openImageActivity();
                } else {
                    startCamera();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An empty results array, as delivered when the request is interrupted, falls
                // through and does nothing.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        mQRCodeView.startCamera();
                        mQRCodeView.showScanRect();
                    } else {
                        Toast.makeText(mContext,
                                "请先到'系统权限管理'中设置'信任此应用'", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case REQUEST_CODE_ASK_PERMISSIONS_OPEN_IMAGE:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openImageActivity();
                    } else {
                        Toast.makeText(mContext,
                                "请先到'系统权限管理'中设置'信任此应用'", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                // Request codes not owned by this screen are passed up to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void startInvoke() {
        mHeaderView.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is also gated by the camera permission on M and later, using the
                // image request code so that a grant leads straight to the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkCameraPermission(true);
                } else {
                    openImageActivity();
                }
            }
        });

        mQRCodeView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                // A successful live scan vibrates, shows a toast and hands the raw decoded text to
                // WebActivity as the page address.
                vibrate();
                Toast.makeText(mContext, "扫描成功", Toast.LENGTH_SHORT).show();
                Bundle webBundle = new Bundle();
                webBundle.putString("website_url", result);
                openActivity(WebActivity.class, webBundle);

                // Finishing removes the scanner from the back stack, so leaving the web page does
                // not return to it.
                finish();
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
                Toast.makeText(mContext, "请先到'系统权限管理'中设置'信任此应用'", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates once for 200 ms.
        vibrator.vibrate(200);
    }

    private void startCamera() {
        // Null-guarded because onResume also calls this method.
        if (mQRCodeView != null) {
            mQRCodeView.startCamera();
            // Recognition starts 500 ms after the preview is shown.
            mQRCodeView.startSpotDelay(500);
            mQRCodeView.showScanRect();
        }
    }


    private void openImageActivity() {
        Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);

        // 是否显示拍摄图片
        intent.putExtra("show_camera", false);
        // 选择模式
        intent.putExtra("select_count_mode", 0);
        // The picked paths come back to onActivityResult under IMAGE_REQUEST_CODE.
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results of any request are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                // Only the first selected path is decoded, even if the list holds more than one.
                final List<String> path = data.getStringArrayListExtra("select_result");
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected String doInBackground(Void... params) {
                        // The decode blocks while it reads the file, which is why it runs in
                        // doInBackground rather than on the main thread.
                        return QRCodeDecoder.syncDecodeQRCode(path.get(0)); // 识别二维码
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        // TextUtils.isEmpty covers both a null and an empty result, and both are
                        // treated as "no code found"; onPostExecute runs on the main thread, so it
                        // can show toasts and start activities.
                        if (TextUtils.isEmpty(result)) {
                            Toast.makeText(mContext, "未发现二维码", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "识别成功", Toast.LENGTH_SHORT).show();

                            Bundle webBundle = new Bundle();
                            webBundle.putString("website_url", result);
                            openActivity(WebActivity.class, webBundle);

                            finish();
                        }
                    }
                }.execute();

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera restarts on every resume, including the return from the picker or from the
        // permission dialog.
        startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mQRCodeView != null) {
            // Stops the camera preview while the screen is not in the foreground.
            mQRCodeView.stopCamera();
        }
    }

    @Override
    protected void onDestroy() {
        if (mQRCodeView != null) {
            // The view's resources are released before the base class is destroyed.
            mQRCodeView.onDestroy();
        }
        super.onDestroy();
    }

}
