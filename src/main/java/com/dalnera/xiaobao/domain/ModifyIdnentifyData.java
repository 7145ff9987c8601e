/*
 * Holds one order being edited, read through getters; only note, jb_type and photo have setters,
 * so those three are what the edit screen can change in place. Both picture lists are kept side by
 * side so the edited photo list and the server's original can be compared.
 */
package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * 待修改的鉴定单: the order as the modify screen edits it. photo is the list being edited;
 * original is the server's list as it was.
 */
public class ModifyIdnentifyData {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String phone;
        private String kind;
        private String is_public;
        private String specify_expert_id;
        private String note;
        private String jb_type;
        private String serve_open;
        private String serve_price;
        private String expert_from;
        private List<String> original;
        private List<String> photo;

        public String getPhone() {
            return phone;
        }

        public String getKind() {
            return kind;
        }

        public String getIs_public() {
            return is_public;
        }

        public String getSpecify_expert_id() {
            return specify_expert_id;
        }

        public String getNote() {
            return note;
        }

        /**
         * Replaces the note on this object only; the caller decides when the edited order is sent.
         */
        public void setNote(String note) {
            this.note = note;
        }

        public String getJb_type() {
            return jb_type;
        }

        public void setJb_type(String jb_type) {
            this.jb_type = jb_type;
        }

        public String getServe_open() {
            return serve_open;
        }

        public String getServe_price() {
            return serve_price;
        }

        public String getExpert_from() {
            return expert_from;
        }

        /**
         * Returns the stored list itself, so a caller that modifies it also changes the kept
         * server copy.
         */
        public List<String> getOriginal() {
            return original;
        }

        public List<String> getPhoto() {
            return photo;
        }

        /**
         * Swaps only the photo reference; original keeps its list, so after this call the two can
         * differ.
         */
        public void setPhoto(List<String> photo) {
            this.photo = photo;
        }
    }
}
