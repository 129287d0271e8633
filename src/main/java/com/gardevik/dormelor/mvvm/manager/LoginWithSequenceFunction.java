/*
 * RxJava flatMap step that hands each payload string to LoginManager.login with a fixed validate
 * type, sequence and tenant, always passing needRestoreCookie false, so login clears the cookie
 * jar first.
 */
package com.gardevik.dormelor.mvvm.manager;

import com.gardevik.dormelor.mvvm.entity.V2SignInResult;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

class LoginWithSequenceFunction implements Function<String, ObservableSource<V2SignInResult>> {
    final int sequence;
    final String validateType;
    final String tenantId;
    final LoginManager loginManager;

    LoginWithSequenceFunction(LoginManager loginManager, String validateType, int sequence, String tenantId) {
        this.loginManager = loginManager;
        this.validateType = validateType;
        this.sequence = sequence;
        this.tenantId = tenantId;
    }

    @Override
    public ObservableSource<V2SignInResult> apply(String s) throws Exception {
        return loginManager.login(s, validateType, sequence, tenantId, false);
    }
}
