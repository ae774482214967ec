// Stand-in for the string-hiding runtime the code calls (shared/PLAN.md §4): it decodes nothing,
// decryptString hands back the string it is given.
package p576f3918.p1e305752;

public class prrnas07654 {
	public static String decryptString(String s) { return s; }
}
