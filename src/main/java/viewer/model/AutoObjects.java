/*
 * Keeps one process-wide list of AutoNetObject items, created lazily in getInstance with a second
 * check under the class lock. destroy empties the list and drops it, so the next getInstance
 * returns a new empty list.
 */
package viewer.model;

import java.util.ArrayList;

import tw.com.sellania.autonet.AutoNetObject;

public class AutoObjects extends ArrayList<AutoNetObject> {
    private static AutoObjects instance = null;

    public static AutoObjects getInstance() {
        if (instance == null) {
            synchronized (AutoObjects.class) {
                if (instance == null) {
                    instance = new AutoObjects();
                }
            }
        }
        return instance;
    }

    public static void destroy() {
        if (instance != null) {
            instance.clear();
        }
        instance = null;
    }
}
