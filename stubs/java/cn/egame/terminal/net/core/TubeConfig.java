// Stand-in for the outside egame network library "Tube" (not served by any registry): the settings given to
// FastTube.init.
package cn.egame.terminal.net.core;

public class TubeConfig {

	private final boolean debugable;

	private TubeConfig(Builder builder) {
		this.debugable = builder.debugable;
	}

	public boolean isDebugable() {
		return debugable;
	}

	public static class Builder {
		private boolean debugable;

		public Builder setDebugable(boolean debugable) {
			this.debugable = debugable;
			return this;
		}

		public TubeConfig create() {
			return new TubeConfig(this);
		}
	}
}
