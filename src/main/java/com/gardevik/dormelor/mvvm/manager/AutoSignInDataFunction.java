/*
 * Adapts createAutoSignInData to an RxJava map step: the incoming string is ignored, and the
 * stored bind id becomes the payload of an automatic sign-in.
 */
package com.gardevik.dormelor.mvvm.manager;

import io.reactivex.functions.Function;

class AutoSignInDataFunction implements Function<String, String> {
    final String bindId;
    final LoginManager loginManager;

    AutoSignInDataFunction(LoginManager loginManager, String bindId) {
        this.loginManager = loginManager;
        this.bindId = bindId;
    }

    @Override
    public String apply(String s) throws Exception {
        return loginManager.createAutoSignInData(bindId);
    }
}
