// Stand-in for the outside KXQP virtual-app engine (not served by any registry): the Application base class
// the engine asks its host app to extend. The stand-in engine needs no process set-up, so it adds nothing.
package com.galtenor.kxqp;

import android.app.Application;

public class KXQPApplication extends Application {
}
