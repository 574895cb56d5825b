package galrinor.android.nn;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the game's J2ME bridge (javax.microedition) loaded in the sandbox
 * beside the Android classes it extends. Robolectric leaves every javax class to the JVM's own
 * class loader, where MIDlet would extend an Activity the sandbox does not know.
 */
public class GameRunner extends RobolectricTestRunner {
	public GameRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new BridgeConfiguration(new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)));
	}

	private static class BridgeConfiguration extends InstrumentationConfiguration {
		BridgeConfiguration(Builder b) {
			super(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
					b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
					b.classesToNotInstrumentRegex);
		}

		@Override
		public boolean shouldAcquire(String name) {
			return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
		}
	}
}
