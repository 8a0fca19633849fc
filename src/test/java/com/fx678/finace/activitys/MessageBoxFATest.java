/*
 * Seeds three price alerts into the alert table and opens the message box. It checks that the box
 * lists them newest first. It then deletes one row, and after that all rows, through the list's
 * context menu.
 */
package com.fx678.finace.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.fx678.finace.data.AlertMsg;
import com.fx678.finace.database.AlertMsgDao;
import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageBoxFATest {

    @Test
    public void listsMessagesAndDeletesOneOrAll() {
        AlertMsgDao dao = new AlertMsgDao(RuntimeEnvironment.getApplication());
        for (String title : new String[] {"[现货黄金],最新1300.00", "[现货白银],最新17.000", "[欧元美元],最新1.1000"}) {
            AlertMsg msg = new AlertMsg();
            msg.setTitle(title);
            msg.setMsg("涨跌幅0.50%,高于设置的1290");
            msg.setTime("06/01 10:00:00");
            msg.setAlerttype("0");
            dao.insert(msg);
        }
        // Closes this helper's connection before the screen opens its own.
        dao.close();

        MessageBoxFA box = Robolectric.buildActivity(MessageBoxFA.class).setup().get();
        ListView list = (ListView) box.findViewById(R.id.newslistview);
        // Lays out the rows so getChildAt returns them.
        shadowOf(list).populateItems();
        assertEquals(3, list.getCount());
        View first = list.getChildAt(0);
        // The last of the three inserted comes first.
        assertEquals("[欧元美元],最新1.1000", ((TextView) first.findViewById(R.id.title_tv)).getText().toString());

        // long press on the second row, then the menu's items 0 (delete) and 1 (delete all)
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        // The menu is built by hand and filled through the list's own context-menu creator. Its
        // items are then passed to the activity, which routes context-menu selections to its
        // context item handler.
        ContextMenuBuilder menu = new ContextMenuBuilder(box);
        list.createContextMenu(menu);
        box.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menu.findItem(0));
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        // Deleting the middle row leaves 欧元美元 first and 现货黄金 second.
        assertEquals("[现货黄金],最新1300.00", ((TextView) list.getChildAt(1).findViewById(R.id.title_tv)).getText().toString());

        box.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menu.findItem(1));
        assertEquals(0, list.getCount());
    }
}
