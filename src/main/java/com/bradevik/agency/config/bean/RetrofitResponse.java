package com.bradevik.agency.config.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Answer of the count service: code, msg and the result object, which callers turn back into
 * JSON text with toJSONString.
 */
public class RetrofitResponse extends BaseResp<JSONObject> {
}
