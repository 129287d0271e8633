/*
 * Holds one reusable opinion: an id and the text that the adapter shows.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.common;

public class BacklogOpinionEntity {

    public String id;
    public String commonOpinion;
}
