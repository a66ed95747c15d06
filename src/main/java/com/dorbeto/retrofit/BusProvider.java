/*
 * Keeps one static Otto Bus shared by every caller that posts or subscribes.
 */
package com.dorbeto.retrofit;

import com.squareup.otto.Bus;

public class BusProvider {

    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }

   }
