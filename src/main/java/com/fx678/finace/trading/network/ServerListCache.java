/*
 * Downloads the trading server list in the background and mirrors it into the "fx678.trading"
 * shared preferences. startSave stores the caller's context, and the task's onPreExecute then uses
 * it on the UI thread to open the preferences. doInBackground fetches the list, parses it and
 * writes it out. Stored data is replaced only when the parsed list is non-empty.
 */
package com.fx678.finace.trading.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.fx678.finace.trading.storage.ServerInfo;
import com.fx678.finace.trading.storage.ServerItem;
import com.fx678.finace.utils.NetworkUtils;
import com.fx678.finace.utils.NewsJsonParser;
import com.fx678.finace.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ServerListCache {

    private Context context;

    public void startSave(Context context) {
        this.context = context;

        SaveServersTask task = new SaveServersTask();
        // From Honeycomb on, plain execute runs tasks one at a time on a shared serial executor,
        // so the thread pool lets this task run alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null, (Void) null);
        } else {
            task.execute((Void) null, (Void) null);
        }
    }

    public class SaveServersTask extends AsyncTask<Void, Void, Void> {

        private SharedPreferences.Editor editor;
        private NetworkUtils networkUtils;
        private NewsJsonParser parser;

        public SaveServersTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // These fields are set on the UI thread before doInBackground runs, and saveAll
            // depends on all of them.
            SharedPreferences sharedPreferences = context.getSharedPreferences("fx678.trading", Context.MODE_MULTI_PROCESS);
            editor = sharedPreferences.edit();
            parser = new NewsJsonParser();
            networkUtils = new NetworkUtils();
        }

        protected Void saveAll(Void... params) {
            try {
                String response = networkUtils.requestServerList(TimeUtils.getServerTime(context));
                List<ServerInfo> servers = parser.parseServers(response);

                if (servers.size() > 0 ) {
                    // The clear is committed at once, but the new entries are written only by the
                    // final commit, so an exception inside the loop leaves the preferences empty.
                    editor.clear().commit();
                    editor.putInt("servernumber", servers.size());
                    // Example: server "A" at index 0 with one item keyed "k" writes
                    // simutrading_excode0, simutrading_excodeA, simutrading_name0,
                    // simutrading_nameA, simutrading_ipA, servernumberA=1, "A0"="k" and
                    // "Ak"=value. Index keys allow enumeration up to servernumber, and code keys
                    // allow direct lookup.
                    for(int i = 0 ; i < servers.size() ;i++){
                        editor.putString("simutrading_excode" + i, servers.get(i).getCode());
                        editor.putString("simutrading_excode" + servers.get(i).getCode(), servers.get(i).getCode());
                        editor.putString("simutrading_name" + i, servers.get(i).getName());
                        editor.putString("simutrading_name" + servers.get(i).getCode(), servers.get(i).getName());
                        editor.putString("simutrading_ip" + servers.get(i).getCode(), servers.get(i).getIp());

                        ArrayList<ServerItem> items = servers.get(i).getItems();
                        editor.putInt("servernumber" + servers.get(i).getCode(), items.size());
                        for(int j = 0 ; j < items.size() ;j++){
                            editor.putString(servers.get(i).getCode() + j, items.get(j).getKey());
                            editor.putString(servers.get(i).getCode() + items.get(j).getKey(), items.get(j).getValue());
                        }
                    }
                    editor.commit();
                }


            } catch (Exception e) {
                // errors are ignored
            }
            return null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return saveAll(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            finishSave(result);
        }

        /**
         * Only delegates to the base onPostExecute; nothing else happens after the save.
         */
        protected void finishSave(Void result) {
            super.onPostExecute(result);
        }
    }
}
