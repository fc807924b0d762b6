/*
 * Draws two filled wave shapes whose crest sits in the lower part of the view and slides sideways
 * over time. Each measure rebuilds the lines: createLine lays out evenly spaced nodes with
 * alternating up and down quadratic control points, and gives each WaveLine a moving copy and a
 * fixed target copy of them. drawLines turns every line into a path closed along the bottom edge,
 * fills it with the line's color, then advances its points one step. The fields nodes, controls,
 * currentLine and path are scratch state for that loop.
 */
package com.qq.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.oppo.book.R;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class WavingLinesView extends View {
    /**
     * Per line: once a node lies past the right edge, later curve segments are skipped and the
     * path runs straight to the bottom-right corner.
     */
    private boolean clipped;
    List<WavePoint> nodes;
    List<WavePoint> controls;
    WavePoint currentNode;
    WavePoint currentControl;
    WaveLine currentLine;
    private Path path;
    protected Paint paint;
    protected List<WaveLine> lines = new ArrayList<>();
    /**
     * When true, each draw posts the next frame 20 ms later.
     */
    private boolean redraw = false;

    public WavingLinesView(Context context) {
        super(context);
        init();
    }

    public WavingLinesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(2.0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Lines are rebuilt on every measure because createLine reads the measured width and height; any
        // motion state from earlier frames is discarded here.
        clearLines();
        buildLines();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLines(canvas);
    }

    protected void drawLines(Canvas canvas) {
        try {
            for (int i = 0; i < this.lines.size(); i++) {
                this.currentLine = this.lines.get(i);
                this.nodes = this.currentLine.nodes;
                this.controls = this.currentLine.controlPoints;
                this.path = this.currentLine.path;
                // The Path object is reused across frames, so it is reset before this frame's
                // shape is traced.
                this.path.reset();

                this.clipped = false;
                for (int j = 0; j < this.nodes.size(); j++) {
                    this.currentNode = this.nodes.get(j);
                    this.currentControl = null;
                    if (j == 0) {
                        this.path.moveTo((float) this.currentNode.position.x, (float) this.currentNode.position.y);
                    } else {
                        int ctl = j - 1;
                        // There is one control fewer than there are nodes, so segment j bends
                        // around control j-1; without a control the segment is a straight line.
                        if (ctl < this.controls.size()) {
                            this.currentControl = this.controls.get(ctl);
                        }
                        if (this.currentControl != null) {
                            if (!this.clipped) {
                                this.path.quadTo((float) this.currentControl.position.x, (float) this.currentControl.position.y, (float) this.currentNode.position.x, (float) this.currentNode.position.y);
                            }
                            // Tested after quadTo, so the first segment that crosses the right
                            // edge is still drawn and the fill reaches the edge.
                            if (this.currentNode.position.x > getWidth()) {
                                this.clipped = true;
                            }
                        } else {
                            this.path.lineTo((float) this.currentNode.position.x, (float) this.currentNode.position.y);
                        }
                    }
                }
                // Closing through both bottom corners makes the fill cover everything below the
                // curve.
                this.path.lineTo((float) getWidth(), (float) getHeight());
                this.path.lineTo(0.0f, (float) getHeight());
                this.path.close();
                this.paint.setColor(this.currentLine.color);
                canvas.drawPath(this.path, this.paint);
                // Points advance after drawing, so the new positions appear on the next frame.
                this.currentLine.update();
            }
            this.nodes = null;
            this.controls = null;
            this.currentNode = null;
            this.currentControl = null;
            this.currentLine = null;

            if (this.redraw) {
                postInvalidateDelayed(20);
            }
        } catch (Exception e) {
            // An exception ends this frame early, and no further frame is posted.
            Log.printErrStackTrace("WavingLinesView", e, null, null);
            e.printStackTrace();
        }
    }

    private void clearLines() {
        this.lines.clear();
    }

    protected void buildLines() {
        WaveLine line01 = createLine(.75f, -0.4f, 9f / 3000f, getResources().getColor(R.color.skin_set_bookshelf_wave_color_bottom), .3f, .7f);
        this.lines.add(line01);
        WaveLine line02 = createLine(.75f, 0f, .0025f, getResources().getColor(R.color.skin_set_bookshelf_wave_color_bottom), .15f, .7f);
        this.lines.add(line02);
    }

    @NonNull
    protected WaveLine createLine(float ratio, float start, float speed, int color, float amplitude, float vPos) {
        // amplitude and vPos are both fractions of the view height.
        float height = getMeasuredHeight();
        // Worked example for ratio 0.75 and a width of 1080: halfRange is min(1536, 1440) = 1440.
        // line01 starts at -1440 + 1440*(-0.4) = -2016, and line02 at -1440.
        float halfRange = Math.min(1024f * 2f * ratio, getMeasuredWidth() / ratio);
        float startX = 0 - halfRange + (halfRange * start);
        int startY = (int) ((height * vPos));
        // With ratio 0.75, Math.round gives 1, so nodeCount = 1*2 + 1 + 3 = 6 and controlCount = 5.
        int nodeCount = Math.round(ratio) * 2 + 1 + 3;
        int controlCount = nodeCount - 1;
        float off = amplitude * height;
        List<WavePoint> nodes = new ArrayList<>();
        for (int i = 0; i < nodeCount; i++) {
            WavePoint p = new WavePoint();
            // Pixels moved per update: 1440 * 0.003 = 4.32 for line01 and 1440 * 0.0025 = 3.6 for
            // line02.
            p.speed = halfRange * speed;
            // One full up-and-down period spans two node gaps, which is halfRange. A point that
            // snaps back after drifting that far therefore leaves the wave's shape unchanged.
            p.range = (int) halfRange;
            // Nodes sit halfRange/2 apart. With halfRange 1440 and start -2016, the six nodes run
            // from -2016 to 1584, past the right edge.
            p.position = new Point((int) (halfRange * 1.0F * 0.5F * i + startX), startY);
            nodes.add(p);
        }
        List<WavePoint> controls = new ArrayList<>();
        for (int i = 0; i < controlCount; i++) {
            WavePoint p = new WavePoint();
            p.speed = halfRange * speed;
            p.range = (int) halfRange;
            int id = i * 2 + 1;
            // Controls fall midway between neighbouring nodes, at odd quarters of halfRange. They
            // alternate above and below the baseline by amplitude*height, for example 0.3*300 = 90
            // px.
            p.position = new Point((int) (halfRange * 1.0f * 0.25f * id + startX),
                    (int) (startY + (i % 2 == 0 ? off : -off)));
            controls.add(p);
        }
        WaveLine line = new WaveLine();
        line.setPoints(controls, nodes);
        line.color = color;
        return line;
    }

    public static class WavePoint {

        Point position;
        float speed;
        int range;

        @Override
        public Object clone() throws CloneNotSupportedException {
            return copy();
        }

        public WavePoint copy() {
            WavePoint p = new WavePoint();
            p.position = new Point(position.x, position.y);
            p.speed = speed;
            p.range = range;
            return p;
        }
    }

    // One wave: its moving points and the start positions they jump back to
    public static class WaveLine {

        Path path = new Path();
        List<WavePoint> controlTargets = new ArrayList<>();
        List<WavePoint> nodeTargets = new ArrayList<>();
        List<WavePoint> controlPoints = new ArrayList<>();
        List<WavePoint> nodes = new ArrayList<>();

        WavePoint currentControl;
        WavePoint currentTarget;
        int tempX;
        int color;

        public void update() {
            for (int i = 0; i < controlPoints.size(); i++) {
                currentControl = controlPoints.get(i);
                // controlTargets and nodeTargets line up index for index with the moving lists;
                // setPoints fills both.
                currentTarget = controlTargets.get(i);
                step(currentControl, currentTarget, 1);
            }

            for (int i = 0; i < nodes.size(); i++) {
                step(nodes.get(i), nodeTargets.get(i), 1);
            }
        }

        private void step(WavePoint wavePoint, WavePoint target, double step) {
            tempX = (int) Math.round(wavePoint.position.x + wavePoint.speed * step);
            // Example with target x -2016, range 1440 and speed 4.32: the point moves right until
            // the rounded x reaches -576, then jumps back to -2016.
            if (tempX >= target.position.x + wavePoint.range || tempX <= target.position.x - wavePoint.range) {
                tempX = target.position.x;
            }
            wavePoint.position.x = tempX;
        }

        public void setPoints(List<WavePoint> controlPoints, List<WavePoint> nodePoints) {

            // Each point is copied twice so that moving the live points never shifts the targets.
            // The lists are appended to, so each WaveLine should receive its points only once.
            for (WavePoint wavePoint : controlPoints) {
                this.controlTargets.add(wavePoint.copy());
                this.controlPoints.add(wavePoint.copy());
            }

            for (WavePoint wavePoint : nodePoints) {
                this.nodeTargets.add(wavePoint.copy());
                this.nodes.add(wavePoint.copy());
            }
        }
    }
}
