package cn.egame.terminal.sdk.pay.tv.activity;

/**
 * Holds no state and no methods, and the constructor argument is ignored.
 */
final class BrowserHelper
{
  BrowserHelper(EgameBrowserActivity paramEgameBrowserActivity)
  {
  }
}
