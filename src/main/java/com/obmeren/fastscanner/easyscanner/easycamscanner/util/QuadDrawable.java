/*
 * Draws a quadrilateral outline through four corner points, linked 1→2→3→4→1, and overlays dashed
 * lines that split it into a 4x4 grid. The corners are stored by reference and read on every draw,
 * so a setter or a change to a stored Point shows on the next draw. The draw pass makes its own
 * Paint objects each time, so requested alpha and color filters have no effect.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

public class QuadDrawable extends Drawable {
    private Point corner1;
    private Point corner2;
    private Point corner3;
    private Point corner4;

    /**
     * Widths are in pixels; the colors are opaque ARGB values, red for the outline and amber for
     * the grid.
     */
    private int strokeWidth = 10;
    private int gridStrokeWidth = 5;
    private int lineColor = 0xffd93926;
    private int gridColor = 0xffffa000;

    private Paint paint;

    public QuadDrawable(Context context,
                        Point corner1,
                        Point corner2,
                        Point corner3,
                        Point corner4) {
        paint = new Paint();
        paint.setARGB(200, 50, 50, 50);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(lineColor);

        this.corner1 = corner1;
        this.corner3 = corner3;
        this.corner2 = corner2;
        this.corner4 = corner4;
    }

    /**
     * Each setter only swaps the stored reference; the shape changes when the drawable is next
     * drawn.
     */
    public Point getCorner4() {
        return corner4;
    }

    public void setCorner4(Point corner4) {
        this.corner4 = corner4;
    }

    public Point getCorner1() {
        return corner1;
    }

    public void setCorner1(Point corner1) {
        this.corner1 = corner1;
    }

    public Point getCorner3() {
        return corner3;
    }

    public void setCorner3(Point corner3) {
        this.corner3 = corner3;
    }

    public Point getCorner2() {
        return corner2;
    }

    public void setCorner2(Point corner2) {
        this.corner2 = corner2;
    }

    @Override
    public void draw(Canvas canvas) {

        // The solid outline is drawn first, and the dashed grid then goes over it.
        Path path = new Path();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setStrokeWidth(strokeWidth);

        path.moveTo(corner1.x, corner1.y);
        path.lineTo(corner2.x, corner2.y);
        path.lineTo(corner3.x, corner3.y);
        path.lineTo(corner4.x, corner4.y);
        path.close();

        canvas.drawPath(path, paint);

        float dash = 10;
        // Dashes of 10 on and 10 off, starting with a phase of 1.
        PathEffect pe = new DashPathEffect(new float[]{dash, dash, dash, dash}, 1);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(gridColor);
        paint.setStrokeWidth(gridStrokeWidth);
        paint.setPathEffect(pe);

        path = new Path();
        // Joins the midpoint of edge 1-2 to the midpoint of edge 4-3. For corners (0,0), (100,0),
        // (100,100), (0,100) this is the vertical line x = 50.
        path.moveTo((corner1.x + corner2.x) / 2, (corner1.y + corner2.y) / 2);
        path.lineTo((corner4.x + corner3.x) / 2, (corner4.y + corner3.y) / 2);
        canvas.drawPath(path, paint);

        path = new Path();
        // (mid + corner1) / 2 is the point a quarter of the way from corner 1 along its edge, so
        // in the 0..100 square this is x = 25; integer division truncates odd sums.
        path.moveTo(((corner1.x + corner2.x) / 2 + corner1.x) / 2, ((corner1.y + corner2.y) / 2 + corner1.y) / 2);
        path.lineTo(((corner4.x + corner3.x) / 2 + corner4.x) / 2, ((corner4.y + corner3.y) / 2 + corner4.y) / 2);
        canvas.drawPath(path, paint);

        path = new Path();
        // The three-quarter point, next to corner 2 and corner 3, gives x = 75 in the 0..100
        // square.
        path.moveTo(((corner1.x + corner2.x) / 2 + corner2.x) / 2, ((corner1.y + corner2.y) / 2 + corner2.y) / 2);
        path.lineTo(((corner4.x + corner3.x) / 2 + corner3.x) / 2, ((corner4.y + corner3.y) / 2 + corner3.y) / 2);
        canvas.drawPath(path, paint);

        path = new Path();
        // The same three lines repeat across the other pair of edges, 1-4 to 2-3: here y = 50,
        // then 25, then 75 in the example square.
        path.moveTo((corner1.x + corner4.x) / 2, (corner1.y + corner4.y) / 2);
        path.lineTo((corner2.x + corner3.x) / 2, (corner2.y + corner3.y) / 2);
        canvas.drawPath(path, paint);

        path = new Path();
        path.moveTo(((corner1.x + corner4.x) / 2 + corner1.x) / 2, ((corner1.y + corner4.y) / 2 + corner1.y) / 2);
        path.lineTo(((corner2.x + corner3.x) / 2 + corner2.x) / 2, ((corner2.y + corner3.y) / 2 + corner2.y) / 2);
        canvas.drawPath(path, paint);

        path = new Path();
        path.moveTo(((corner1.x + corner4.x) / 2 + corner4.x) / 2, ((corner1.y + corner4.y) / 2 + corner4.y) / 2);
        path.lineTo(((corner2.x + corner3.x) / 2 + corner3.x) / 2, ((corner2.y + corner3.y) / 2 + corner3.y) / 2);
        canvas.drawPath(path, paint);
    }

    /**
     * This setter and setColorFilter below are empty, and getOpacity reports UNKNOWN.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {

        // Alpha and color filters are ignored by this drawable.
        return PixelFormat.UNKNOWN;
    }

}
