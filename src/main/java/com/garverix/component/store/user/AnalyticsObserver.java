/*
 * Keeps the analytics user id in step with the stored user. A non-empty user id is sent straight
 * away. Otherwise the device id is looked up on an IO thread and sent in its place. An id equal to
 * the last one sent is not sent again.
 */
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
        final String userId = data.userId;
        // Each change bumps the generation. For example, an empty id queues a lookup as gen 1,
        // then user u1 arrives as gen 2 and is sent at once, so the late lookup sees 1 != 2 and is
        // dropped.
        final int gen = ++generation;
        if (TextUtils.isEmpty(userId)) {
            ExecutorUtils.io().execute(() -> {
                String deviceId = DeviceIdUtils.INSTANCE.getId(ContextProvider.getContext());
                synchronized (AnalyticsObserver.this) {
                    if (gen != generation || TextUtils.equals(deviceId, uid)) {
                        return;
                    }
                    uid = deviceId;
                    AnalyticsHelper.setUserId(deviceId);
                }
            });
        } else {
            if (TextUtils.equals(userId, uid)) {
                return;
            }
            uid = userId;
            AnalyticsHelper.setUserId(userId);
        }
    }
}
