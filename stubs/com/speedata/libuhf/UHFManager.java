// Stand-in for the Speedata UHF SDK (com.speedata.libuhf): finds the UHF module of the handheld.
package com.speedata.libuhf;

import android.content.Context;

import com.speedata.libuhf.bean.SpdInventoryData;
import com.speedata.libuhf.interfaces.OnSpdInventoryListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The handheld's one UHF module, as the SDK gives it. No antenna here: the module inventories the tags placed in
 * {@link #field} (none unless a test places some). A round reports each tag in the field to the listener, and
 * ends 100 ms later with a status (the caller may start the next round); a stopped round reports nothing more.
 */
public class UHFManager {

    /** Tags within the module's reach. */
    public static final List<SpdInventoryData> field = new CopyOnWriteArrayList<>();

    private static final Module MODULE = new Module();

    public static IUHFService getUHFService(Context context) {
        return MODULE;
    }

    private static class Module implements IUHFService {
        private final ScheduledExecutorService rounds = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "uhf-inventory");
            thread.setDaemon(true);
            return thread;
        });
        private volatile boolean open;
        private volatile boolean running;
        private volatile OnSpdInventoryListener listener;

        @Override
        public int openDev() {
            open = true;
            return 0;
        }

        @Override
        public synchronized void closeDev() {
            open = false;
            running = false;
        }

        @Override
        public int selectCard(int bank, String data, boolean mFlag) {
            return open ? 0 : -1;
        }

        @Override
        public void setOnInventoryListener(OnSpdInventoryListener listener) {
            this.listener = listener;
        }

        @Override
        public synchronized void inventoryStart() {
            OnSpdInventoryListener reportTo = listener;
            if (!open || running || reportTo == null) {
                return;
            }
            running = true;
            for (SpdInventoryData tag : field) {
                reportTo.getInventoryData(tag);
            }
            rounds.schedule(() -> {
                boolean ended;
                synchronized (this) {
                    ended = running;
                    running = false;
                }
                if (ended) {
                    reportTo.onInventoryStatus(0);
                }
            }, 100, TimeUnit.MILLISECONDS);
        }

        @Override
        public synchronized void inventoryStop() {
            running = false;
        }
    }
}
