package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * An expert's appointment info: organization ("0" for none), kinds, and the open flag ("1") and price of each
 * identify method (pt normal, js speedy, sp by appointment, yy by an expert).
 */
public class ExpertInfoData {

    public DataEntity data;

    public static class DataEntity {
        public String id;
        public String name;
        public String org;
        public String kind;
        public List<KindArrEntity> kindArr;
        public String jbapp_pt;
        public String jbapp_js;
        public String jbapp_sp;
        public String jbapp_yy;
        public String pt_price;
        public String js_price;
        public String sp_price;
        public String yy_price;

        public static class KindArrEntity {
            public String name;
        }
    }
}
