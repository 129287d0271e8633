/*
 * The one shape a drawn item can report: a hollow circle.
 */
package com.gardevik.dormelor.doodle;

public enum DoodleShape {
    HOLLOW_CIRCLE
}
