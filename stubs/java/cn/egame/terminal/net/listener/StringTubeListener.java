// Stand-in for the outside egame network library "Tube" (not served by any registry): the listener of one
// request whose response is text. doInBackground parses it on the worker thread; onSuccess / onFailed run on
// the Android main thread.
package cn.egame.terminal.net.listener;

public interface StringTubeListener<T> extends TubeListener<String, T> {
}
