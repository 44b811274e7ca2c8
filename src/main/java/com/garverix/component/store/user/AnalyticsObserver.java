package com.garverix.component.store.user;

import android.text.TextUtils;

import com.garverix.component.analytics.AnalyticsHelper;
import com.garverix.component.context.ContextProvider;
import com.garverix.component.deviceid.DeviceIdUtils;
import com.garverix.utils.ExecutorUtils;
import com.garverix.utils.QzObservable;

class AnalyticsObserver implements QzObservable.IObserver<User> {

    private String uid;
    private int generation;

    @Override
    public synchronized void onChanged(User data) {
        final String id = data.userId;
        final int gen = ++generation;
        if (TextUtils.isEmpty(id)) {
            ExecutorUtils.io().execute(() -> {
                String id1 = DeviceIdUtils.INSTANCE.getId(ContextProvider.getContext());
                synchronized (AnalyticsObserver.this) {
                    if (gen != generation || TextUtils.equals(id1, uid)) {
                        return;
                    }
                    uid = id1;
                    AnalyticsHelper.setUserId(id1);
                }
            });
        } else {
            if (TextUtils.equals(id, uid)) {
                return;
            }
            uid = id;
            AnalyticsHelper.setUserId(id);
        }
    }
}
