/*
 * Callback given the item chosen in a menu, as PopupMenus uses.
 */
package com.ixvenex.egliseshalom.listener;

import android.view.MenuItem;

public interface MenuItemListener {
    void onMenuItemSelected(MenuItem menuItem);
}
