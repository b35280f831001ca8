// Working replacement of the web-view resource cache library (not served): its cache types.
package ren.yale.android.cachewebviewlib;

public enum CacheType {
    NORMAL
}
