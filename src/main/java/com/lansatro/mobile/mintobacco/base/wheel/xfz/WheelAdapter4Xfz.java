package com.lansatro.mobile.mintobacco.base.wheel.xfz;

/**
 *         功能：
 *         Wheel adapter interface.
 */
public interface WheelAdapter4Xfz {
    
    /**
     * Gets items count
     */
    int getItemsCount();
    
    /**
     * Gets a wheels item by index.
     * 
     * @param index
     *            the item index
     * @return the wheel item text or null
     */
    String getItem(int index);
    
    /**
     * Gets maximum item length. It is used to determine the wheel width. If -1
     * is returned there will be used the default wheel width.
     */
    int getMaximumLength();
}
