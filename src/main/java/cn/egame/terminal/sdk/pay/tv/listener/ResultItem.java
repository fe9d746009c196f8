package cn.egame.terminal.sdk.pay.tv.listener;

/**
 * One element of a ResultListener's list.
 */
public class ResultItem {
}
