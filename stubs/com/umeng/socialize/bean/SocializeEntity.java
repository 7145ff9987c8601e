// Stand-in for Umeng social share (com.umeng.socialize): the share record passed to SnsPostListener.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
