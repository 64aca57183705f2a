/*
 * Mutable holder for an item's position and size, read during view measuring.
 */
package viewer.utils;

public class ItemSpec {
    public int height;
    public int width;
    public int x;
    public int y;
}
