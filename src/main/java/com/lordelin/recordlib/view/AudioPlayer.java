package com.lordelin.recordlib.view;

/**
 * The recording panels' player of a take; the panels hold one but play nothing back.
 */
public class AudioPlayer {
}
