/*
 * Stand-in for Google Play's APK expansion zip library, which no registry here serves: only the
 * call Reproductor makes. It opens the main expansion file; no patch file is read.
 */
package veldatia.intertabcr.mecanismos;

import android.content.Context;
import android.os.Environment;

import java.io.IOException;

public class APKExpansionSupport {

    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion)
            throws IOException {
        String paquete = ctx.getPackageName();
        String carpeta = Environment.getExternalStorageDirectory().getPath() + "/Android/obb/" + paquete + "/";
        return new ZipResourceFile(carpeta + "main." + mainVersion + "." + paquete + ".obb");
    }
}
