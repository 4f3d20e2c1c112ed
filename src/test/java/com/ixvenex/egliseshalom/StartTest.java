/*
 * Opens the main activity through AppTest and checks that the four tab labels read, in order,
 * Live, Library, Latest and Shop, and that the pager has one page per tab.
 */
package com.ixvenex.egliseshalom;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void launcherShowsFourLabelledTabs() {
        String labels = "";
        for (int id : new int[]{R.id.tvLive, R.id.tvLibrary, R.id.tvLatest, R.id.tvShop}) {
            labels += ((TextView) activity.findViewById(id)).getText() + " ";
        }
        assertEquals("Live Library Latest Shop ", labels);
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.view_pagger)).getAdapter().getCount());
    }
}
