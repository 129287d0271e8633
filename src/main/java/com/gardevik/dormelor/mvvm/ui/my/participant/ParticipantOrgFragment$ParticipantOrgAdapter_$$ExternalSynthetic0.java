/*
 * Declares an empty public class with no fields or methods.
 */
package com.gardevik.dormelor.mvvm.ui.my.participant;

public class ParticipantOrgFragment$ParticipantOrgAdapter_$$ExternalSynthetic0 {
}
