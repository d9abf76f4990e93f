/*
 * Callback contract through which a TagView is handed to whoever implements back.
 */
package com.syvilin.tagcloud;

public interface BackTagListeon {
    /**
     * 获取选种的标签view
     */
    public void back(TagView sv);

}
