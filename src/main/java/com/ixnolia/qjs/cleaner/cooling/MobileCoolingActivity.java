/*
 * Runs a phone-cooling screen: it reads the battery temperature from the battery broadcast, scans
 * the installed apps on a worker thread, then fills a list and a status line once the scan is
 * done. Scan callbacks arrive on the worker thread and are passed as messages to an
 * InstallListHandler made on the main thread, which calls back into the activity for the loader
 * and the final list. Tapping the start button plays the falling view for three seconds through
 * the same handler and then replaces this screen with the result activity. onDestroy undoes the
 * receiver, the task and every queued handler message.
 */
package com.ixnolia.qjs.cleaner.cooling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garverix.component.sdk.core.AbsBaseActivity;
import com.garverix.component.ui.view.TitleView;
import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.bean.AppInfo;
import com.ixnolia.qjs.cleaner.clean.callback.IScanCallback;
import com.ixnolia.qjs.cleaner.cooling.task.ScanAppListTask;
import com.ixnolia.qjs.cleaner.view.BackDialog;
import com.ixnolia.qjs.cleaner.view.CustomFallingView;
import com.ixnolia.qjs.cleaner.view.LoadingView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

public class MobileCoolingActivity extends AbsBaseActivity {
    /**
     * Message codes shared by the scan callback and InstallListHandler; POS messages are sent once
     * per app, but handleMessage has no case for them, so they reach the default branch and do
     * nothing.
     */
    public static final int MSG_SCAN_INSTALL_BEGIN = 0x3001;
    public static final int MSG_SCAN_INSTALL_POS = 0x3002;
    public static final int MSG_SCAN_INSTALL_FINISH = 0x3003;

    private TextView temperatureTv;
    private TextView mobileStatusTv;
    private TextView startCoolingTv;
    private ImageView bgView;
    private RecyclerView mCoolingRecyclerView;
    private LoadingView mLoadingView;

    private CoolingAdapter mCoolingAdapter;

    private ScanAppListTask<MobileCoolingActivity> task;
    private InstallListHandler handler;
    /**
     * Whole degrees Celsius; it stays 0 until the first battery broadcast, and updateUi replaces
     * any value of 0 or less with 23.
     */
    private int temperatureResult;
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int temperature = intent.getIntExtra("temperature", 0);
            Log.i("temperature", "onReceive: temperature = " + temperature);
            // The battery extra is in tenths of a degree, so 356 becomes 35 by integer division; a
            // missing extra reads as 0 and, like any value of 0 or less, shows 23.
            temperatureResult = temperature > 0 ? temperature / 10 : 23;
            temperatureTv.setText(String.valueOf(temperatureResult));
        }
    };

    private CustomFallingView customFallingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_cooling);

        TitleView titleView = findViewById(R.id.title);
        ImageView imageView = titleView.getBackImageView();
        imageView.setImageResource(R.drawable.icon_back);
        TextView titleTextView = titleView.getTitleTextView();
        titleTextView.setTextColor(Color.parseColor("#FFFFFF"));
        titleView.setTitle(R.string.mobile_cooling_title);
        titleView.getBackImageView().setOnClickListener(v -> showDialog());

        handler = new InstallListHandler(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state soon
        // after registering and again on each change. onReceive runs on the main thread after
        // onCreate returns, by which time initView has looked up temperatureTv.
        registerReceiver(mBatInfoReceiver, intentFilter);
        initView();
        temperatureTv.setVisibility(View.VISIBLE);
        startScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; cancel(true) sets the flag that onFinish
        // checks, and clearing the handler drops queued scan messages and the pending three-second
        // result-page runnable, so nothing touches this activity once it is destroyed.
        unregisterReceiver(mBatInfoReceiver);
        task.cancel(true);
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        mLoadingView = findViewById(R.id.loading);
        temperatureTv = findViewById(R.id.topText1);
        mobileStatusTv = findViewById(R.id.mobileStatus);
        startCoolingTv = findViewById(R.id.startCooling);
        bgView = findViewById(R.id.bg);
        customFallingView=findViewById(R.id.custom_falling_view);
        mCoolingRecyclerView = findViewById(R.id.allAppRecyclerView);
        mCoolingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The first tap disables the button, shows the falling view and posts the switch to the
        // result page through the activity's handler; onDestroy removes it if the user leaves.
        startCoolingTv.setOnClickListener(v -> {
            v.setEnabled(false);
            customFallingView.setVisibility(View.VISIBLE);
            // 延时打开结果页，模拟降温过程
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                   startResultPageActivity(false);
                }
            },3000);
        });

        temperatureTv.setVisibility(View.GONE);
    }

    private void startScan() {
        // The callbacks run on the task's worker thread, so each one only posts a message; the
        // handler was built on the main thread in onCreate before this call, so the UI work runs
        // there.
        task = new ScanAppListTask<>(this, new IScanCallback<AppInfo>() {
            @Override
            public void onBegin() {
                handler.obtainMessage(MSG_SCAN_INSTALL_BEGIN).sendToTarget();
            }

            @Override
            public void onProgress(AppInfo progress) {
                Message message = handler.obtainMessage(MSG_SCAN_INSTALL_POS);
                message.obj = progress;
                message.sendToTarget();
            }

            @Override
            public void onFinish(List<AppInfo> result) {
                // Once onDestroy has cancelled the task, the finished list is dropped rather than
                // posted.
                if (task.isCancelled()) {
                    return;
                }
                Message message = handler.obtainMessage(MSG_SCAN_INSTALL_FINISH);
                message.obj = result;
                message.sendToTarget();
            }
        });
        task.execute();
    }

    /**
     * Called on the main thread for the FINISH message; it builds a new adapter from the full
     * list, hides the loader and picks the status text, where 39 counts as good and 40 or more as
     * bad.
     */
    private void updateUi(List<AppInfo> list) {
        mCoolingAdapter = new CoolingAdapter(this,list);
        mCoolingRecyclerView.setAdapter(mCoolingAdapter);

        showProgressBar(false);
        if (temperatureResult <= 0) {
            temperatureResult = 23;
            temperatureTv.setText(String.valueOf(23));
        }
        if (temperatureResult < 40) {
            mobileStatusTv.setText(getString(R.string.mobile_temperature_good));
            bgView.setBackgroundColor(Color.parseColor("#2095FE"));
            startCoolingTv.setBackgroundColor(Color.parseColor("#2095FE"));
        } else {
            mobileStatusTv.setText(getString(R.string.mobile_temperature_bad));
            bgView.setBackgroundColor(Color.parseColor("#2095FE"));
            startCoolingTv.setBackgroundColor(Color.parseColor("#2095FE"));
        }
    }

    /**
     * Holds the activity only weakly, so a message still in the queue does not keep a closed
     * screen alive.
     */
    static class InstallListHandler extends Handler {
        WeakReference<MobileCoolingActivity> weakReference;

        private InstallListHandler(MobileCoolingActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has been collected, the message is ignored.
            if (weakReference.get() == null) {
                return;
            }
            MobileCoolingActivity activity = weakReference.get();
            switch (msg.what) {
                case MSG_SCAN_INSTALL_BEGIN:
                    weakReference.get().showProgressBar(true);
                    break;
                case MSG_SCAN_INSTALL_FINISH:
                    activity.updateUi((List<AppInfo>) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    private void showProgressBar(boolean show) {
        if (show) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.setScanningPic(getDrawable(R.drawable.mobile_cooling_loading));
            mLoadingView.setScanningTips(getString(R.string.scan_cooling_tips));
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * With false, as the cooling button passes, featureTips is a random digit string from "1" to
     * "6" (nextInt(6) gives 0 to 5, plus one); with true it is empty. finish() removes this
     * screen, so back does not return to it.
     */
    final void startResultPageActivity(boolean isShowResultPage) {
        Intent intent = new Intent(this, HandleFinishActivity.class);
        intent.putExtra("featureId", "panel_mobile_cooling");
        intent.putExtra("featureTips", isShowResultPage ? "" : String.valueOf(new Random().nextInt(6) + 1));
        intent.putExtra("isShowResultPage", isShowResultPage);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        showDialog();
    }

    /**
     * Used by both the title's back icon and the system back key; only the negative button closes
     * the activity, and any other button leaves it open.
     */
    private void showDialog(){
        BackDialog.Builder dialogBuilder= new BackDialog.Builder();
        BackDialog backDialog=dialogBuilder.setTitle(R.string.cool_dialog_tips)
                .setBtn1Text(R.string.clean_cancel)
                .setBtn2Text(R.string.cool_confirm)
                .setOnClickListener(((dialog, which) -> {
                    if(which==DialogInterface.BUTTON_NEGATIVE) {
                        MobileCoolingActivity.this.finish();
                    }
                })).build(this);
        backDialog.show();
    }
}
