/*
 * Shows a short toast with a custom layout near the bottom of the screen. Each call inflates a new
 * view and Toast. A message equal to the previous one is shown only if the millisecond clock has
 * moved since the last call. A different message is stored in oldMsg and shown.
 */
package com.zenretor.api.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenretor.djs.app.activity.BaseActivity;
import com.lorsaren.qingxidazong.R;

public final class ToastUtil
{
  private static Toast toast = null;

  private static String oldMsg ="";
  private static long oneTime=0;
  private static long twoTime=0;


  public static void show(Context context, String showMsg){

      LayoutInflater inflater = LayoutInflater.from(context);
      View view = inflater.inflate(R.layout.layout_custom_toast,null);
      TextView btn = (TextView) view.findViewById(R.id.register_success);
      toast = new Toast(context);
      toast.setDuration(Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.BOTTOM, 0, (int)context.getResources().getDimension(R.dimen.toast_popup_to_bottom_height));
      btn.setText(showMsg);
      toast.setView(view);


      if (toast == null) {
          toast.show();
          oldMsg = showMsg;
          oneTime = System.currentTimeMillis();
      } else {
          twoTime = System.currentTimeMillis();
          if (oldMsg.equals(showMsg)) {
              if (twoTime - oneTime > 0) {
                  toast.show();
              }
          } else {
              // A null message is stored as "null", so the later oldMsg.equals call does not
              // throw.
              oldMsg = showMsg == null ? "null" : showMsg;
              btn.setText(showMsg);
              toast.show();
          }
          // The timestamp advances on every call, including repeats that were not shown.
          oneTime=twoTime;
      }
  }
}
