package com.dalnera.xiaobao.domain;

/**
 * 删除评论或收藏的结果; its callers read nothing of it.
 */
public class UserDeleteResponse {
}
