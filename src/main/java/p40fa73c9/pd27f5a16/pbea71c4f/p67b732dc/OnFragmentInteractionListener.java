/*
 * Callback contract with a single method, through which an implementer receives a Uri.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.net.Uri;

public interface OnFragmentInteractionListener {
	void onFragmentInteraction(Uri uri);
}
