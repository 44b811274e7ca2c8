/*
 * Mirrors one named SharedPreferences file into a second store kept in a directory under external
 * storage. The constructor reads the "t" stamps (or "t2" in bidirectional mode) from both sides,
 * copies the whole content of one side over the other, and stamps "t2" when needed. putString and
 * remove write into two editors that c() creates lazily, and the changes reach disk only when
 * commit() runs. commit() stamps "t", commits both editors and reopens the external store.
 * getString reads the local file first and falls back to the external copy.
 */
package com.ta.utdid2.c.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.ta.utdid2.b.a.i;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class c {

    /* ------------------------------ fields ------------------------------- */
    private String e        = "";
    private String f      = "";

    private boolean g  = false;
    /**
     * h is set when external storage is mounted in either mode, and i_3 only when it is mounted
     * writable; c() creates the external editor only when i_3 holds.
     */
    private boolean h  = false;
    private boolean i_3  = false;

    private boolean j     = false;// 是否双向同步
    /**
     * Local preferences; after each copy into them and in commit() a fresh getSharedPreferences
     * call replaces this reference.
     */
    private SharedPreferences a = null;
    /**
     * External store from a_9.a(e, 0); it is reopened after every copy into it and after commit().
     */
    private b a_5  = null;
    
    /**
     * Pending editors, created once by c() and reused for every later put, remove and commit.
     */
    private SharedPreferences.Editor a_6 = null;
    private b.a_2 a_8 = null;

    private Context mContext = null;
    /**
     * Set as a side effect of a(String) from the external directory path; commit() uses it to
     * reopen a_5.
     */
    private d a_9 = null;

    /**
     * Keeps a local SharedPreferences file and a copy on external storage in sync.
     */
    public c(Context paramContext, String subDir, String paramName, boolean keepLocal, boolean enableBidirectional) {

        this.g        = keepLocal;
        this.j    = enableBidirectional;
        this.e             = paramName;
        this.f           = subDir;
        this.mContext         = paramContext;

        // Get local SharedPreferences
        long local_timestamp  = 0;
        // With a null context, a stays null and the local stamp stays 0, and the external side is
        // skipped too, because the check below also needs a context.
        if (paramContext != null) {
            this.a   =  paramContext.getSharedPreferences(paramName, 0);
            local_timestamp = this.a.getLong("t", 0);
        }

        // Get external SharedPreferences
        long external_timestamp = 0;
        String status = null;
        
        // A failure here leaves status null, which goes through the i.a branch below and sets both
        // flags false.
        try{
            status = android.os.Environment.getExternalStorageState();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (i.a(status)) {
            this.i_3 = false;
            this.h = false;
        } else {
            if (status.equals(android.os.Environment.MEDIA_MOUNTED)) {
                this.h = true;
                this.i_3 = true;
            } else if (status.equals(android.os.Environment.MEDIA_MOUNTED_READ_ONLY)) {
                this.h = true;
                this.i_3 = false;
            } else {
                this.h = false;
                this.i_3 = false;
            }
        }

        // The external side is synced only when storage is mounted in either mode, a context
        // exists and i.a(f) does not hold.
        if ((this.h || this.i_3) && paramContext != null && !i.a(this.f)) {
            // sdcard ready, try to create provider for it
            this.a_9 = this.a(this.f);
            if (this.a_9 != null) {
                try {
                    this.a_5 = this.a_9.a(paramName, 0);
                    external_timestamp = this.a_5.getLong("t", 0);        
    
                    // Example: local t=500 and external t=300 copies local over external; 300
                    // against 500 copies external over local; equal stamps, including both 0 on a
                    // first run, copy local over external.
                    if (!enableBidirectional) {
                        if (local_timestamp > external_timestamp) {
                            this.a(this.a, this.a_5);
                            this.a_5 = this.a_9.a(paramName, 0);
                        } else if (local_timestamp < external_timestamp) {
                            this.a(this.a_5, this.a);
                            this.a = this.mContext.getSharedPreferences(paramName, 0);
                        } else if (local_timestamp == external_timestamp) {
                            this.a(this.a, this.a_5);
                            this.a_5 = this.a_9.a(paramName, 0);
                        }
                    } else {// 双向同步以时间戳判断新旧
                        // The store with the smaller non-zero "t2" is the source: local 100 and
                        // external 200 copies local over external. A zero stamp means that side
                        // was never stamped, so the other side wins. Equal stamps copy local over
                        // external. Any exception in this block is dropped and construction goes
                        // on to the stamping step.
                        local_timestamp = this.a.getLong("t2", 0);
                        external_timestamp = this.a_5.getLong("t2", 0);
                        if (local_timestamp < external_timestamp && local_timestamp>0) {
                            this.a(this.a, this.a_5);
                            this.a_5 = this.a_9.a(paramName, 0);
                        } else if (local_timestamp > external_timestamp && external_timestamp>0) {
                            this.a(this.a_5, this.a);
                            this.a = this.mContext.getSharedPreferences(paramName, 0);
                        } else if (local_timestamp==0 && external_timestamp>0) {
                            this.a(this.a_5, this.a);
                            this.a = this.mContext.getSharedPreferences(paramName, 0);
                        } else if (external_timestamp==0 && local_timestamp>0) {
                            this.a(this.a, this.a_5);
                            this.a_5 = this.a_9.a(paramName, 0);
                        } else if (local_timestamp == external_timestamp) {
                            this.a(this.a, this.a_5);
                            this.a_5 = this.a_9.a(paramName, 0);
                        }    
                    }
                } catch(Exception ex) {
                }
            }
        }
        
        // Stamp both stores with "t2" unless they already agree on a non-zero timestamp
        if (local_timestamp == external_timestamp 
                && (local_timestamp !=0 || external_timestamp !=0)) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // In one-way mode both stores get "t2" set to now whenever the compared stamps differ or
        // are both 0. In bidirectional mode this happens only when neither store had a "t2", so an
        // existing stamp is kept.
        if (this.j ==false || (this.j && (local_timestamp == 0 && external_timestamp == 0))) {
            if (this.a != null) {
                SharedPreferences.Editor ed2 = this.a.edit();
                ed2.putLong("t2", currentTimeMillis);
                ed2.commit();
            }
            try {
                // The external write sits in its own try, so a failure there does not affect the
                // local stamp, which is already committed.
                if (this.a_5 != null) {
                    b.a_2 editor = this.a_5.a();
                    editor.a("t2", currentTimeMillis);
                    editor.commit();
                }
            } catch(Exception ex) {
            }
        }
    }
    
    /**
     * Opens the external store in the given directory below external storage.
     *
     * @return the external store, or null when external storage has no root directory
     */
    private d a(String subDir) {
        d ep = null;
        File extenalDir = this.a_5(subDir);
        if(extenalDir != null){
            // Also assigns a_9, which later reopens in commit() rely on.
            ep = this.a_9 = new d(extenalDir.getAbsolutePath());
        }
        
        return ep;
    }

    /**
     * @param subDir directory name below the external storage root
     * @return the directory, created if missing, or null when there is no external storage root
     */
    private File a_5(String subDir) {
        File extenalDir = null ; 
        File rootdir = android.os.Environment.getExternalStorageDirectory();
        if(rootdir!=null){            
            // Example: root "/sdcard" and subDir "abc" give "/sdcard/abc", and missing directories
            // are created with mkdirs.
            extenalDir = new File(String.format("%s%s%s", rootdir.getAbsolutePath(),
                            File.separator, subDir));
            if (!extenalDir.exists()) {
                extenalDir.mkdirs();
            }
        }
        return extenalDir;
    }

    /**
     * Replaces the content of the external store with the local values.
     */
    @SuppressWarnings("unchecked")
    private void a(SharedPreferences src, b dest) {
        if (src == null || dest == null) {
            return;
        }
        b.a_2 ed = dest.a();
        if (ed == null) {
            return;
        }
        // Every String, Integer, Long, Float and Boolean entry of src goes into the editor; other
        // value types such as string sets are skipped. Nothing is stored until the commit at the
        // end.
        ed.b();
        Map.Entry localEntry;
        String key;
        Object value;
        Iterator localIterator = src.getAll().entrySet().iterator();
        while (localIterator.hasNext()) {
            localEntry = (Map.Entry) localIterator.next();
            key = (String) localEntry.getKey();
            value = localEntry.getValue();
            if (value instanceof String) {
                ed.a(key, (String) value);
            } else if (value instanceof Integer) {
                ed.a(key, ((Integer) value).intValue());
            } else if (value instanceof Long) {
                ed.a(key, ((Long) value).longValue());
            } else if (value instanceof Float) {
                ed.a(key, ((Float) value).floatValue());
            } else if (value instanceof Boolean) {
                ed.a(key, ((Boolean) value).booleanValue());
            }
        }

        ed.commit();
    }

    /**
     * Replaces the content of the local preferences with the external values.
     */
    @SuppressWarnings("unchecked")
    private void a(b src, SharedPreferences dest) {
        if (src == null || dest == null) {
            return;
        }
        SharedPreferences.Editor ed = dest.edit();
        if (ed == null) {
            return;
        }
        
        // Clearing first drops keys held only locally, including "t", unless src has them too;
        // only the five copied value types survive.
        ed.clear();
        
        Map.Entry localEntry;
        String key;
        Object value;
        Iterator localIterator = src.getAll().entrySet().iterator();
        while (localIterator.hasNext()) {
            localEntry = (Map.Entry) localIterator.next();
            key = (String) localEntry.getKey();
            value = localEntry.getValue();
            if (value instanceof String) {
                ed.putString(key, (String) value);
            } else if (value instanceof Integer) {
                ed.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                ed.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                ed.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                ed.putBoolean(key, (Boolean) value);
            }
        }

        ed.commit();
    }

    /**
     * Asks a_5.a_5(); when that returns false, commit() runs and flushes both pending editors.
     * Because c() and getString call this, a read or a write may trigger a commit.
     */
    private boolean b() {
        boolean ret = false;
        
        if (this.a_5 != null) {
            ret = this.a_5.a_5();
            if (ret == false) {
                this.commit();
            }
        }
        
        return ret;
    }

    /**
     * Creates the local and, when external storage is writable, the external editor.
     */
    private void c() {
        if (this.a_6 == null && this.a!=null) {
            this.a_6 = this.a.edit();
        }

        // The external editor is created only if storage was writable at construction and the
        // external store was opened.
        if (this.i_3 && this.a_8==null && this.a_5!=null) {
            this.a_8 = this.a_5.a();
        }
        
        this.b();
    }

    public void putString(String key, String value) {
        // Key "t" is reserved for the stamp that commit() writes, so callers cannot set or remove
        // it; keys for which i.a holds are ignored as well. The value stays pending until
        // commit().
        if (i.a(key) || key.equals("t")) {
            return;
        }
        this.c();

        if (this.a_6 != null) {
            this.a_6.putString(key, value);
        }
        if (this.a_8 != null) {
            this.a_8.a(key, value);
        }
    }

    public void remove(String key) {
        if (i.a(key) || key.equals("t")) {
            return;
        }
        this.c();

        if (this.a_6 != null) {
            this.a_6.remove(key);
        }
        if (this.a_8 != null) {
            this.a_8.a(key);
        }
    }
    
    public boolean commit() {
        long timestamp = System.currentTimeMillis();
        boolean ret = true;

        if (this.a_6 != null) {
            // "t" is written only in one-way mode, where the next construction compares it to
            // choose the copy direction.
            if (this.j == false && this.a!=null) {
                this.a_6.putLong("t", timestamp);
            }
            boolean ret2 = this.a_6.commit();
            if (ret2 == false) {
                ret = false;
            }
        }

        // Reopens the local preferences so later reads go through a fresh reference.
        if (this.a != null && this.mContext!=null) {
            this.a = this.mContext.getSharedPreferences(this.e, 0);
        }
        
        String status = null;
        try{
            status = android.os.Environment.getExternalStorageState();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!i.a(status)) {
            if (status.equals(android.os.Environment.MEDIA_MOUNTED)) {
                // When the external store could not be opened before, it is opened now, filled by
                // a full copy in the configured direction, and given a new editor.
                if (this.a_5 == null) {
                    d provider = this.a(this.f);
                    if (provider != null) {
                        this.a_5 = provider.a(this.e, 0);
                        if (this.j == false) {
                            this.a(this.a, this.a_5);
                        } else {
                            this.a(this.a_5, this.a);
                        }
                        this.a_8 = this.a_5.a();
                    }
                } else if (this.a_8 != null) {
                    boolean ret2 = this.a_8.commit();
                    if (ret2 == false) {
                        ret = false;
                    }
                }
            }

            // Reopens the external store after the commit, also when storage is read-only but a
            // store already existed.
            if (status.equals(android.os.Environment.MEDIA_MOUNTED)
                    || (status.equals(android.os.Environment.MEDIA_MOUNTED_READ_ONLY) && this.a_5 != null)) {
                try {
                    if(this.a_9 != null){
                        this.a_5 = this.a_9.a(this.e, 0);
                    }
                } catch (Exception e) {
                }
            }
        }

        return ret;
    }

    public String getString(String key) {
        this.b();
        
        String ret = null;

        // Local value first; if i.a holds for it, the external copy is asked, and without either
        // store the result is "".
        if (this.a != null) {
            ret = this.a.getString(key, "");
            if (i.a(ret)==false) {
                return ret;
            }
        }

        if (this.a_5 != null) {
            ret = this.a_5.getString(key, "");
            return ret;
        }

        return "";
    }
}
