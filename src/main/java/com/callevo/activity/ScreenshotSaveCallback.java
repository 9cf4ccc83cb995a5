/*
 * Receives the result of saving the screenshot; on success it logs in with the visitor credentials
 * held by the chain of tasks.
 */
package com.callevo.activity;

import com.callevo.common.ApiListenerInfo;

class ScreenshotSaveCallback extends ApiListenerInfo {
    final ScreenshotTask task;

    ScreenshotSaveCallback(ScreenshotTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object object) {
        // The credentials come from the LoginMessage stored in the permission task that started
        // this chain.
        task.permissionTask.handler.activity.login("user", task.permissionTask.info.getUname(), task.permissionTask.info.getPwd(), "", "");
    }
}
