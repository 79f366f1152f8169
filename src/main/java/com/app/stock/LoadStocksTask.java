/*
 * Runs StockRepository.loadStocks on a background thread. Back on the main thread it marks the
 * repository loaded and dispatches code 882 through ActivityBridge.
 */
package com.app.stock;

import android.os.AsyncTask;

import com.lorsaren.shared.ActivityBridge;

final class LoadStocksTask
   extends AsyncTask<Void, Void, String[]>
{

   final StockRepository owner;

   LoadStocksTask(StockRepository rep)
   {
      super();
      this.owner = rep;
   }

   @Override
   protected final String[] doInBackground(Void... params) 
   {
      owner.loadStocks();
      // No result is passed on, because the repository keeps the parsed list itself.
      return null;
   }

   @Override
   protected final void onPostExecute(String[] result)
   {
      owner.loaded = true;
      // 加载完成后派发消息码 882
      ActivityBridge.dispatchCode(882);
   }      

}
