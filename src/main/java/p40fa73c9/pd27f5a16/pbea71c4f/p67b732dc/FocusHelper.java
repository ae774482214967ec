/*
 * Shares focus listeners that scale a view up while it has focus (1.2 for image buttons, 1.1 for
 * buttons) and give its background the FOCUSED tint.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.content.res.ColorStateList;
import android.view.View;

public class FocusHelper {
	private static final ColorStateList FOCUSED = ColorStateList.valueOf(0xFFFFA000);

	public static final View.OnFocusChangeListener ImageButtonHandler = (v, focused) -> mark(v, focused, 1.2f);
	public static final View.OnFocusChangeListener ButtonHandler = (v, focused) -> mark(v, focused, 1.1f);

	private static void mark(View v, boolean focused, float scale) {
		v.setScaleX(focused ? scale : 1f);
		v.setScaleY(focused ? scale : 1f);
		// When focus leaves, passing null removes the tint, and the scale goes back to exactly 1.
		v.setBackgroundTintList(focused ? FOCUSED : null);
	}
}
