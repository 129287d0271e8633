// Stand-in for RongCloud IMLib (core send callbacks, used by RTC room messages).
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCoreCallback {
    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, IRongCoreEnum.CoreErrorCode coreErrorCode);
    }
}
