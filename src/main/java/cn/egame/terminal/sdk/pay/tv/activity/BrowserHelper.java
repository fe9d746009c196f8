/*
 * Holds no state: the constructor accepts a browser activity and discards it.
 */
package cn.egame.terminal.sdk.pay.tv.activity;

import com.branovex.tv.webview.EgameBrowserActivity;

final class BrowserHelper
{
  BrowserHelper(EgameBrowserActivity activity)
  {
  }
}
