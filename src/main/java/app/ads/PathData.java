/*
 * Holds one item's position, a direction of 50 or -50 chosen from its starting x, and a two-row
 * grid sized to the shared offset tables. The no-argument constructor leaves grid null and every
 * number zero.
 */
package app.ads;

public final class PathData {
    public static final int[][] posOffsets = {new int[]{-50, -19, -28, 50, 50, -28, -19}, new int[]{0, -9, -4, -4, 4, 4, 9}};
    public static final int[][] wavePattern = {new int[]{-10, -3, 0, 3, 10, 3, 0, -3}, new int[]{0, -3, -15, -3, 0, 3, 15, 3}};
    public static int maxX;
    public int direction;
    public int[][] grid;
    public int y;
    public int x;

    public PathData() {
    }

    public PathData(int x, int y) {
        // Each row has as many entries as a posOffsets row, which is seven.
        this.grid = new int[2][posOffsets[0].length];
        this.x = x;
        this.y = y;
        // An x below 10 gives 50; any larger x gives -50.
        this.direction = x < 10 ? 50 : -50;
    }
}
