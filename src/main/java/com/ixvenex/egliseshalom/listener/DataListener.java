package com.ixvenex.egliseshalom.listener;

import java.util.List;

/**
 * Told by a list view model when its rows change; insert true means the items were appended.
 */
public interface DataListener {
    /**
     * items is either the whole list or only the appended items.
     */
    void updateItems(List<?> items, boolean insert);
}
