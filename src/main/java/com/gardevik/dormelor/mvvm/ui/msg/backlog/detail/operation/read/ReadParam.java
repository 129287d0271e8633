/*
 * Request body for the read call, holding the suggestion text.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.read;

public class ReadParam {
    public String suggestion;

    public ReadParam(String mSuggestion) {
        this.suggestion = mSuggestion;

    }
}
