/*
 * Shows toasts from any thread by posting them to the activity's UI thread, and builds a greeting
 * for a user.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
	public static void cToast(String text, Activity activity, Context ctx, int length) {
		activity.runOnUiThread(() -> Toast.makeText(ctx, text, length).show());
	}

	public static String createMessage(p8f9bfe9d user) {
		String welcome = pa4158133.LAF_WELCOME;
		// If LAF_WELCOME is null, only the username is returned. Otherwise the two are joined by
		// one space.
		return welcome == null ? user.getUsername() : welcome + " " + user.getUsername();
	}
}
