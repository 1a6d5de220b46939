package com.fr.design.mainframe;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The designer's main window, and values that its parts keep under a key of their own.
 */
public class DesignerContext {
	private static DesignerFrame designerFrame;
	private static Map<Object, Object> values = new WeakHashMap<Object, Object>();

	private DesignerContext() {
	}

	public static DesignerFrame getDesignerFrame() {
		return designerFrame;
	}

	public static void setDesignerFrame(DesignerFrame frame) {
		designerFrame = frame;
	}

	public static void putValue(Object key, Object value) {
		values.put(key, value);
	}

	public static Object getValue(Object key) {
		return values.get(key);
	}
}
