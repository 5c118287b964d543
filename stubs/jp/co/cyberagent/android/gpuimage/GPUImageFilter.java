// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage.GPUImageFilter). A 2.x GPUImage is
// served, but it renders through OpenGL / EGL, which this host lacks. It keeps its shader pair;
// nothing compiles it.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

    private final String mVertexShader;
    private final String mFragmentShader;

    /**
     * The pass-through filter: no shader pair of its own (null).
     */
    public GPUImageFilter() {
        this(null, null);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
    }
}
