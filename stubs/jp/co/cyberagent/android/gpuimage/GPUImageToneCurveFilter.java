// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter). A 2.x GPUImage
// is served, but it renders through OpenGL / EGL, which this host lacks. It reads and keeps the
// curves of a Photoshop .acv file; nothing renders them.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GPUImageToneCurveFilter extends GPUImageFilter {

    /**
     * One array of control points per curve, in file order (RGB composite, red, green, blue);
     * x is the input level and y the output level, both 0-255.
     */
    private final List<PointF[]> mCurves = new ArrayList<>();

    /**
     * Reads the .acv format: big-endian shorts giving the version, the curve count, then for each
     * curve its point count and that many (output, input) pairs.
     */
    public void setFromCurveFileInputStream(InputStream input) throws IOException {
        DataInputStream in = new DataInputStream(input);
        in.readShort(); // version
        int curveCount = in.readShort();
        mCurves.clear();
        for (int c = 0; c < curveCount; c++) {
            PointF[] points = new PointF[in.readShort()];
            for (int p = 0; p < points.length; p++) {
                float output = in.readShort();
                points[p] = new PointF(in.readShort(), output);
            }
            mCurves.add(points);
        }
    }
}
