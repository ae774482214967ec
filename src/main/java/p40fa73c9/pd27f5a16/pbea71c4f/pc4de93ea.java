package p40fa73c9.pd27f5a16.pbea71c4f;

import java.util.LinkedList;

public interface pc4de93ea {
	void processFinish(String output, String newUrl);

	void processFinish(LinkedList list);
}
