/*
 * Base for URL builders that collect query parameters through chained p calls and leave the plain
 * and signed URL forms to subclasses.
 */
package com.selledex.android.utils.http;

import java.util.HashMap;
import java.util.Map;

public abstract class YUrl {
    protected Map<String,String> params = new HashMap<String,String>();

    public YUrl p(String key, String value) {
        params.put(key, value);
        return this;
    }
    /**
     * Joins entries as key=value pairs with & and drops the trailing &, so {a=1} gives a=1 and an
     * empty map gives an empty string; order follows HashMap iteration, not insertion.
     */
    public String getParamStr() {
        StringBuffer paramsStringBuffer = new StringBuffer();
        for (String key : params.keySet()) {
            String value = params.get(key);
            paramsStringBuffer.append(key).append("=").append(value).append("&");
        }
        if (paramsStringBuffer.length() == 0) {
            return "";
        }
        return paramsStringBuffer.substring(0, paramsStringBuffer.length() - 1);
    }

    @Override
    public String toString() {
        return "未加密过:" + getNoAuthUrl() +" , 加密后:"+getUrl();
    }

    public abstract String getNoAuthUrl();
    public abstract String getUrl();
}
