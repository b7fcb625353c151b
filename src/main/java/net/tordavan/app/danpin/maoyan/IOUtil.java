/*
 * Extracts every entry of a zip archive into an output directory and returns a boolean instead of
 * throwing. Before anything is written, each entry's canonical path is compared with the canonical
 * target directory. Any IOException, including a failed path check, stops extraction, is logged,
 * and makes the method return false.
 */
package net.tordavan.app.danpin.maoyan;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class IOUtil {
	public static boolean unZip(String filePath, String outPath) {
		boolean noErr = false;
		// The trailing slash is needed because entry names are joined to outPath by plain string
		// concatenation.
		if (!outPath.endsWith("/"))
			outPath = outPath + "/";
		ZipInputStream zipIs = null; 
		byte[] buffer = new byte[4096]; 
		try {
			zipIs = new ZipInputStream(new BufferedInputStream(
					new FileInputStream(filePath)));
			String baseDir = new File(outPath).getCanonicalPath();
			// The added separator makes the prefix test exact: with base "/data/out", the path
			// "/data/outside/x" would otherwise pass startsWith.
			String basePrefix = baseDir.endsWith(File.separator) ? baseDir
					: baseDir + File.separator;
			ZipEntry entry = null;
			while ((entry = zipIs.getNextEntry()) != null) {
				File unZipFile = new File(outPath + entry.getName());
				String entryPath = unZipFile.getCanonicalPath();
				if (!entryPath.equals(baseDir) && !entryPath.startsWith(basePrefix)) {
					throw new IOException("Zip entry is outside the target directory: "
							+ entry.getName());
				}
				if (!entry.isDirectory()) {
					File parentFile = unZipFile.getParentFile();
					if (!parentFile.exists())
						parentFile.mkdirs();
					FileOutputStream fos = new FileOutputStream(unZipFile);
					int count = 0;
					while ((count = zipIs.read(buffer)) > 0) {
						fos.write(buffer, 0, count);

					}
					fos.flush();
					fos.close();
				} else {
					unZipFile.mkdirs();
				}
				zipIs.closeEntry();
			}
			// This is reached only after every entry is processed; files from earlier entries stay
			// on disk if a later entry fails.
			noErr = true;
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);

		} finally {
			if (zipIs != null)
				try {
					zipIs.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
		}
		return noErr;
	}
}
