/*
 * Shows the router QR screen with a back button and a scan button, both driven by the shared flag
 * DataCenter.isQRScan. While the flag is false, back hides the QR frame in RouterSettingActivity
 * and scan starts the camera scan. While it is true, pressing either button only clears the flag
 * to stop the scan. Scanning needs Wi-Fi to be on and camera permission, both checked through the
 * hosting RouterSettingActivity; if Wi-Fi is off, a dialog offers to open the Wi-Fi settings.
 */
package com.telvevel.msirouter;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvevel.utils.CommonUtils;

public class RouterQrFragment extends Fragment implements CommonDialogFragment.DialogClick {
    Context mContext;
    ImageButton imgBtn_router_qr_back;
    Button btn_router_qr_scan;
    CommonDialogFragment mCommonDialog;
    /**
     * Passed to RouterSettingActivity.hasPermissions before a scan is started.
     */
    final String[] PERMISSIONS = {Manifest.permission.CAMERA};
    /**
     * Counts button presses during a scan and is reset to 0 when a scan starts or the screen is
     * left; the test is count >= 1, so the first press stops the scan.
     */
    int count = 0;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_router_qr, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgBtn_router_qr_back = view.findViewById(R.id.imgBtn_router_qr_back);
        btn_router_qr_scan = view.findViewById(R.id.btn_router_qr_scan);

        //返回事件
        imgBtn_router_qr_back.setOnClickListener(v -> {
            // Not scanning: hide the QR frame and put a BlankFragment in it, which leaves this
            // screen.
            if (!DataCenter.isQRScan) {
                if (CommonUtils.isFastClick()) {
                    count = 0;
                    //隱藏QR fl
                    ((RouterSettingActivity) mContext).setFlVisibility(false);

                    getParentFragmentManager().beginTransaction()
                            .replace(R.id.fl_router_setting, new BlankFragment())
                            .commit();
                }
            } else {
                count++;
                if (count >= 1) {
                    //停止掃描
                    DataCenter.isQRScan = false;
                }
            }
        });

        btn_router_qr_scan.setOnClickListener(v -> {
            if (!DataCenter.isQRScan) {
                if (CommonUtils.isFastClick()) {
                    //判斷是否開啟 wifi switch
                    if (((RouterSettingActivity) mContext).CheckWifiEnabled()) {
                        // Without camera permission this branch does nothing more here, and
                        // DataCenter.isQRScan stays false.
                        if (((RouterSettingActivity) mContext).hasPermissions(PERMISSIONS)) {
                            //已有相機權限,開始掃描
                            count = 0;
                            // The flag is set before scanning starts, so the next press of either
                            // button stops it.
                            DataCenter.isQRScan = true;
                            ((RouterSettingActivity) mContext).startScanning();
                        }
                    } else {
                        // Mode 1 with Go and Cancel labels; Go reaches OKClick and Cancel does
                        // nothing.
                        mCommonDialog = new CommonDialogFragment("wifiEnabled", getString(R.string.router_qr_title), getString(R.string.login_check_wifi_switch), getString(R.string.btn_go), getString(R.string.btn_cancel), 1, this);
                        mCommonDialog.show(getParentFragmentManager(), "wifiEnabled");
                    }
                }
            } else {
                count++;
                if (count >= 1) {
                    //停止掃描
                    DataCenter.isQRScan = false;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Opens the system Wi-Fi settings through the host activity so the user can turn Wi-Fi on
     * before scanning.
     */
    @Override
    public void OKClick() {
        ((RouterSettingActivity) requireActivity()).IntentWifiSetting();
    }

    @Override
    public void CancelClick() {

    }
}
