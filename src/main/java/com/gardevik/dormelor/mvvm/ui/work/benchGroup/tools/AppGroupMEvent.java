/*
 * Declares an empty type with no fields or methods, so an instance carries no data.
 */
package com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools;

public class AppGroupMEvent {
}
