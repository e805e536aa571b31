/*
 * Gson target for a track's stay points, each with an address, a duration and start and end times.
 * All four come as strings, so any arithmetic on duration or times needs parsing first. points is
 * null when the answer has no such key.
 */
package com.galnero.discoveryou.bean;

import java.util.List;

/**
 * Stay points of a track.
 */
public class TrackBean {
    private List<PointsBean> points;

    public List<PointsBean> getPoints() {
        return points;
    }

    public static class PointsBean {
        private String addr;
        private String duration;
        private String start_time;
        private String end_time;

        public String getAddr() {
            return addr;
        }

        public String getDuration() {
            return duration;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
