/*
 * Turns list clicks into actions on FreshNewsf. A click one past the last item reloads news. A
 * click on a qualifying item posts a 931 message so the handler marks it read, then opens its
 * detail. Rows are shown in reverse, so position p maps to newsList index size - 1 - p.
 */
package com.fx678.finace.fragments;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.fx678.finace.data.FreshNew;

class FreshNewsItemClickListener implements AdapterView.OnItemClickListener {
    final FreshNewsf owner;

    FreshNewsItemClickListener(FreshNewsf owner) {
        this.owner=owner;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            // With 5 items, position 5 is the row after the last item and calls refreshNews.
            if (owner.newsList.size() > 0 && owner.newsList.size() == position) {//数据长度一致，表示到底了
                owner.refreshNews();
            } else {
                // Only items whose id is 18 characters long and whose type isn't 118 open. For
                // example, with 5 items, position 0 selects index 4.
                if (owner.newsList.size() > 0 && owner.newsList.size() > position &&
                        owner.newsList.get(owner.newsList.size() - 1 - position).getNewsid().length() == 18
                        && owner.newsList.get(owner.newsList.size() - 1 - position).getNewstype() != 118) {
                    // The read mark is queued through the handler before the detail opens.
                    Message message = owner.handler.obtainMessage();
                    message.what = 931;
                    message.obj = owner.newsList.get(owner.newsList.size() - 1 - position).getNewsid();
                    owner.handler.sendMessage(message);

                    FreshNew fn = owner.newsList.get(owner.newsList.size() - 1 - position);
                    if (!"".equals(fn.getNewsid())) {
                        owner.openNewsDetail(fn.getNewsid(), fn.getNewstitle(), fn.getPublishtime(), "");
                    }

                }
            }
        } catch (Exception e) {
            // Any exception, such as a null id, is printed and the click does nothing more.
            e.printStackTrace();
        }
    }
}
