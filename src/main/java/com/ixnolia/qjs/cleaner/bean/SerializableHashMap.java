package com.ixnolia.qjs.cleaner.bean;

import com.ixnolia.qjs.cleaner.clean.bean.JunkGroup;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Wraps the junk group map in a Serializable object; serialization succeeds only if JunkGroup and
 * everything it holds are Serializable too.
 */
public class SerializableHashMap implements Serializable {

    private HashMap<Integer, JunkGroup> map;

    public HashMap<Integer, JunkGroup> getMap() {
        return map;
    }

    public void setMap(HashMap<Integer, JunkGroup> map) {
        this.map = map;
    }

}
