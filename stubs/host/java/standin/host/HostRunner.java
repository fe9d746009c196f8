// Runs a class under Robolectric, the Android host here, with the stand-in server started once per JVM
// outside the sandbox (package standin.server is shared with the sandbox, so tests see the same server state),
// on a TV's framework configuration (not in touch mode).
package standin.host;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import standin.server.StandInServer;

public class HostRunner extends RobolectricTestRunner {

	public HostRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		StandInServer.start();
	}

	/**
	 * The device's shared storage is mounted from boot on, so the app's start already sees it. Each test is a new
	 * process: the app-local broadcast manager (a static of the support library) starts empty, so the app's start
	 * registers its receivers once, not beside the previous test's.
	 */
	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		sandbox.bootstrappedClass(ShadowEnvironment.class).getMethod("setExternalStorageState", String.class).invoke(null, "mounted");
		Field local = sandbox.bootstrappedClass(LocalBroadcastManager.class).getDeclaredField("mInstance");
		local.setAccessible(true);
		local.set(null, null);
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("standin.server").build();
	}

	/**
	 * A TV's framework configuration (robolectric.properties names it for every run): config_defaultInTouchMode is
	 * false, so a view not yet in a window (as in an activity's onCreate) is not in touch mode either and takes the
	 * focus a remote control's screen asks for.
	 */
	@Implements(Resources.class)
	public static class TvResources extends ShadowResources {
		@RealObject
		private Resources real;

		@Implementation
		public boolean getBoolean(int id) {
			return id != com.android.internal.R.bool.config_defaultInTouchMode && reflector(DirectResources.class, real).getBoolean(id);
		}

		@ForType(Resources.class)
		interface DirectResources {
			@Direct
			boolean getBoolean(int id);
		}
	}
}
