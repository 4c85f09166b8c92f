/*
 * Plays one of the page videos stored in the APK expansion file. The caller passes a tag under
 * "datos", and onCreate turns "pag26" or "pag40" into an entry name. lectura copies that entry to
 * a temporary file and starts the VideoView on it, and onDestroy deletes the file through the
 * shared path field. path stays null when no copy was made, so onDestroy then deletes nothing.
 */
package veldatia.intertabcr.mecanismos;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Reproductor extends Activity {
    private MediaPlayer mediaPlayer;
    VideoView reproductor;
    Uri path = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reproductor);
        reproductor = findViewById(R.id.reproductor);
        try {
            String datos = "";
            Intent i = getIntent();
            Bundle b = i.getExtras();
            // Without extras, datos stays empty and matches no case, so the player stays idle.
            if (b != null) {
                datos = b.getString("datos");
            }
            // Only the two tags that Libro sends are accepted, and each becomes an entry name such
            // as "pag26.mp4".
            switch (datos) {
                case "pag26":
                    lectura(datos + ".mp4");
                    break;
                case "pag40":
                    lectura(datos + ".mp4");
                    break;
            }
        } catch (IllegalArgumentException e) {
            Toast.makeText(this, "Error no se puede reproducir el video.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (path != null)
            new File(path.getPath()).delete();
    }

    public void lectura(String video) {
        try {
            // Opens the expansion zip with arguments 1 and 0; an IOException from here on goes to
            // the outer catch, which logs it and shows a toast.
            ZipResourceFile expansionFile = APKExpansionSupport.getAPKExpansionZipFile(this, 1, 0);
            final AssetFileDescriptor afd = expansionFile.getAssetFileDescriptor(video); // en el obb
            final InputStream stream = expansionFile.getInputStream(video);
            try {
                if (stream == null)
                    throw new RuntimeException("stream is null");
                // VideoView plays from a path, so the zip entry is copied to a temp file in 4 KB
                // chunks. onDestroy deletes it.
                final File temp = File.createTempFile("mediaplayertmp", "dat");
                // deleteOnExit removes the file at normal JVM exit, in addition to the delete in
                // onDestroy.
                temp.deleteOnExit();
                String tempPath = temp.getAbsolutePath();
                FileOutputStream out = new FileOutputStream(temp);
                byte buf[] = new byte[4096];
                try {
                    do {
                        // Copies until read reports no more data, so a read of 0 or -1 ends the
                        // loop.
                        int numread = stream.read(buf);
                        if (numread <= 0)
                            break;
                        out.write(buf, 0, numread);
                    } while (true);
                } finally {
                    // The streams are closed whether or not the copy finished, and a close error
                    // is ignored.
                    try {
                        stream.close();
                        out.close();
                    } catch (IOException ex) {
                    }
                }

                // Stored in the field so onDestroy can delete this file; the Uri has no scheme, so
                // getPath returns the plain file path.
                path = Uri.parse(tempPath);
                reproductor.setVideoURI(path);

                MediaController mediaController = new MediaController(this);
                mediaController.setAnchorView(reproductor);
                reproductor.setMediaController(mediaController);
                reproductor
                        .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            public void onPrepared(MediaPlayer mp) {

                            }
                        });
                reproductor.start();


            } catch (IllegalArgumentException e) {
            }

            try {
                // The descriptor is closed once playback has been handed to the VideoView; a close
                // failure is logged and shown as a toast but does not stop the video.
                afd.close();
            } catch (IOException e) {
                Log.d("ContentValues", "Failed to close asset file descriptor", e);
                Toast.makeText(this, "No se cierra Asset" + e.toString(), Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            Log.w("ContentValues", "Failed to find expansion file", e);
            Toast.makeText(this, "No hay obb" + e.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
