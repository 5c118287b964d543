// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage.GPUImage), which is not served here.
// GPUImage renders through OpenGL, which is not available here, so this stand-in only keeps the
// surface view, scale type, image and filter, and hands back the image as it was given.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

public class GPUImage {

    public enum ScaleType { CENTER_INSIDE, CENTER_CROP }

    private GLSurfaceView mGlSurfaceView;
    private ScaleType mScaleType = ScaleType.CENTER_CROP;
    private Bitmap mImage;
    private GPUImageFilter mFilter = new GPUImageFilter();

    public GPUImage(Context context) {
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        mGlSurfaceView = view;
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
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
