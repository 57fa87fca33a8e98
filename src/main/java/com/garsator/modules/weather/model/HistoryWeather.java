package com.garsator.modules.weather.model;

import java.util.List;

/**
 * A city's weather by day.
 */
public class HistoryWeather {

    /** One day: its date, week day and the day's and night's weather. */
    public static class HistoryBean {
        private String date;
        private String week;
        private InfoBean info;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }
    }

    /**
     * The day's and the night's weather; in each list index 0 is the weather type and index 2 the
     * temperature.
     */
    public static class InfoBean {
        private List<String> day;
        private List<String> night;

        public List<String> getDay() {
            return day;
        }

        public void setDay(List<String> day) {
            this.day = day;
        }

        public List<String> getNight() {
            return night;
        }

        public void setNight(List<String> night) {
            this.night = night;
        }
    }
}
