/*
 * Sends the chosen video definition for the activity's room through NetTask on a separate thread;
 * roomId is read when the thread runs, not when it is built.
 */
package com.gardevik.dormelor.rtmp;

import com.gardevik.dormelor.rtmp.helper.NetTask;

class SetVideoDefinitionThread extends Thread {
    final BaseCallActivity activity;
    final String definition;

    SetVideoDefinitionThread(BaseCallActivity activity, String definition) {
        this.activity = activity;
        this.definition = definition;
    }

    @Override
    public void run() {
        super.run();
        NetTask.setVideoDefinition(definition,activity.roomId);
    }
}
