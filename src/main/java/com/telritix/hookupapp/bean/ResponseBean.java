package com.telritix.hookupapp.bean;

import com.alibaba.fastjson.JSON;
import java.lang.reflect.Type;
import org.xutils.http.annotation.HttpResponse;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * A server answer: status is an ErrorCodeConfig code, result the payload (JSON text or a plain value).
 * xUtils turns the response body into this bean through Parser.
 */
@HttpResponse(parser = ResponseBean.Parser.class)
public class ResponseBean {
    private int status;
    private String result;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }

    public static class Parser implements ResponseParser<String> {
        @Override
        public void beforeRequest(UriRequest request) {
        }

        @Override
        public void afterRequest(UriRequest request) {
        }

        @Override
        public Object parse(Type resultType, Class<?> resultClass, String result) {
            return JSON.parseObject(result, resultClass);
        }
    }
}
