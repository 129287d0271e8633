/*
 * The two kinds of pen a touch on the doodle can draw with.
 */
package com.gardevik.dormelor.doodle;

import com.gardevik.dormelor.doodle.core.IDoodlePen;

public enum DoodlePen implements IDoodlePen {
    BRUSH, TEXT
}
