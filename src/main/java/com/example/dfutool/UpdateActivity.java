/*
 * Runs a firmware update (DFU) on the lock described by a KeyObj extra and shows its progress and
 * outcome. onCreate starts the spinner and the update at once, and the DfuCallback then drives the
 * screen. The callback writes progress as text, reports success to the server through
 * updateFWUpdate before switching to the success view, and switches to the failure view on error.
 * The isFailure binding variable is the shared state that tells onClick whether to retry the
 * update or go back to NearbyLockActivity.
 */
package com.example.dfutool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.example.dfutool.databinding.ActivityUpdateBinding;
import com.example.dfutool.model.KeyObj;
import com.example.dfutool.model.ResultObj;
import com.example.dfutool.retrofit.RetrofitAPIManager;
import com.example.dfutool.utils.CommonUtils;
import com.google.gson.reflect.TypeToken;
import com.ttlock.bl.sdk.api.LockDfuClient;
import com.ttlock.bl.sdk.callback.DfuCallback;

import java.util.HashMap;
import java.util.Map;

public class UpdateActivity extends AppCompatActivity {

    private ActivityUpdateBinding binding;
    private KeyObj keyObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_update);

        Intent intent = this.getIntent();
        // Keyed by the class name, as in launch; without the extra, keyObj is null and startDfu
        // throws when it reads the lock id.
        keyObj = (KeyObj) intent.getSerializableExtra(KeyObj.class.getName());
        rotate();
        startDfu();
    }

    public static void launch(Activity activity, KeyObj updateInfo) {
        Intent intent = new Intent(activity, UpdateActivity.class);
        intent.putExtra(KeyObj.class.getName(), updateInfo);
        activity.startActivity(intent);
    }

    private void rotate() {
        binding.arcView.setVisibility(View.VISIBLE);
        binding.arcView.runAnimate();
    }

    private void startDfu() {
        // Resets to the in-progress state: finish button hidden, isFailure false, updating text
        // shown, status hidden.
        binding.btnFinish.setVisibility(View.GONE);
        binding.setIsFailure(false);
        binding.updating.setVisibility(View.VISIBLE);
        binding.status.setVisibility(View.GONE);
        CommonUtils.showLongMessage(R.string.words_wait_to_update);
        // The credentials come from Constant, and the lock id, lock data and MAC come from keyObj.
        LockDfuClient.getDefault().startDfu(getApplicationContext(), Constant.clientId, Constant.accessToken,
                keyObj.getLockId(), keyObj.getLockData(), keyObj.getLockMac(), new DfuCallback() {
                    @Override
                    public void onDfuSuccess(String macAddress) {
                        //start dfu update successful then call this to update lock DFU status
                        updateFWUpdate();
                        // updateFWUpdate only enqueues the request, so the success view appears
                        // without waiting for the server's reply, under the progress dialog that
                        // updateFWUpdate opens.
                        updateSuccessUI();
                    }

                    @Override
                    public void onDfuAborted(String macAddress) {
                        // callback when dfu aborts
                    }

                    // Progress is shown as the bare number passed in, with no unit added.
                    @Override
                    public void onProgressChanged(String macAddress, int progress, float speed, float avgSpeed, int currentByte, int totalByte) {
                        // callback when dfu progress is changed
                        binding.progress.setText(String.valueOf(progress));
                    }

                    @Override
                    public void onError(int error, String message) {
                        // callback when an error occured
                        CommonUtils.showLongMessage(error + ":" + message);
                        // An error leaves isFailure true and the finish button visible, which
                        // onClick uses to offer a retry.
                        onFailure();
                    }

                    @Override
                    public void onStatusChanged(int status) {
                        // callback when dfu status is changed
                    }
                });
    }

    public void onClick(View view) {
        // isFailure selects the button's action. True restores the spinner, hides the button and
        // retries on the same LockDfuClient instance; false returns to the lock list.
        if (binding.getIsFailure()) {
            rotate();
            binding.btnFinish.setVisibility(View.GONE);
            binding.setIsFailure(false);
            LockDfuClient.getDefault().retry();
        } else {
            startActivity(new Intent(UpdateActivity.this, NearbyLockActivity.class));
        }
    }

    private void updateSuccessUI() {
        binding.btnFinish.setVisibility(View.VISIBLE);
        binding.setIsFailure(false);
        binding.status.setVisibility(View.VISIBLE);
        binding.updating.setVisibility(View.GONE);
        binding.status.setText(R.string.firmwar_update_success);
        cancleRotate();
    }

    public void updateFWUpdate() {
        Map<String, String> params = new HashMap<>();
        // Reports the update for this lock's MAC; a failed reply or request error is shown as a
        // message, and success is silent.
        params.put("mac_address", keyObj.getLockMac());

        showProgress();
        RetrofitAPIManager.enqueue(RetrofitAPIManager.provideRentlyApi().updateLockFWUpdate(params), new TypeToken<ResultObj>() {
                }, (result) -> {
                    // hideProgress runs first in both callbacks because the user cannot cancel the
                    // dialog.
                    hideProgress();
                    ResultObj resultObj = result.getResult();
                    if (!resultObj.isSuccess()) {
                        CommonUtils.showLongMessage("-fwupdate fails-" + resultObj.getMessage());
                    }
                }
                , (error) -> {
                    hideProgress();
                    CommonUtils.showLongMessage("-fwupdate fails-" + error.getMessage());
                });
    }

    private ProgressDialog mProgressDialog;

    private void showProgress() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    private void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The updating view is left as it was; only the button, the flag and the spinner change.
     */
    private void onFailure() {
        binding.btnFinish.setVisibility(View.VISIBLE);
        CommonUtils.showLongMessage(R.string.words_update_failed);
        binding.setIsFailure(true);
        cancleRotate();
    }

    private void cancleRotate() {
        binding.arcView.cancelAnimate();
        binding.arcView.setVisibility(View.GONE);
    }
}
