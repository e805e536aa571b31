// Stand-in for Baidu's map SDK (a renderer): plain views on a plain surface. The plain map draws no
// location point, so the data is not kept.
package com.baidu.mapapi.map;

public class MyLocationData {
    public static class Builder {
        public Builder accuracy(float accuracy) { return this; }
        public Builder direction(float direction) { return this; }
        public Builder latitude(double latitude) { return this; }
        public Builder longitude(double longitude) { return this; }
        public MyLocationData build() { return new MyLocationData(); }
    }
}
