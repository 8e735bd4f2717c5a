/*
 * Base observer for RxJava API calls that unwraps a BaseResp and routes it to onSuccess or
 * onFailure, showing a toast with the message for errors and failed responses.
 */
package com.bradevik.agency.api;

import android.support.annotation.NonNull;

import com.bradevik.agency.config.BaseApplication;
import com.bradevik.agency.config.bean.BaseResp;
import com.bradevik.agency.tools.StringUtils2;

import io.reactivex.observers.DisposableObserver;

public abstract class ResultObserver<T, D> extends DisposableObserver<T> {

    @Override
    public void onError(@NonNull Throwable e) {
        // Transport or parsing errors are reported as state "-6" with the exception message and no
        // result.
        StringUtils2.showToast(BaseApplication.getContext(), "" + e.getMessage());
        onFailure("-6", e.getMessage(), null);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(@NonNull T t) {
        // Values that are not a BaseResp trigger neither callback.
        if (t instanceof BaseResp) {
            BaseResp<D> resp = (BaseResp<D>) t;
            if (resp != null) {
                D result = resp.getResult();
                String state = resp.getCode();
                String msg = resp.getMsg();
                // Only the code string "0" counts as success; any other code, including null, is
                // shown in a toast and passed on with the server's message and result.
                if ("0".equals(state)) {
                    onSuccess(state, msg, result);
                } else {
                    StringUtils2.showToast(BaseApplication.getContext(), "" + msg);
                    onFailure(state, msg, result);
                }
            } else {
                StringUtils2.showToast(BaseApplication.getContext(), "response=null");
                onFailure("-7", "response=null", null);
            }

        }
    }

    /**
     * @param state  请求返回状态
     * @param result 请求结果
     */
    public abstract void onSuccess(String state, String msg, D result);

    public abstract void onFailure(String state, String msg, D result);
}
