package com.gardevik.dormelor.doodle.core;

/**
 * What a touch draws with.
 */
public interface IDoodlePen {
}
