/*
 * Stand-in for Google Play's APK expansion zip library, which no registry here serves: only the
 * members Reproductor calls, reading the zip with Apache Commons Compress.
 */
package veldatia.intertabcr.mecanismos;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ZipResourceFile {
    private final File archivo;
    private final ZipFile zip;

    public ZipResourceFile(String ruta) throws IOException {
        archivo = new File(ruta);
        zip = ZipFile.builder().setFile(archivo).get();
    }

    /** A descriptor over the entry's stored bytes within the zip file. */
    public AssetFileDescriptor getAssetFileDescriptor(String nombre) throws IOException {
        ZipArchiveEntry entrada = zip.getEntry(nombre);
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(archivo, ParcelFileDescriptor.MODE_READ_ONLY);
        return new AssetFileDescriptor(pfd, entrada.getDataOffset(), entrada.getCompressedSize());
    }

    public InputStream getInputStream(String nombre) throws IOException {
        return zip.getInputStream(zip.getEntry(nombre));
    }
}
