/* Stand-in for the ID-check SDK's result listener (see AuthBuilder). */
package com.authreal.api;

public interface OnResultListener {
    void onResult(String json);
}
