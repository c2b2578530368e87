/*
 * Base activity that asks before leaving on the back key. The first press, with repeat count 0,
 * opens a dialog that can't be dismissed by touch. "是" finishes the activity and "否" just closes
 * the dialog.
 */
package com.sollavan.zt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public class MyActivity extends Activity {
     @Override
     public void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
  System.out.println("father....oncreate");
     }
@Override   
public boolean onKeyDown(int keyCode, KeyEvent event) {   
    // Held-key repeats have a repeat count above 0 and go to the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {   
        AlertDialog.Builder builder = new AlertDialog.Builder(this);   
        builder.setMessage("确定要退出客户端吗?")   
               .setCancelable(false)   
               .setTitle("信息确认")   
               .setPositiveButton("是", new DialogInterface.OnClickListener() {   
                public void onClick(DialogInterface dialog, int id) {   
                      finish();
                   }   
               })   
               .setNegativeButton("否", new DialogInterface.OnClickListener() {   
                    public void onClick(DialogInterface dialog, int id) {   
                         dialog.cancel();   
                   }   
               });   
        builder.show();   
        // Returning true consumes the press, so the system does not finish the activity on its
        // own.
        return true;   
    } else {   
        return super.onKeyDown(keyCode, event);   
    }   
}   

}
