// Stand-in for Google Analytics v3 (a tracking service, not rebuilt): builds the fields of a hit.
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {
	private final Map<String, String> map = new LinkedHashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		// Analytics itself keys these fields as &ec, &ea, &el and &ev.
		builder.map.put("category", category);
		builder.map.put("action", action);
		builder.map.put("label", label);
		builder.map.put("value", value == null ? null : value.toString());
		return builder;
	}

	public Map<String, String> build() {
		return map;
	}
}
