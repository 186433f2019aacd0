/*
 * Stand-in for the Qiniu upload SDK's FixedZone (no Qiniu cloud here): a named storage region.
 */
package com.qiniu.android.common;

public final class FixedZone extends Zone {
    public static final FixedZone zone0 = new FixedZone("z0");

    private final String name;

    private FixedZone(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
