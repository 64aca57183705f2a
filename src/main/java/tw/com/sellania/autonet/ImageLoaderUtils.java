/*
 * Stream helper that pumps bytes through a 1 KB buffer until the end of the stream.
 */
package tw.com.sellania.autonet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageLoaderUtils {

	/**
	 * Copies the whole stream; neither stream is closed.
	 */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		byte[] bytes = new byte[1024];
		int count;
		// Only -1 ends the loop; a short read writes just count bytes.
		while ((count = is.read(bytes, 0, bytes.length)) != -1) {
			os.write(bytes, 0, count);
		}
	}
}
