/*
 * Draws one animated stage frame: a stick figure standing on a flexible line, with background,
 * overlay, sprite and figure effects picked by the first four stepStates entries and timed by
 * frame, which draw only shows up to 44. Poses are 11-point shapes in three rows (x, y, depth)
 * from shapeFor; drawFigureAt scales, rotates and moves baseShape into workShape, and drawFigure
 * joins the points using edgeOrder and adds a head. draw then reads workShape to bend the line
 * under the main figure, so that figure is drawn right before the bend is computed. reset assigns
 * caption, fillColor and separator, which draw reads, so it runs before the first draw; frame,
 * swingAngle, selectedSlot and slotCount are set from outside and only read here. The letter,
 * axis-multiplier and angle-snapping helpers are not called within draw.
 */
package app.ads;

import app.reader.AnimatedLabel;
import app.reader.AppState;
import app.reader.ColorValue;
import app.reader.GameSurfaceView;
import app.reader.LabelStyle;
import app.reader.PaintCanvas;
import app.reader.SkmImage;
import app.scene.Overlay;
import util.FontUtil;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * The inherited x and y act as the figure's ground point: reset puts x at 310, the middle of the
 * 620-pixel-wide area every drawing here assumes, and y at baseY.
 */
public final class StageScene extends Overlay {
    /**
     * The three multipliers are changed by applyAxisInput; the rot fields are angles in radians
     * applied by drawFigureAt, where zero skips that axis.
     */
    public double kMul,hMul,nMul,rotX,rotY,rotZ;
    public ColorValue fillColor;
    public String caption;
    /**
     * frame drives every timed effect in draw; selectedSlot is -1 after reset and counts as a
     * chosen slot only below slotCount.
     */
    public int phaseA,frame,phaseB,phaseC,selectedSlot,zoom,swingAngle;
    public boolean ended;
    public int shakeX,lineSway,slotCount;
    /**
     * Shapes are three rows of 11 values: x offsets, y offsets and depth, with point 6 as the
     * head; baseShape is the pose drawFigureAt renders and is overwritten in place by the punch
     * effects.
     */
    public int [][] baseShape;
    public int [][] matrix;
    public final int [][][] frameShapes;
    /**
     * workShape is scratch output of drawFigureAt, and draw later reads its y row to measure how
     * far the figure sinks into the line; slotValues rows have 5, 3, 6, 8 and 3 entries.
     */
    public final int [][] workShape,slotValues;
    public final AnimatedLabel brush;
    public final LabelStyle textStyle;
    public final char[][] charGrid;
    /**
     * flyersA holds up to five red flying shapes for sprite step 6; flyersB holds eight sparks for
     * figure step 6, each slot reused when the spawn count wraps.
     */
    public final PathData [] flyersA,flyersB;
    public static SkmImage logoSprite;
    public static SkmImage [] punchSprites,hitSprites,wobbleSprites;
    /**
     * triggers[0] shakes everything sideways, triggers[1] draws three larger figures in place of
     * the small spectators while frame is below 44, and triggers[2] raises the spectators' arms.
     */
    public final boolean [] triggers;
    // pairs of point indices joined by the figure's lines
    public final int [] edgeOrder = {0,1,2,3,4,5,5,6,7,8,9,10,1,4,3,5,7,5,9,4};
    /**
     * draw reads only entries 0 to 3 (background, overlay, sprite, figure effect), where 0 means
     * nothing is drawn for that layer; reset clears all five.
     */
    public final int [] stepStates = new int[5];
    /**
     * One entry per frame shape; shapeIdx[2] is passed as the head size when frameShapes[2] is
     * drawn.
     */
    public final int [] shapeIdx;
    public static int stateCode;
    /**
     * lineY is the height of the flexible line the figure stands on, and lineEndY is where its two
     * slanted legs end.
     */
    public final int baseY,lineY,lineEndY;
    /**
     * separator splits caption into lines: a full-width ampersand in CJK languages, otherwise a
     * plain ampersand.
     */
    public String separator;
    public int score,addedScore,pendingScore,phaseFrame;
    public static int bestScore;
   
    public StageScene() {
        baseShape = new int[3][11];
        frameShapes = new int[3][3][11];
        workShape = new int[3][11];
        slotValues = new int [5][];
        slotValues[0] = new int[5];
        slotValues[1] = new int[3];
        slotValues[2] = new int[6];
        slotValues[3] = new int[8];
        slotValues[4] = new int[3];
        charGrid = new char [8][5];
        flyersA = new PathData [5];
        flyersB = new PathData [8];
        triggers = new boolean[3];
        shapeIdx = new int [frameShapes.length];
        // Static, so this 620-pixel right limit is shared with all PathData users; draw clamps
        // flyer polygon x values to it.
        PathData.maxX=620;

        brush=new AnimatedLabel(0,0,null,null,false);
        brush.redSpeed=30;brush.greenSpeed=30;brush.blueSpeed=30;
        brush.cycleColors=true;brush.red=255;brush.blue=64;
        textStyle=new LabelStyle(Typeface.BOLD,18);

        // shapeFor returns a fresh array for poses 1, 2, 3 and 12; poses 4 to 11 edit arm or leg
        // points of the default pose, or of dst when one is passed, which is then changed; 0 or
        // any other value gives the default pose. Copying row by row keeps baseShape's own arrays.
        int [][] shape = shapeFor(0,null);
        copyRow(shape[0],baseShape[0]);
        copyRow(shape[1],baseShape[1]);
        copyRow(shape[2],baseShape[2]);

        baseY=175;lineY=290;lineEndY=360;
    }

    // ---- utils ----
    public static int[][] shapeFor (int i, int [][] dst) { int [][] shape=(dst==null)?(new int[][]{{-2,-1,-12,-6,0,0,0,6,12,1,2},{19,10,-23,-15,1,-8,-15,-15,-23,10,19},{0,0,0,0,0,0,0,0,0,0,0}}):dst;switch(i){case 1:shape=new int[][]{{-4,-8,-6,-12,0,0,0,12,6,8,4},{6,-3,-1,-8,1,-8,-12,-8,-1,-3,6},{0,0,0,0,0,0,0,0,0,0,0}};break;case 2:shape=new int[][]{{19,10,-23,-15,1,-8,-15,-15,-23,10,19},{-2,-1,-12,-6,0,0,0,6,12,1,2},{0,0,0,0,0,0,0,0,0,0,0}};break;case 3:shape=new int[][]{{16,11,-2,-2,2,-8,-14,-15,-18,10,22},{0,-5,0,-5,0,0,-2,6,0,0,0},{0,0,0,0,0,0,0,0,0,0,0}};break;case 4:shape[0][3]=-1;shape[0][2]=-1;shape[0][8]=1;shape[0][7]=1;shape[1][8]=4;shape[1][2]=4;shape[1][7]=0;shape[1][3]=0;break;case 5:shape[0][2]=-3;shape[0][3]=-1;shape[0][7]=1;shape[0][8]=3;shape[1][2]=-8;shape[1][3]=0;shape[1][7]=0;shape[1][8]=-8;break;case 6:shape[0][2]=-17;shape[0][3]=-8;shape[0][7]=8;shape[0][8]=17;shape[1][8]=-8;shape[1][7]=-8;shape[1][3]=-8;shape[1][2]=-8;break;case 7:shape[0][2]=-3;shape[0][3]=-11;shape[0][7]=11;shape[0][8]=3;shape[1][8]=-17;shape[1][2]=-17;shape[1][7]=-16;shape[1][3]=-16;break;case 8:shape[0][8]=0;shape[0][2]=0;shape[0][3]=-10;shape[0][7]=10;shape[1][8]=-6;shape[1][2]=-6;shape[1][7]=-5;shape[1][3]=-5;break;case 9:shape[0][0]=-9;shape[0][1]=-4;shape[0][9]=4;shape[0][10]=9;break;case 10:shape[0][0]=-15;shape[0][1]=-8;shape[0][9]=8;shape[0][10]=15;shape[1][10]=-8;shape[1][0]=-8;shape[1][9]=-3;shape[1][1]=-3;break;case 11:shape[0][0]=-2;shape[0][1]=-5;shape[0][9]=5;shape[0][10]=2;shape[1][10]=9;shape[1][0]=9;shape[1][9]=-6;shape[1][1]=-6;break;case 12:shape=new int[][]{{3,-9,-7,-10,0,0,0,7,12,12,21},{9,7,-11,-3,1,-8,-15,-16,-23,-5,-9},{0,0,0,0,0,0,0,0,0,0,0}};break;}return shape;}
    /**
     * Sizes come from dst, so src must be at least as large in every row; values are copied, not
     * row arrays, so src can be a temporary from shapeFor.
     */
    public static void copyShape(int[][] src, int[][] dst){for (int r=dst.length-1; r>=0; r--) for (int c=dst[r].length-1; c>=0; c--) dst[r][c]=src[r][c];}
    /**
     * Brings the angle into 0..2π by whole turns, then snaps to the nearest right angle; angles
     * from 7π/4 up, including exactly 2π, become 0. For example 2.0 snaps to π/2, and -1.0 becomes
     * 5.28 and snaps to 3π/2.
     */
    public static double snapToQuadrant(double angle){if (0<angle) while (6.283185307179586<angle) angle-=6.283185307179586;else while (angle<0) angle+=6.283185307179586;if (angle<0.7853981633974483)angle=0;else if (angle<2.356194490192345)angle=1.5707963267948966;else if (angle<3.9269908169872414)angle=3.141592653589793;else if (angle<5.497787143782138)angle=4.71238898038469;else angle=0;return angle;}
    /**
     * Counts occurrences of target; an empty array gives 0.
     */
    public static int countChar(char[] chars, char target){int n=chars.length-1;int count=0;for (;n>=0;n--) if (chars[n]==target)count++;return count;}
    /**
     * Letters are numbered from 'A' as 1 ('B' 2, 'C' 3) and counted when that number divides
     * evenly by divisor; the character '0' is skipped, and a divisor of zero throws
     * ArithmeticException. With "BCD" and divisor 2, 'B' and 'D' count, giving 2.
     */
    public static int countMultiples(char[] chars, int divisor){int n=chars.length-1;int count=0;for (;n>=0;n--) if (chars[n]!='0'&&(((int)chars[n])-64)%divisor==0)count++;return count;}
    /**
     * Rotates each pair (ys[i], xs[i]) as a 2D point by angle radians, rounding to whole pixels;
     * xs must be at least as long as ys. At π/2 the pair (10, 0) becomes (0, 10).
     */
    public static void rotatePoints(int[] ys, int[] xs, double angle){if (angle==0) return;for (int i=ys.length-1; i>=0; i--){double first=ys[i],second=xs[i];ys[i]=(int)(double)Math.round(Math.cos(angle)*first-Math.sin(angle)*second);xs[i]=(int)(double)Math.round(Math.cos(angle)*second+Math.sin(angle)*first);}}
    /**
     * True when every character of s can be matched to a separate entry of code, order ignored: s
     * is walked from its end, each matched entry is overwritten with '0' in a copy, and the scan
     * of code restarts for the next character. For "AB" against {'B','A','C'} both letters are
     * found; for "AA" only one 'A' exists, so the result is false. s must not be empty, as the
     * first lookup reads its last character.
     */
    public static boolean containsLetters(String s, char[] code){int hi=code.length;char[] unused=new char[hi];boolean match=false;for (int i=0; i<code.length; i++) unused[i]=code[i];int n=s.length()-1;int m=hi-1;
        // Setting m to hi lets the loop's decrement restart the scan at the last entry; an entry
        // already used holds '0' and is not matched again by a letter.
        for (; m>=0; m--){if (unused[m]==s.charAt(n)){unused[m]='0';if(--n==-1)break;m=hi;}}
        if (n==-1) match=true;return match;}
    /**
     * Copies src.length values, so dst must be at least as long.
     */
    public static void copyRow(int[] src, int[] dst){for (int c=0; c<src.length; c++) dst[c]=src[c];}

    /**
     * Restores the start state: figure centred at x 310 on baseY, swingAngle 17, zoom 2, no
     * rotation, no selection, black fill, empty caption and the default pose as a new array.
     */
    public final void reset(){phaseA=0;frame=0;phaseB=0;phaseC=0;selectedSlot=-1;this.x=310;this.y=baseY;swingAngle=17;zoom=2;rotZ=0D;rotY=0D;rotX=0D;kMul=0D;hMul=0D;nMul=0D;lineSway=0;ended=false;baseShape=shapeFor(0,null);shakeX=0;fillColor=ColorValue.BLACK;caption="";
        score=0;addedScore=0;pendingScore=0;phaseFrame=0;
        separator=GameSurfaceView.isCjkLanguage() ? "\uff06" : "&";

        for (int i=flyersA.length-1; i>=0; i--) flyersA[i]=null;
        for (int i=flyersB.length-1; i>=0; i--) flyersB[i]=null;
        // stepStates is cleared inside this loop because it has the same five entries as
        // slotValues.
        for (int i=slotValues.length-1; i>=0; i--){stepStates[i]=0;for (int n=slotValues[i].length-1; n>=0; n--) slotValues[i][n]=0;}

        for (int i=triggers.length-1; i>=0; i--) triggers[i]=false;}
    /**
     * Walks edgeOrder from its end two entries at a time, giving ten segments, then fills a circle
     * on point 6 with radius sz*4 truncated, so sz 2 gives a 16-pixel head. xy must hold 11 points
     * in screen coordinates in rows 0 and 1.
     */
    public final void drawFigure(PaintCanvas canvas,int[][]xy,double sz){for(int i=edgeOrder.length-1;i>0;i-=2)canvas.drawLine(xy[0][edgeOrder[i]],xy[1][edgeOrder[i]],xy[0][edgeOrder[i-1]],xy[1][edgeOrder[i-1]]);int headX=xy[0][6],headY=xy[1][6];canvas.fillOval(headX-(int)(sz*4.0D),headY-(int)(sz*4.0D),(int)(sz*4.0D)*2,(int)(sz*4.0D)*2);}
    /**
     * Works on workShape so baseShape keeps its pose: x and y offsets are scaled by k and
     * truncated while depth stays unscaled, then rotated about the x, y and z axes in that order
     * and moved to (x, y). With k 2 a foot offset of 19 ends 38 pixels below y. The translate loop
     * assumes 11 points, and workShape keeps the drawn points afterwards.
     */
    public final void drawFigureAt(PaintCanvas canvas,double k,int x,int y){int[][]a=workShape;copyRow(baseShape[0],a[0]);copyRow(baseShape[1],a[1]);copyRow(baseShape[2],a[2]);for(int i=a[0].length-1;i>=0;i--)a[0][i]=(int)(a[0][i]*k);for(int i=a[1].length-1;i>=0;i--)a[1][i]=(int)(a[1][i]*k);if (rotX!=0) rotatePoints(a[1],a[2],rotX);if (rotY!=0) rotatePoints(a[2],a[0],rotY);if (rotZ!=0) rotatePoints(a[0],a[1],rotZ);for (int i=10; i>=0; i--){a[0][i]+=x;a[1][i]+=y;}canvas.setColor(fillColor);drawFigure(canvas,a,k);}
    public final int applyAxisInput(char[] str,int code,int offset){int start=offset;while(start<str.length){if(str[start]=='N'&&nMul==1D){nMul*=code;break;}else if(str[start]=='I'&&nMul==-1D){nMul*=code;break;}else if(str[start]=='H'&&hMul==1D){hMul*=code;break;}else if(str[start]=='E'&&hMul==-1D){hMul*=code;break;}else if(str[start]=='K'&&kMul==1D){kMul*=code;break;}else if(str[start]=='W'&&kMul==-1D){kMul*=code;break;}start++;}if(str.length<=start){if(selectedSlot==4||selectedSlot==8)nMul=code;else if(selectedSlot==2||selectedSlot==6)kMul=code;else if(selectedSlot==3||selectedSlot==7)hMul=code;}return start;}
    // ---- end utils ----

    public final boolean isAimed(){boolean valid=y<lineY&&swingAngle<0;if(selectedSlot<0||selectedSlot>=slotCount)valid=false;return valid;}

    /**
     * Timed layers are drawn only while frame is at most 44, in the order background, overlay,
     * sprite, figure effect, crowd; the main figure, spectators, line and caption follow, later
     * drawings covering earlier ones. Several branches also change state (baseShape, zoom,
     * fillColor, shakeX, lineSway, brush and the flyer arrays), so each call both renders and
     * advances the animation.
     */
    @Override
    public final void draw(PaintCanvas canvas) {
        PathData[] sparks = flyersB;
        if (44 >= frame) {
            int[] steps = stepStates;
            int background = steps[0];
            if (background == 1) {
                // yellow gradient from the centre outwards, with falling streaks
                int blue = 255;
                // Strips are 3 pixels wide from x 310 down to 1 and copied at 620 - col, except
                // for col 1 where the copy would fall outside. Blue drops 3 per strip and is held
                // at 0, so the centre strip is white and the colour reaches pure yellow after 85
                // strips.
                for (int col = 310; col >= 0; col -= 3) {
                    canvas.setColor(new ColorValue(255, 255, blue));
                    canvas.fillRect(col, 0, 3, 380);
                    int mirror = 620 - col;
                    if (623 - col < 620) {
                        canvas.fillRect(mirror, 0, 3, 380);
                    }
                    blue -= 3;
                    if (blue < 0) {
                        blue = 0;
                    }
                }
                int[] streakOffsets = {450, 280, 560, 0, 390, 150};
                canvas.setColor(ColorValue.ORANGE);
                for (int i = 0; i < 6; i++) {
                    int sx = i * 60 + 160;
                    // sy drops by 40 each frame and jumps back every 20 frames; the two 120-pixel
                    // segments of a streak are 290 apart.
                    int sy = streakOffsets[i] + 380 - frame % 20 * 40;
                    canvas.drawLine(sx, sy, sx, sy + 120);
                    canvas.drawLine(sx, sy + 290, sx, sy + 410);
                }
            } else if (background == 2) {
                // rotating sunburst rays, clipped at the screen's side edge
                canvas.setColor(ColorValue.GRAY);
                int step = 3;
                // sqrt(132200) truncates to 363, the distance from the centre (310, 190) to a
                // corner of the 620 by 380 area.
                int radius = (int) Math.sqrt(132200.0);
                for (int i = 119; i >= 0; i--) {
                    int base;
                    int spin;
                    // 120 rays spaced 3 degrees; every ninth turns 18 degrees per frame, every
                    // other thirteenth 12, the rest 5, so rays drift past each other.
                    if (i % 9 == 0) {
                        base = i * step;
                        spin = frame * 18;
                    } else if (i % 13 == 0) {
                        base = i * step;
                        spin = frame * 12;
                    } else {
                        base = i * step;
                        spin = frame * 5;
                    }
                    double angle = (spin + base) * Math.PI / 180.0;
                    // Rays whose horizontal reach would pass x 620 are shortened to 310/cos, so at
                    // angle 0 the ray ends exactly at x 620; rays pointing left have a negative
                    // cosine and keep the full radius.
                    double length = (int) (radius * Math.cos(angle)) <= 310 ? radius : (int) (310.0 / Math.cos(angle));
                    canvas.drawLine(310, 190, (int) (Math.cos(angle) * length) + 310, (int) (Math.sin(angle) * length) + 190);
                }
            } else if (background == 3) {
                canvas.setColor(ColorValue.BLACK);
                canvas.fillRect(0, 0, 620, 380);
                canvas.setColor(ColorValue.YELLOW);
                // Trapezoid with a narrow top edge from 290 to 330 at y 0, widening to 190..430 at
                // y 330, where the oval closes it.
                int[][] beam = {{330, 290, 190, 430}, {0, 0, 330, 330}};
                canvas.fillPolygon(beam[0], beam[1]);
                canvas.fillOval(190, 290, 240, 80);
            } else if (background == 4) {
                canvas.setColor(ColorValue.BLACK);
                for (int i = 19; i >= 0; i--) {
                    int offset = i * 10;
                    int size = i * 20;
                    // Twenty rings around (310, 190) with diameters 0 to 380; each is a 352-degree
                    // arc leaving an 8-degree gap, neighbouring gaps sit 18 degrees apart, and the
                    // set turns 18 degrees per frame.
                    canvas.drawArc(310 - offset, 190 - offset, size, size, i * 18 - frame * 18, 352);
                }
            } else if (background == 5) {
                canvas.setColor(ColorValue.BLACK);
                canvas.fillRect(0, 0, 620, 380);
                canvas.setColor(new ColorValue(0, 0, 120));
                int[][] beam = {{330, 290, 190, 430}, {0, 0, 330, 330}};
                canvas.fillPolygon(beam[0], beam[1]);
                canvas.fillOval(190, 290, 240, 80);
            }
            int overlay = steps[1];
            if (overlay == 1) {
                ColorValue blue = ColorValue.BLUE;
                int argb = blue.argb;
                int alpha = Color.alpha(argb);
                int red = Color.red(argb);
                int green = Color.green(argb);
                int blueLevel = Color.blue(argb);
                // brighter variant of blue
                ColorValue lightBlue;
                // An all-zero colour becomes (3,3,3); otherwise each channel of 1 or 2 is raised
                // to 3, then every channel is divided by 0.7 and capped at 255, so 100 becomes 142
                // and 255 stays 255, with alpha kept.
                if (red == 0 && green == 0 && blueLevel == 0) {
                    lightBlue = new ColorValue(3, 3, 3);
                } else {
                    int r = red > 0 && red < 3 ? 3 : red;
                    int g = green > 0 && green < 3 ? 3 : green;
                    int b = blueLevel > 0 && blueLevel < 3 ? 3 : blueLevel;
                    lightBlue = new ColorValue(Math.min((int) (r / 0.7), 255), Math.min((int) (g / 0.7), 255),
                            Math.min((int) (b / 0.7), 255), alpha);
                }
                ColorValue magenta = new ColorValue(255, 0, 255);
                ColorValue[] bands = {ColorValue.RED, ColorValue.ORANGE, ColorValue.YELLOW, ColorValue.GREEN, lightBlue, blue, magenta};
                // Seven bands, each ten 1-pixel arcs stacked from 30 + band*10, drawn from magenta
                // back to red so red lands on top where bands overlap.
                for (int i = 6; i >= 0; i--) {
                    canvas.setColor(bands[i]);
                    for (int k = 10; k > 0; k--) {
                        canvas.drawArc(-15, i * 10 + k + 30, 680, 620, 30, 150);
                    }
                }
            } else if (overlay == 2) {
                int[][] star = {{60, 145, 145, 140, 209, 284, 279, 279, 359, 359, 354, 243, 354, 359, 359, 279, 279,
                        284, 209, 140, 145, 145, 60, 60, 69, 175, 69, 60},
                        {55, 55, 60, 60, 152, 60, 60, 55, 55, 60, 60, 199, 338, 338, 343, 343, 338, 338, 246, 338,
                        338, 343, 343, 338, 338, 199, 60, 60}};
                for (int i = 0; i < star[0].length; i++) {
                    star[0][i] += 100;
                }
                // The colour runs from (255, 242, 0) at frames 0 and 44 to pure red at frame 22,
                // green changing 11 per frame.
                int fade = 255 - Math.abs(frame - 22) * 11;
                canvas.setColor(new ColorValue(255, 255 - fade, 0));
                canvas.fillPolygon(star[0], star[1]);
            } else if (overlay == 3) {
                canvas.drawImage(logoSprite, 210, 90);
            }
            switch (steps[2]) {
                case 1:
                    {
                        // bob is a triangle wave of period 8, 0 at frame%8 0 and 8 at 4; dy flips
                        // sign every 8 frames, so the sprite hops above then below y 40 while
                        // moving left 12 pixels per frame, being at (452, 32) at frame 4.
                        int bob = 8 - Math.abs(frame % 8 - 4) * 2;
                        int f = frame;
                        int dy = f % 16 < 8 ? bob * -1 : bob;
                        canvas.drawImage(punchSprites[0], 500 - f * 12, dy + 40);
                        break;
                    }
                case 2:
                    {
                        int bob = 8 - Math.abs(frame % 8 - 4) * 2;
                        int f = frame;
                        int dy = f % 16 < 8 ? bob * -1 : bob;
                        // Sprite 1 takes over at frame 16, just after the sound at frame 14 and
                        // the pose change at 15.
                        int sprite = f < 16 ? 0 : 1;
                        canvas.drawImage(punchSprites[sprite], 500 - f * 12, dy + 40);
                        if (frame == 14) {
                            AppState.reader.playSound("punch");
                        }
                        if (frame == 15) {
                            // copyShape writes into baseShape's arrays, so the punched pose
                            // remains for later frames.
                            copyShape(shapeFor(12, null), baseShape);
                        }
                        break;
                    }
                case 3:
                    {
                        int f = frame;
                        int t = f - 22;
                        // Parabola topping at frame 22 at y 30; at frame 0 it starts at y 272,
                        // while x moves left 10 pixels per frame.
                        canvas.drawImage(hitSprites[0], 470 - f * 10, t * t / 2 + 30);
                        break;
                    }
                case 4:
                    {
                        int f = frame;
                        if (f < 16) {
                            int t = f - 22;
                            canvas.drawImage(hitSprites[0], 470 - f * 10, t * t / 2 + 30);
                        } else {
                            // After frame 16 the sprite splits: hitSprites[2] follows an arc
                            // topping at frame 16 and hitSprites[1] one topping at frame 28, and
                            // at frame 16 both sit at (310, 32).
                            int t = f - 28;
                            canvas.drawImage(hitSprites[1], 470 - f * 10, t * t / 2 - 40);
                            int f2 = frame;
                            int t2 = f2 - 16;
                            canvas.drawImage(hitSprites[2], 470 - f2 * 10, t2 * t2 / 2 + 32);
                        }
                        if (frame == 14) {
                            AppState.reader.playSound("punch");
                        }
                        if (frame == 15) {
                            copyShape(shapeFor(12, null), baseShape);
                        }
                        break;
                    }
                case 5:
                    // frame/2%4 runs 0, 1, 2, 3, so the index runs 1, 0, 1, 2, each held for two
                    // frames.
                    canvas.drawImage(wobbleSprites[Math.abs(frame / 2 % 4 - 1)], 570 - frame * 12, 80);
                    break;
                case 6:
                    {
                        int f = frame;
                        PathData[] arr = flyersA;
                        // Frame 0 empties the slots; frames 1, 5 and 9 fill slots 0, 2 and 4 at x
                        // 670, frames 3 and 7 fill slots 1 and 3 at x -50, each at the figure's
                        // current y.
                        if (f == 0) {
                            for (int i = arr.length - 1; i >= 0; i--) {
                                arr[i] = null;
                            }
                        } else if (f == 1 || f == 5 || f == 9) {
                            // enters from the right
                            int slot = (f - 1) / 2;
                            arr[slot] = new PathData(670, y);
                        } else if (f == 3 || f == 7) {
                            // enters from the left
                            int slot = (f - 3) / 2 + 1;
                            arr[slot] = new PathData(-50, y);
                        }
                        canvas.setColor(ColorValue.RED);
                        for (int i = arr.length - 1; i >= 0; i--) {
                            PathData flyer = arr[i];
                            if (flyer != null) {
                                int[][] grid = flyer.grid;
                                for (int c = grid[0].length - 1; c >= 0; c--) {
                                    // Offsets are mirrored when direction is positive; each x is
                                    // clamped to PathData.maxX, and the flyer's x and y are only
                                    // read here, not advanced.
                                    int sign = flyer.direction > 0 ? -1 : 1;
                                    int[][] offsets = PathData.posOffsets;
                                    int limit = PathData.maxX;
                                    int px = sign * offsets[0][c] + flyer.x;
                                    if (limit >= px) {
                                        limit = px;
                                    }
                                    grid[0][c] = limit;
                                    grid[1][c] = offsets[1][c] + flyer.y;
                                }
                                canvas.fillPolygon(grid[0], grid[1]);
                            }
                        }
                        break;
                    }
                default:
                    break;
            }
            switch (steps[3]) {
                case 1:
                    {
                        // The two copies stand (22 - |swingAngle|)*4 pixels either side: 20 at
                        // swingAngle 17, 88 at 0.
                        drawFigureAt(canvas, zoom, (22 - Math.abs(swingAngle)) * 4 + x + shakeX, y);
                        drawFigureAt(canvas, zoom, x - (22 - Math.abs(swingAngle)) * 4 + shakeX, y);
                        break;
                    }
                case 2:
                    if (2 < frame) {
                        canvas.setColor(ColorValue.BLUE.darker());
                        // frameShapes[2] is drawn as stored, so it must already hold screen
                        // coordinates.
                        drawFigure(canvas, frameShapes[2], shapeIdx[2]);
                    }
                    break;
                case 3:
                    // This colour becomes the fill of the main figure drawn later in this call;
                    // update then advances the brush for the next frame.
                    fillColor = new ColorValue(brush.red, brush.green, brush.blue, brush.alpha);
                    brush.update();
                    break;
                case 4:
                    // 7 at swingAngle 17, 24 at 0.
                    zoom = 24 - Math.abs(swingAngle);
                    break;
                case 5:
                    // Integer division gives zoom 2 for |swingAngle| 12 to 22, 1 for 1 to 11 and 0
                    // at 0, where every point collapses onto (x, y).
                    zoom = 2 - (22 - Math.abs(swingAngle)) / 11;
                    break;
                case 6:
                    {
                        int f = frame;
                        // On even frames 6 to 38 a spark goes into slot (frame/2) % 8, alternately
                        // at x - swingAngle*8 and x + swingAngle*8; frame 6 gives count 3, slot 3,
                        // at x + swingAngle*8.
                        if (4 < f && f < 40 && f % 2 == 0) {
                            int count = f / 2;
                            int slot = count % sparks.length;
                            int sx = x + (count % 2 == 0 ? swingAngle * -8 : swingAngle * 8);
                            int sy = y;
                            PathData spark = new PathData();
                            int length = PathData.wavePattern[0].length;
                            spark.grid = new int[2][length];
                            spark.x = sx;
                            spark.y = sy;
                            sparks[slot] = spark;
                        }
                        canvas.setColor(new ColorValue(255, 200, 0));
                        for (int i = sparks.length - 1; i >= 0; i--) {
                            PathData spark = sparks[i];
                            if (spark != null) {
                                // direction serves as the spark's age, raised by one per draw
                                // call; sizes run 1, 2, 3, 4, 3, 2, 1 for ages 1 to 7, after which
                                // the spark is skipped but stays in its slot until overwritten.
                                int size = spark.direction + 1;
                                spark.direction = size;
                                if (7 >= size) {
                                    // grows for four steps, then shrinks
                                    if (4 < size) {
                                        size = 8 - size;
                                    }
                                    int[][] grid = spark.grid;
                                    for (int c = grid[0].length - 1; c >= 0; c--) {
                                        int[][] pattern = PathData.wavePattern;
                                        grid[0][c] = pattern[0][c] * size + spark.x;
                                        grid[1][c] = pattern[1][c] * size + spark.y;
                                    }
                                    canvas.fillPolygon(grid[0], grid[1]);
                                }
                            }
                        }
                        break;
                    }
                case 7:
                    {
                        int f = frame;
                        // The ring widens 20 pixels per frame and stops at 140 from frame 7 on;
                        // the ten notes circle (300, 190).
                        int radius = f * 20;
                        if (radius >= 140) {
                            radius = 140;
                        }
                        int spacing = 36;
                        if (f == 0) {
                            AppState.reader.playSound("stardust");
                        }
                        canvas.setColor(new ColorValue(255, 190, 100));
                        FontUtil.applyFont(canvas.paint, 28, Typeface.SERIF, 1);
                        for (int i = 9; i >= 0; i--) {
                            double r = radius;
                            int offset = spacing * i;
                            // Neighbouring notes are 36 degrees apart, and each moves 2 degrees per
                            // frame.
                            int nx = (int) (Math.cos((frame * 2 + offset) * Math.PI / 180.0) * r) + 300;
                            int ny = (int) (Math.sin((frame * 2 + offset) * Math.PI / 180.0) * r) + 190;
                            canvas.drawString(AppState.fallbackSource.getString("note"), nx, ny);
                        }
                        break;
                    }
                case 8:
                    {
                        canvas.setColor(ColorValue.ORANGE);
                        int[][] shape = shapeFor(0, null);
                        for (int i = shape[0].length - 1; i >= 0; i--) {
                            // sin(15·frame°)*120 swings the pair sideways with a 24-frame period;
                            // the first copy is drawn at +offset, then twice the offset is
                            // subtracted for its mirror at -offset, so at frame 6 they stand 120
                            // pixels either side of x + shakeX. Head size 0.7 truncates the radius
                            // to 2.
                            shape[0][i] = x + shakeX + (int) (Math.sin(frame * 15 * Math.PI / 180.0) * 120.0) + shape[0][i];
                            shape[1][i] += y;
                        }
                        drawFigure(canvas, shape, 0.7);
                        for (int i = shape[0].length - 1; i >= 0; i--) {
                            shape[0][i] -= (int) (Math.sin(frame * 15 * Math.PI / 180.0) * 120.0) * 2;
                        }
                        drawFigure(canvas, shape, 0.7);
                        break;
                    }
                default:
                    break;
            }
            if (triggers[0]) {
                // shakeX swings between -70 and 70 with a period of about 33 frames; nothing here
                // clears it, so its last value carries past frame 44.
                shakeX = (int) (Math.sin(frame * 11 * Math.PI / 180.0) * 70.0);
            }
            if (triggers[1]) {
                // With y at baseY 175 these figures sit at y 85, at the spectators' x positions
                // 539, 566 and 593.
                drawFigureAt(canvas, 1.2, shakeX + 539, y * 3 / 5 - 20);
                drawFigureAt(canvas, 1.2, shakeX + 566, y * 3 / 5 - 20);
                drawFigureAt(canvas, 1.2, shakeX + 593, y * 3 / 5 - 20);
            }
        }
        // Drawn last among figures so workShape holds its points for the line-depth check below.
        drawFigureAt(canvas, zoom, x + shakeX, y);
        boolean[] flags = triggers;
        if (!flags[1] || frame >= 44) {
            // three small spectators, arms raised when triggered
            int handY;
            if (flags[2]) {
                handY = 147;
            } else {
                handY = 173;
            }
            canvas.setColor(ColorValue.BLACK);
            canvas.drawLine(566, 153, 566, 173);
            canvas.drawLine(566, 159, 558, handY);
            canvas.drawLine(566, 159, 574, handY);
            canvas.fillOval(562, 150, 8, 8);
            canvas.drawLine(539, 153, 539, 173);
            canvas.drawLine(539, 159, 531, handY);
            canvas.drawLine(539, 159, 547, handY);
            canvas.fillOval(535, 150, 8, 8);
            canvas.drawLine(593, 153, 593, 173);
            canvas.drawLine(593, 159, 585, handY);
            canvas.drawLine(593, 159, 601, handY);
            canvas.fillOval(589, 150, 8, 8);
        }
        // When selectedSlot equals slotCount the line slides left 2 pixels per frame.
        int center = x + shakeX;
        if (selectedSlot == slotCount) {
            center -= frame * 2;
        }
        canvas.setColor(ColorValue.BLACK);
        int left = center - 57;
        int top = lineY;
        int bottom = lineEndY;
        canvas.drawLine(left, top, center - 76, bottom);
        int right = center + 57;
        canvas.drawLine(right, top, center + 76, bottom);
        int[][] shape = workShape;
        int lowest = 0;
        // lowest is the largest y among the main figure's drawn points, starting from 0.
        for (int i = shape[1].length - 1; i >= 0; i--) {
            int py = shape[1][i];
            if (lowest < py) {
                lowest = py;
            }
        }
        // how far the figure presses into the line
        int depth = (lowest == y ? lowest + 10 : lowest) - top;
        // A figure whose lowest point is exactly y (all points collapsed at zoom 0) counts as 10
        // pixels lower. With y 175 and zoom 2 the default feet reach 213, depth is -77 and the
        // line relaxes instead of bending.
        if (depth < 0) {
            int sway = lineSway;
            if (sway != 0) {
                // While relaxing, lineSway moves 2 toward zero and then flips sign, so 10 becomes
                // -8, 6, -4, 2, 0 over five frames.
                if (2 < sway) {
                    lineSway = sway - 2;
                } else if (sway >= -2) {
                    lineSway = 0;
                } else {
                    lineSway = sway + 2;
                }
                lineSway *= -1;
            }
        } else if (selectedSlot != slotCount || 22 >= frame) {
            lineSway = depth;
        }
        int sway = lineSway;
        if (sway == 0) {
            canvas.drawLine(left, top, right, top);
        } else {
            // Positive sway starts the arc at 180 degrees and negative at 0, so the sign picks
            // which way the 114-pixel span bows; its height is 2|sway|+1.
            int startAngle = sway > 0 ? 180 : 0;
            canvas.drawArc(left, top - Math.abs(sway), 114, Math.abs(lineSway) * 2 + 1, startAngle, 180);
        }
        if (!caption.equals("") && frame < 44) {
            canvas.setColor(ColorValue.RED);
            canvas.setLabelStyle(textStyle);
            // String.split takes a regular expression, which both separators match literally; the
            // separator is put back on every line but the first.
            String[] lines = caption.split(separator);
            // mapView must be a GameScreen, or the cast throws ClassCastException.
            int buttonPadH = ((GameScreen) this.mapView).getButtonPadH();
            for (int i = lines.length - 1; i >= 0; i--) {
                if (i != 0) {
                    lines[i] = separator + lines[i];
                }
                // Lines are drawn bottom up: the last at 354 - 3*buttonPadH, each earlier one 28
                // higher, so two lines with padding 0 land at 326 and 354.
                canvas.drawStringCentered(lines[i], 310, 354 - buttonPadH * 3 - (lines.length - i - 1) * 28);
            }
        }
    }
}
