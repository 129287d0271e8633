// Stand-in for the smart-glasses SDK (ALGlassSDK): the listener of the glasses' USB state.
package cn.valvivia.glass.sdk.core.listener;

public interface IDeviceStateListener {

    void onDeviceStateChange(UsbState state);

    enum UsbState {
        ATTACH("眼镜已插入"),
        DETTACH("眼镜已拔出"),
        PERMISSIONREJECT("眼镜USB权限被拒绝"),
        BOOTSTART("眼镜开始启动"),
        BOOTSUCCESS("眼镜启动成功"),
        BOOTFAILED("眼镜启动失败"),
        CONNECTED("眼镜已连接"),
        DISCONNECTED("眼镜连接已断开"),
        FAILED("眼镜连接失败");

        private final String msg;

        UsbState(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }
}
