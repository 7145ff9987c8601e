package com.dalnera.xiaobao.constant;

/**
 * App-wide keys and texts.
 */
public class Constants {

    /** IdentifyApplication key of the loaded country list. */
    public static final String COUNTRY_LIST = "country_list";

    public static final String ENROLL_EXIT_TEXT = "报名信息尚未提交，确定要离开吗？";

    /** The time range text before one is chosen. */
    public static final String TIME_RANGE_DEFAULT = IdentifyTypeConstants.SELECT_HINT;
}
