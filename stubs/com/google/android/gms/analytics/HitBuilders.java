package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the analytics hit builders: EventBuilder collects an event's fields into the map
 * that Tracker.send takes.
 */
public class HitBuilders {

	public static class EventBuilder {
		private final Map<String, String> mParams = new LinkedHashMap<String, String>();

		public EventBuilder setCategory(String category) {
			// Plain key names, unlike the real builder's "&ec"-style parameter keys.
			mParams.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			mParams.put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			mParams.put("label", label);
			return this;
		}

		public EventBuilder setValue(long value) {
			mParams.put("value", String.valueOf(value));
			return this;
		}

		public Map<String, String> build() {
			return new LinkedHashMap<String, String>(mParams);
		}
	}
}
