/*
 * Declares an empty class with no fields or methods, so an instance carries nothing beyond its
 * type.
 */
package com.gardevik.dormelor.mvvm.ui.more.bean;

public class MoreMenuEvent {
}
