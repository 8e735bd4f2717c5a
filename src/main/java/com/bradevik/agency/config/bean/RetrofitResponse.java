package com.bradevik.agency.config.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Answer of the count service: code, msg and the result object, which callers turn back into
 * JSON text with toJSONString.
 */
public class RetrofitResponse {
    private String code;
    private String msg;
    private JSONObject result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }
}
