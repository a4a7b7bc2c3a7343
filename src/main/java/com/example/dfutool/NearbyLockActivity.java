/*
 * Finds nearby locks over Bluetooth LE and lists them, and a tap on one starts the lock-id lookup
 * in NearbyLockViewModel. Start-up runs initRecycler and then scan. If Bluetooth is off, scan asks
 * the user to enable it; otherwise it goes through an explanatory dialog and a runtime
 * location-permission request before startScanLock. Each device found is passed to the view model,
 * whose items list backs the adapter. Returning from the Bluetooth-enable request with RESULT_OK
 * and request code 1 resumes at the permission step. Two View-taking methods send network
 * requests, and one of them wraps its request in a blocking progress dialog.
 */
package com.example.dfutool;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.example.dfutool.databinding.ActivityNearbyLockBinding;
import com.example.dfutool.databinding.ItemLockDeviceBinding;
import com.example.dfutool.model.LockObj;
import com.example.dfutool.model.ResultObj;
import com.example.dfutool.myinterface.OnSuccessListener;
import com.example.dfutool.retrofit.RetrofitAPIManager;
import com.example.dfutool.utils.CommonUtils;
import com.example.dfutool.utils.DialogUtils;
import com.example.dfutool.utils.SuccessListenerUtil;
import com.example.dfutool.vm.NearbyLockViewModel;
import com.google.gson.reflect.TypeToken;
import com.hxd.rvmvvmlib.CommomRvAdapter;
import com.hxd.rvmvvmlib.CommomViewHolder;
import com.ttlock.bl.sdk.api.ExtendedBluetoothDevice;
import com.ttlock.bl.sdk.api.TTLockClient;
import com.ttlock.bl.sdk.callback.ScanLockCallback;
import com.ttlock.bl.sdk.entity.LockError;

import java.util.HashMap;
import java.util.Map;

public class NearbyLockActivity extends AppCompatActivity {
    private CommomRvAdapter adapter;
    private ActivityNearbyLockBinding binding;
    /**
     * Created in initRecycler and shared with the adapter, which reads its items list, and with
     * the scan callback, which feeds it.
     */
    private NearbyLockViewModel viewModel;
    /**
     * Replaced on every showProgress call; hideProgress only dismisses the most recent dialog.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_nearby_lock);

        // initRecycler must run first, because it creates viewModel, which the scan callback
        // writes into.
        initRecycler();
        scan();
    }


    /**
     * Restarts the scan when an existing instance is handed a new intent, since onCreate does not
     * run again in that case.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        scan();
    }

    public void scan() {
        // With Bluetooth off, the enable dialog is shown and scanning waits for onActivityResult.
        boolean isEnabled = TTLockClient.getDefault().isBLEEnabled(this);
        if (isEnabled) {
            doLocationPermission();
        } else {
            showTurnOnBleDialog();
        }
    }

    private void initRecycler() {
        // The ViewModel is scoped to this activity through ViewModelProviders, so the same
        // instance and its items survive a configuration change; setActivity hands it the current
        // activity.
        viewModel = ViewModelProviders.of(this).get(NearbyLockViewModel.class);
        viewModel.setActivity(this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommomRvAdapter<ExtendedBluetoothDevice>(viewModel.items, R.layout.item_lock_device) {

            @Override
            public void onBind(CommomViewHolder holder, ExtendedBluetoothDevice item, int position) {
                ItemLockDeviceBinding itemBinding = (ItemLockDeviceBinding) holder.getItemBinding();
                // Each row binds lockName from the device name and isAdable from isTouch.
                itemBinding.setLockName(item.getName());
                itemBinding.setIsAdable(item.isTouch());
                itemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("tag", "点击");
                        CommonUtils.showLongMessage("please wait ...");
                        // Calls the view model's getLockId with the tapped device, not this
                        // activity's getLockId(View).
                        viewModel.getLockId(item);
                    }
                });
                // Applies the pending variable changes now, so the row is correct before it is
                // drawn rather than on the next frame.
                holder.getItemBinding().executePendingBindings();
            }
        };
        binding.setViewModel(viewModel);
        binding.recyclerView.setAdapter(adapter);
    }

    protected void doLocationPermission() {
        // The permission request runs only when the explanatory step reports true.
        showLocationPermissionDialog((result) -> {
            if (result) {
                requestLocationPermission((result2) -> {
                    scanLeDevice();
                });
            }
        });
    }

    private void scanLeDevice() {
        // Every lock the SDK reports is handed to updateData; failures are only logged.
        TTLockClient.getDefault().startScanLock(new ScanLockCallback() {
            @Override
            public void onScanLockSuccess(ExtendedBluetoothDevice device) {
                // callback when scans a lock
                viewModel.updateData(device);
            }

            @Override
            public void onFail(LockError error) {
                Log.d("TTLOCK", "==error==" + error.getDescription());
                // callback when an error occurs, refer to LockError
            }
        });
    }

    public void showTurnOnBleDialog() {
        DialogUtils.showMultiButtonDialog(this, R.string.turn_on_ble_dialog_info, (dialog) -> {
            DialogUtils.dismissDialog();
            // onActivityResult resumes the flow when a request with code 1 comes back with
            // RESULT_OK.
            TTLockClient.getDefault().requestBleEnable(NearbyLockActivity.this);
        });
    }

    public void showLocationPermissionDialog(OnSuccessListener listener) {
        // If the permission is already held, the listener gets true at once; otherwise it gets
        // true only after the user confirms the explanation dialog.
        if (PermissionsManager.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            SuccessListenerUtil.callback(listener, true);
        } else {
            DialogUtils.showMultiButtonDialog(this, R.string.turn_on_position_permission_info, (dialog) -> {
                DialogUtils.dismissDialog();
                SuccessListenerUtil.callback(listener, true);
            });
        }
    }

    public void requestLocationPermission(OnSuccessListener onSuccessListener) {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                SuccessListenerUtil.callback(onSuccessListener, true);
            }

            @Override
            public void onDenied(String permission) {
                // A permanent denial shows the permission-denied message inside
                // show2AppManagement, and any other denial shows the location reminder instead, so
                // only one message appears.
                boolean isAlwaysDenied = show2AppManagement(Manifest.permission.ACCESS_FINE_LOCATION);
                if (!isAlwaysDenied) {
                    CommonUtils.showLongMessage(NearbyLockActivity.this, getResources().getText(R.string.words_position_remind));
                }
                SuccessListenerUtil.callback(onSuccessListener, false);
            }
        });
    }

    public boolean show2AppManagement(String permission) {
        // shouldShowRequestPermissionRationale returns false after the user chose not to be asked
        // again, which is read here as a permanent denial.
        boolean isAlwaysDenied = !shouldShowRequestPermissionRationale(permission);
        if (isAlwaysDenied) {
            CommonUtils.showLongMessage(R.string.words_permission_deny);
        }
        return isAlwaysDenied;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the results lets PermissionsManager run the onGranted or onDenied callbacks
        // registered in requestLocationPermission; without this call those callbacks would not
        // fire.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        if (permissions != null && grantResults != null && permissions.length != 0 && grantResults.length == 0) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK is taken to mean Bluetooth was enabled, so the flow
        // continues at the permission step.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            doLocationPermission();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void updateFWUpdate(View view) {
        Map<String, String> params = new HashMap<>();
        params.put("mac_address", "DA:FC:F2:44:90:B6");

        // The dialog is not cancelable, so both callbacks below must call hideProgress or the
        // screen stays blocked.
        showProgress();
        RetrofitAPIManager.enqueue(RetrofitAPIManager.provideRentlyApi().updateLockFWUpdate(params), new TypeToken<ResultObj>() {
                }, (result) -> {
                    // The outcome shown comes from the nested ResultObj's success flag and
                    // message.
                    ResultObj resultObj = result.getResult();
                    if (!resultObj.isSuccess()) {
                        CommonUtils.showLongMessage("-fwupdate fails-" + resultObj.getMessage());
                    } else {
                        CommonUtils.showLongMessage("-fwupdate success-" + resultObj.getMessage());
                    }
                    hideProgress();
                }
                , (error) -> {
                    hideProgress();
                    CommonUtils.showLongMessage("-fwupdate fails-" + error.getMessage());
                });
    }

    private void showProgress() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    private void hideProgress() {
        // The null check lets this run even if showProgress was never called.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Sends a lock-id-by-MAC request with the shared credentials and the current time in
     * milliseconds; a failed reply or a request error is shown as a message.
     */
    public void getLockId(View view) {
        Map<String, String> params = new HashMap<>();
        params.put("clientId", Constant.clientId);
        params.put("accessToken", Constant.accessToken);
        params.put("lockMac", "");
        params.put("date", String.valueOf(System.currentTimeMillis()));

        RetrofitAPIManager.enqueue(RetrofitAPIManager.provideClientApi().getLockIdByMac(params), new TypeToken<LockObj>() {
        }, (result) -> {
            if (!result.success) {
                CommonUtils.showLongMessage("-get lock id-" + result.getMsg());
            } else {
                LockObj lockObj = result.getResult();
            }
        }, (error) -> {
            CommonUtils.showLongMessage("-get lock id-" + error.getMessage());
        });
    }

}
