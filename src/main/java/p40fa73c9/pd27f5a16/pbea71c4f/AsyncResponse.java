/*
 * Callback for finished background work: either a result string with a new URL, or a list.
 */
package p40fa73c9.pd27f5a16.pbea71c4f;

import java.util.LinkedList;

public interface AsyncResponse {
	void processFinish(String output, String newUrl);

	void processFinish(LinkedList list);
}
