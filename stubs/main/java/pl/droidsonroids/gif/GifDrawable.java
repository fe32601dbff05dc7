// Stands in for android-gif-drawable's GifDrawable (its decoder is a native library built only for Android):
// the first frame of the gif file, at the gif's own size.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {
	public GifDrawable(String filePath) throws IOException {
		super(firstFrame(filePath));
	}

	private static Bitmap firstFrame(String filePath) throws IOException {
		Bitmap bmp = BitmapFactory.decodeFile(filePath);
		if (bmp == null) {
			throw new IOException("cannot decode " + filePath);
		}
		bmp.setDensity(Bitmap.DENSITY_NONE);
		return bmp;
	}
}
