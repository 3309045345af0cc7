/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.midalor.map;

public final class Manifest { 
    public static final class permission {
        public static final String MAPS_RECEIVE="com.midalor.map.permission.MAPS_RECEIVE";
    }
}
