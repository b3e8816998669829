// Stand-in for the AcceleratedView library: the canvas handed to "<event>_draw".
package flm.b4a.accelerview;

import android.graphics.Canvas;

public class AcceleratedCanvas {
    private final Canvas canvas;

    public AcceleratedCanvas(Canvas canvas) {
        this.canvas = canvas;
    }
}
