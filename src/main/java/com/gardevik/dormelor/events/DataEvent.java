package com.gardevik.dormelor.events;

/**
 * An EventBus event about data loaded in the background: its type and the tags (or the error
 * message) that go with it.
 */
public class DataEvent {
    private final String type;
    private final String[] tag;

    public DataEvent(String type, String... tag) {
        this.type = type;
        this.tag = tag;
    }

    public String getType() {
        return type;
    }

    public String[] getTag() {
        return tag;
    }
}
