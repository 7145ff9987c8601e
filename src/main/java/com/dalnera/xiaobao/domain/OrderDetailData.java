/*
 * Models the order-detail response as a tree: data holds goods (the order with its photo and
 * group_report lists), its expert, a comment list, and two more parts, tui and ad. goods, expert
 * and comment are private with getters only, while tui and ad are public fields read and written
 * directly. Every value is a String except iscomment and iskey, which are ints.
 */
package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * 鉴定单详情: the order (goods), its expert, comments, recommended experts (tui) and an ad.
 */
public class OrderDetailData {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Getter-only, like expert and comment; nothing in this class assigns them.
         */
        private GoodsEntity goods;
        private ExpertEntity expert;
        private List<CommentEntity> comment;
        /**
         * Public with no getter, unlike the fields above, so code reads the field itself; it stays
         * null until assigned, so check before iterating.
         */
        public List<TuiEntity> tui;
        /**
         * Public like tui and null until assigned, so check it before reading its type or id.
         */
        public AdEntity ad;

        public GoodsEntity getGoods() {
            return goods;
        }

        public ExpertEntity getExpert() {
            return expert;
        }

        public List<CommentEntity> getComment() {
            return comment;
        }

        /**
         * The order itself: who posted it (user_id, user_name, nikename, head_img), its note,
         * time, report, video, jb_type, prices, state and collection, plus its photo and
         * group_report lists.
         */
        public static class GoodsEntity {
            private String user_id;
            private String user_name;
            private String head_img;
            private String nikename;
            private String note;
            private String created;
            private String report;
            private String video;
            private String jb_type;
            /**
             * Both prices are kept as text; parse them before any arithmetic and expect null when
             * unset.
             */
            private String charge_price;
            private String price;
            private String state;
            private String collection;
            /**
             * iscomment and iskey are ints, unlike the String fields around them, so an unset
             * value reads as 0 rather than null; compare them as numbers, not text.
             */
            private int iscomment;
            private int iskey;
            /**
             * Each photo carries its own img and ratio; the list is null until assigned.
             */
            private List<PhotoEntity> photo;
            private List<GroupReportEntity> group_report;

            public String getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getNikename() {
                return nikename;
            }

            public String getNote() {
                return note;
            }

            public String getCreated() {
                return created;
            }

            public String getReport() {
                return report;
            }

            public String getVideo() {
                return video;
            }

            public String getJb_type() {
                return jb_type;
            }

            public String getCharge_price() {
                return charge_price;
            }

            public String getPrice() {
                return price;
            }

            public String getState() {
                return state;
            }

            public String getCollection() {
                return collection;
            }

            public int getIscomment() {
                return iscomment;
            }

            public int getIskey() {
                return iskey;
            }

            public List<PhotoEntity> getPhoto() {
                return photo;
            }

            public List<GroupReportEntity> getGroup_report() {
                return group_report;
            }

            public static class PhotoEntity {
                private String img;
                /**
                 * Kept as text; convert it to a number before using it in any calculation.
                 */
                private String ratio;

                public String getImg() {
                    return img;
                }

                public String getRatio() {
                    return ratio;
                }
            }

            /**
             * One entry of the order's group report: an expert id in eid, head, name, that report,
             * its state and type, all Strings.
             */
            public static class GroupReportEntity {
                private String eid;
                private String head;
                private String name;
                private String report;
                private String state;
                private String type;

                public String getEid() {
                    return eid;
                }

                public String getHead() {
                    return head;
                }

                public String getName() {
                    return name;
                }

                public String getReport() {
                    return report;
                }

                public String getState() {
                    return state;
                }

                public String getType() {
                    return type;
                }
            }
        }

        /**
         * The order's expert, shaped like TuiEntity but with state instead of kind, and with
         * private fields behind getters.
         */
        public static class ExpertEntity {
            private String id;
            private String head_img;
            private String name;
            private String honors;
            private String state;

            public String getId() {
                return id;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getName() {
                return name;
            }

            public String getHonors() {
                return honors;
            }

            public String getState() {
                return state;
            }
        }

        /**
         * One comment: its id, author fields, addtime, zan count as text, the text in context, and
         * an optional reply.
         */
        public static class CommentEntity {
            private String id;
            private String head_img;
            private String nikename;
            private String user_id;
            private String user_name;
            private String addtime;
            private String zan;
            private String context;
            /**
             * A String flag kept beside the reply object; the reply reference can still be null,
             * so check reply itself before reading from it.
             */
            private String is_reply;
            private ReplyEntity reply;

            public String getId() {
                return id;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getNikename() {
                return nikename;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getZan() {
                return zan;
            }

            public String getContext() {
                return context;
            }

            public String getIs_reply() {
                return is_reply;
            }

            public ReplyEntity getReply() {
                return reply;
            }

            /**
             * The answer to a comment: its text and the replier's nikename and user_name.
             */
            public static class ReplyEntity {
                private String context;
                private String nikename;
                private String user_name;

                public String getContext() {
                    return context;
                }

                public String getNikename() {
                    return nikename;
                }

                public String getUser_name() {
                    return user_name;
                }
            }
        }

        /** A recommended expert. */
        public static class TuiEntity {
            /**
             * Public fields with no getters, read directly; each stays null until assigned.
             */
            public String id;
            public String head_img;
            public String name;
            public String honors;
            public String kind;
        }

        /** The ad under the order: type expert, order, identifyActivity, info or url; id is the target (the address for url). */
        public static class AdEntity {
            public String type;
            public String id;
            public String name;
            public String url;
        }
    }
}
