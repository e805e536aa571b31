/*
 * Gson target for the VIP plan list. Each DataBean carries a type code, the price and the price
 * before discount, all as strings. selected is the only mutable field, and its setter lets the
 * parsed objects record which plan is chosen.
 */
package com.galnero.discoveryou.bean;

import java.util.List;

/**
 * VIP plans.
 */
public class MealBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /** "1" month, "2" quarter, "3" half a year, "4" year. */
        private String type;
        private String amount;
        private String original_amount;
        private int selected;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getAmount() {
            return amount;
        }

        public String getOriginal_amount() {
            return original_amount;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }
    }
}
