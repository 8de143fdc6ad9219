/*
 * Runs a script in a WebView and blocks until the page reports a value back through setValue,
 * which turns an asynchronous evaluation into a call that returns a string. getJSValue makes a
 * fresh latch, evaluates the script and waits on it. setValue stores returnValue and releases that
 * latch, so both methods share these two fields.
 */
package com.talmezo.mobile;

import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MMSynchronousJavascriptInterface
{
    public CountDownLatch latch = null;
    public String returnValue;

    public static final String interfaceName = "mmMobileSDK";

    public MMSynchronousJavascriptInterface() {
    }

    /**
     * The method is synchronized, so a second caller cannot replace the latch while the first is
     * waiting. setValue is not synchronized and can still run while the lock is held.
     */
    public synchronized String getJSValue(WebView webView, String function)
    {
      latch = new CountDownLatch(1);
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
       {
          // The callback is null because the value arrives through setValue, not through the
          // script's own return value.
          webView.evaluateJavascript(function, null);

           try
           {
               // The wait lasts at most one second. Its boolean result is ignored, so on timeout
               // the call returns whatever returnValue already holds.
               latch.await(1, TimeUnit.SECONDS);
               String retVal = returnValue;
               returnValue = "";
               return retVal;
           }
           catch (InterruptedException e)
           {
              MMMobile.logMessage("JAVASCRIPT: waiting error:" + e.getLocalizedMessage());
              return "";
           }
       }
       else
       {
         return "";
       }
    }

    @JavascriptInterface
    public void setValue(String result)
    {
      // The JavaScript value undefined, or a null value, is reported as "".
      if(result == null || result.equals("undefined"))
      {
         this.returnValue = "";
      }
      else {
         this.returnValue = result;
      }
      try
      {
        this.latch.countDown(); // Hand Off!  Notify the waiter that the value is now available - return off it
      }
      catch (Exception ex)
      {
          MMMobile.logMessage("JAVASCRIPT: setValue error" + ex.getLocalizedMessage());
      }
    }
}
