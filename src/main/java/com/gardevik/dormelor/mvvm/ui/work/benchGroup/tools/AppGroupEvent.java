/*
 * Plain holder pairing an id with an order value; the most-use add screen posts an empty instance
 * over EventBus.
 */
package com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools;

public class AppGroupEvent {
    public String id;
    public int order;

    public AppGroupEvent() {
    }

    public AppGroupEvent(String id, int order) {
        this.id = id;
        this.order = order;
    }

}
