package com.dalnera.xiaobao.domain;

/**
 * The answer to a delete.
 */
public class DeleteResponse {

    private boolean error;

    public boolean isError() {
        return error;
    }
}
