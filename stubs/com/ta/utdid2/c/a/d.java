/*
 * Stand-in for a class of the UTDID SDK (com.ta.utdid2; not served by any registry), written from
 * its one caller, com.ta.utdid2.c.a.c: opens the preference stores kept in one directory.
 */
package com.ta.utdid2.c.a;

import java.io.File;

public class d {

    private final File dir;

    public d(String dir) {
        this.dir = new File(dir);
    }

    /** The store of that name in the directory; the mode is not used. */
    public b a(String name, int mode) {
        return new b(new File(dir, name + ".prefs"));
    }
}
