package com.gardevik.dormelor.doodle.core;

/**
 * An item that a tap can pick: contains tells whether a point of the picture lies on it.
 */
public interface IDoodleSelectableItem extends IDoodleItem {
    boolean contains(float x, float y);
}
