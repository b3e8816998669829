// Stand-in for the AcceleratedView library: loads an image scaled to an exact size.
package flm.b4a.accelerview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
    public Bitmap LoadScaledBitmap(String dir, String fileName, int width, int height, boolean filter) throws IOException {
        InputStream in = File.OpenInput(dir, fileName).getObject();
        Bitmap b = BitmapFactory.decodeStream(in);
        in.close();
        if (b == null)
            throw new IOException("Cannot decode " + fileName);
        return Bitmap.createScaledBitmap(b, width, height, filter);
    }
}
