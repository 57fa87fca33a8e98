/*
 * Plain holder for one ad answer: an optional Record with a type number, a click URL and a title,
 * filled by ADSplashService's parser.
 */
package com.garsator.model;

/**
 * An advertisement slot's answer: its record, or none.
 */
public class AdTypeInfo {
    /**
     * Stays null when the answer has no "record" object, so callers check it before reading the
     * fields.
     */
    private Record record;

    public Record getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    public static class Record {
        private int adtype;
        private String clickurl;
        private String title;

        public int getAdtype() {
            return adtype;
        }

        public void setAdtype(int adtype) {
            this.adtype = adtype;
        }

        public String getClickurl() {
            return clickurl;
        }

        public void setClickurl(String clickurl) {
            this.clickurl = clickurl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
