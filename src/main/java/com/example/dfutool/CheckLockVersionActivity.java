/*
 * Shows the upgrade details of one lock, received as a LockUpgradeObj extra. On a click it asks
 * the client API for that lock's key, and a successful reply opens UpdateActivity with the
 * returned KeyObj. Start the activity through launch, because the extra it reads is keyed by the
 * class name that launch writes.
 */
package com.example.dfutool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.example.dfutool.databinding.ActivityCheckLockVersionBinding;
import com.example.dfutool.model.KeyObj;
import com.example.dfutool.model.LockUpgradeObj;
import com.example.dfutool.retrofit.RetrofitAPIManager;
import com.example.dfutool.utils.CommonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class CheckLockVersionActivity extends AppCompatActivity {

    private ActivityCheckLockVersionBinding binding;
    private LockUpgradeObj lockUpgradeObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_check_lock_version);

        Intent intent = this.getIntent();
        // If no extra is present this is null, and getKey would then throw a NullPointerException
        // when it reads the lock id.
        lockUpgradeObj = (LockUpgradeObj) intent.getSerializableExtra(LockUpgradeObj.class.getName());
        binding.setUpdateInfo(lockUpgradeObj);
    }

    public static void launch(Activity activity, LockUpgradeObj updateInfo) {
        Intent intent = new Intent(activity, CheckLockVersionActivity.class);
        intent.putExtra(LockUpgradeObj.class.getName(), updateInfo);
        activity.startActivity(intent);
    }

    /**
     * Shows a wait message before the asynchronous key request starts.
     */
    public void onClick(View view) {
        CommonUtils.showLongMessage("please wait ...");
        getKey();
    }

    public void getKey() {
        Map<String, String> params = new HashMap<>();
        params.put("clientId", Constant.clientId);
        params.put("accessToken", Constant.accessToken);
        params.put("lockId", String.valueOf(lockUpgradeObj.getLockId()));
        params.put("date", String.valueOf(System.currentTimeMillis()));

        // The TypeToken tells enqueue to parse the result as KeyObj. The first lambda gets any
        // server reply, including ones whose success flag is false, and the second gets request
        // errors.
        RetrofitAPIManager.enqueue(RetrofitAPIManager.provideClientApi().getKey(params), new TypeToken<KeyObj>() {
        }, (result) -> {
            if (!result.success) {
                CommonUtils.showLongMessage("-get key-" + result.getMsg());
            } else {
                KeyObj keyObj = result.getResult();
                UpdateActivity.launch(this, keyObj);
            }
        }, (error) -> {
            CommonUtils.showLongMessage("-get key-" + error.getMessage());
        });
    }

    @Override
    public void onBackPressed() {
        // Opens NearbyLockActivity instead of calling super, so Back does not finish this
        // activity.
        Intent intent = new Intent(this, NearbyLockActivity.class);
        startActivity(intent);
    }
}
