package app.ads;

public final class PathData {
    /**
     * Both rows of each table must keep the same length, because grid is sized from row 0.
     */
    public static final int[][] posOffsets = {new int[]{-50, -19, -28, 50, 50, -28, -19}, new int[]{0, -9, -4, -4, 4, 4, 9}};
    public static final int[][] wavePattern = {new int[]{-10, -3, 0, 3, 10, 3, 0, -3}, new int[]{0, -3, -15, -3, 0, 3, 15, 3}};
    public static int counter;
    public int direction;
    public int[][] grid;
    public int height;
    public int width;

    public PathData() {
    }

    public PathData(int width, int height) {
        // grid has two rows of posOffsets[0].length, which is 7.
        this.grid = new int[2][posOffsets[0].length];
        this.width = width;
        this.height = height;
        // A width below 10 gives 50; any larger width gives -50.
        this.direction = width < 10 ? 50 : -50;
    }
}
