// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage.GPUImage). A 2.x GPUImage is served, but
// it renders through OpenGL / EGL, which this host lacks: its constructor and
// getBitmapWithFilterApplied need them. So this stand-in only keeps the image and filter, and hands
// back the image as it was given.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

public class GPUImage {

    public enum ScaleType { CENTER_INSIDE }

    private Bitmap mImage;
    private GPUImageFilter mFilter;

    public GPUImage(Context context) {
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        // Stand-in: nothing is rendered, so the view is not needed.
    }

    public void setScaleType(ScaleType scaleType) {
        // Stand-in: nothing is rendered, so there is nothing to scale.
    }

    public void setImage(Bitmap bitmap) {
        mImage = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    /**
     * Stand-in: no filter is rendered, so this is the image set last.
     */
    public Bitmap getBitmapWithFilterApplied() {
        return mImage;
    }
}
