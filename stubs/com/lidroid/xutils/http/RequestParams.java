// Stand-in for xUtils 2 (com.lidroid.xutils): RequestParams, the query-string and body parameters of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<String[]> queryParams = new ArrayList<String[]>();
    private final List<String[]> bodyParams = new ArrayList<String[]>();
    private final List<Object[]> fileParams = new ArrayList<Object[]>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        fileParams.add(new Object[]{name, file});
    }

    /** Name/value pairs for the query string. */
    public List<String[]> getQueryStringParams() {
        return queryParams;
    }

    /** Name/value pairs for the body. */
    public List<String[]> getBodyParams() {
        return bodyParams;
    }

    /** Name/File pairs for a multipart body. */
    public List<Object[]> getFileParams() {
        return fileParams;
    }
}
