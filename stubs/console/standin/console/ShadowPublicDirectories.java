package standin.console;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Android's public directories on the shared storage, as a phone has them: folders of the shared
 * storage, named and not made. (Robolectric's own keeps them apart from the shared storage and
 * makes each one it is asked for, so a file looked up there turns into a folder.) Registered in
 * robolectric.properties.
 */
@Implements(Environment.class)
public class ShadowPublicDirectories extends ShadowEnvironment {

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        File root = Environment.getExternalStorageDirectory();
        return type == null ? root : new File(root, type);
    }
}
