/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

public class MenuEntry {
}
