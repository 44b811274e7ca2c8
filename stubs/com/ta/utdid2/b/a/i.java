/*
 * Stand-in for a class of the UTDID SDK (com.ta.utdid2; not served by any registry), written from
 * its one caller, com.ta.utdid2.c.a.c: a string check.
 */
package com.ta.utdid2.b.a;

public class i {

    /** True for null or "". */
    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }
}
