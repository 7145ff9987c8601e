package com.dalnera.xiaobao.constant;

import com.dalnera.xiaobao.R;

/**
 * Item kinds and identify methods.
 * <p>
 * Kinds: KIND_NAMES[i] is kind i + 1, except the fifth, money, whose identify type is 53
 * (copper coins). Identify types: 1 porcelain, 2 jade, 3 painting, 4 bronze, 6 wood, 7 sundry,
 * 51 paper money, 52 silver, 53 copper coins.
 * <p>
 * Methods, by slot: 0 normal, 1 speedy, 2 by appointment, 3 by an expert, 4 express; the server
 * sends their flags and prices in this order.
 */
public class IdentifyTypeConstants {

    public static final String SELECT_HINT = "请选择时间段";

    public static final String PRICE_QUERY_HINT_KEY = "price_query_hint_shown";

    public static final String[] KIND_NAMES = {"瓷器", "玉器", "书画", "铜器", "钱币"};
    public static final String[] IDENTIFY_KIND_NAMES = KIND_NAMES;
    public static final String[] IDENTIFY_TYPE_NAMES = KIND_NAMES;

    public static final String[] TITLES = {"普通鉴定", "快速鉴定", "预约鉴定", "专家鉴定", "加急鉴定"};
    public static final String[] DESCRIPTIONS = {
            "三个工作日内给出鉴定结果",
            "一个工作日内给出鉴定结果",
            "预约专家在约定时间鉴定",
            "指定专家亲自鉴定",
            "两小时内给出鉴定结果"};
    public static final String[] PRICES = {"￥10", "￥30", "￥50", "￥100", "￥200"};
    public static final String[] DEFAULT_PRICES = PRICES;
    public static final String[] PRICE_LABELS = PRICES;
    public static final int[] ICON_RES_IDS = {R.drawable.icon_identify_method_normal, R.drawable.icon_identify_method_speedy,
            R.drawable.icon_identify_method_appointment, R.drawable.icon_identify_method_expert,
            R.drawable.icon_identify_method_express};

    /** The name of an identify type ("1", "53"...), or the type itself when unknown. */
    public static String getTypeName(String type) {
        switch (String.valueOf(type)) {
            case "1":
                return "瓷器";
            case "2":
                return "玉器";
            case "3":
                return "书画";
            case "4":
                return "铜器";
            case "6":
                return "木器";
            case "7":
                return "杂项";
            case "51":
                return "纸币";
            case "52":
                return "银元";
            case "53":
                return "铜钱";
            default:
                return type;
        }
    }
}
