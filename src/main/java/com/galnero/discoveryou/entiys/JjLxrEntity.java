/*
 * Gson target for the emergency-contact list: data holds entries of an id and a phone number in
 * pho, both strings.
 */
package com.galnero.discoveryou.entiys;

import java.util.List;

/**
 * Emergency contacts.
 */
public class JjLxrEntity {
    private List<JjLxrData> data;

    public List<JjLxrData> getData() {
        return data;
    }

    public static class JjLxrData {
        private String id;
        private String pho;

        public String getId() {
            return id;
        }

        public String getPho() {
            return pho;
        }
    }
}
