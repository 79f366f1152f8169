/*
 * Reacts to Wi-Fi state broadcasts, but acts only when Wi-Fi becomes enabled. It then takes the
 * device address saved in WifiPreferences, or reads the MAC through WifiAddressHelper when none is
 * saved. A newly read address is saved, and Wi-Fi is switched off again if the saved state was 0.
 * The resulting address, possibly null, goes into AppConfig.pendingOrderId and is written to the
 * trade log.
 */
package com.lorsaren.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import app.log.Log2.AppLog;
import static app.log.Log2.TradeLogger;
import com.app.stock.AppConfig;

public class WifiStateChangeReceiver
  extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())) {
      // A missing extra reads as 0, which is not WIFI_STATE_ENABLED, so such a broadcast is
      // ignored.
      int wifiState = intent.getIntExtra("wifi_state", 0);
      AppLog.debug("WIFI状态", "wifiState" + wifiState);
      switch (wifiState)
      {
      case WifiManager.WIFI_STATE_ENABLED:
      {
        new WifiConfig();
        WifiPreferences wifiPreferences = new WifiPreferences(context);
        String mac = wifiPreferences.getAddress();
        // A saved address skips the lookup, so the MAC is read and saved only until one read
        // succeeds.
        if (mac == null)
        {
          new WifiAddressHelper();
          mac = WifiAddressHelper.getMacAddress(context);
          if (mac == null)
          {
            mac = null;
          }
          else
          {
            // WifiPreferences records 0 as Wi-Fi originally off, so Wi-Fi is turned back off once
            // the address is captured.
            if (wifiPreferences.getWifiState() == 0)
            {
              new WifiSwitch();
              WifiSwitch.disableWifi(context);
            }
            wifiPreferences.setAddress(mac);
            wifiPreferences.setType("wifi");
            // The remembered state is reset to -1 before saving.
            wifiPreferences.setWifiState(-1);
            wifiPreferences.save();
          }
        }
        // Assigned on every enabled broadcast; it is null when there is neither a saved address
        // nor a successful read.
        AppConfig.pendingOrderId = mac;
        TradeLogger.infoToFile("[Wifi State Receiver] wifi address=" + mac);
        break;
      }
      default: 
        break;
      }
    }
  }
}
