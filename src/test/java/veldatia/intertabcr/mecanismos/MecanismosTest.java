/*
 * Robolectric tests that drive the app's activities the way a user would, from the launcher cover
 * to the book and on to the video player. Each activity is built from the intent the previous one
 * recorded as started, so the tests also check the hand-off between them. The helpers build on
 * each other: abrirPortada, then abrirLibro, then irAPagina and abrirVideo26. The shown page is
 * checked by the drawable resource it was loaded from, and the counter text must agree with it.
 * elLibroVuelveALaPaginaGuardada needs the chosen page to outlive one Libro instance, and the
 * player test needs an OBB archive to be written before the player starts.
 */
package veldatia.intertabcr.mecanismos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MecanismosTest {
    private static final String PAQUETE = "veldatia.intertabcr.mecanismos";

    /**
     * Builds a touch event whose down time and event time are both now, at one fixed point (160,
     * 300) with no meta state; only the action differs between callers.
     */
    private static MotionEvent evento(int accion) {
        long ahora = SystemClock.uptimeMillis();
        return MotionEvent.obtain(ahora, ahora, accion, 160, 300, 0);
    }

    /**
     * Reads the resource id the shown drawable was inflated from, through its Robolectric shadow,
     * so a page can be compared with an R.drawable constant such as libro007.
     */
    private static int pagina(ImageView vista) {
        return shadowOf(vista.getDrawable()).getCreatedFromResId();
    }

    /**
     * Resolves the package's launch intent as the launcher would, and setup() takes Principal
     * through create, start and resume before it is returned.
     */
    private Principal abrirPortada() {
        Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(PAQUETE);
        return Robolectric.buildActivity(Principal.class, lanzador).setup().get();
    }

    /**
     * An ACTION_DOWN anywhere on the cover starts the book; getNextStartedActivity hands Libro the
     * very intent the cover sent.
     */
    private Libro abrirLibro() {
        Principal portada = abrirPortada();
        portada.dispatchTouchEvent(evento(MotionEvent.ACTION_DOWN));
        Intent siguiente = shadowOf(portada).getNextStartedActivity();
        return Robolectric.buildActivity(Libro.class, siguiente).setup().get();
    }

    /**
     * Follows the user's path: open the search panel, type the page, then press search.
     */
    private void irAPagina(Libro libro, String pagina) {
        libro.findViewById(R.id.btnAnimar).performClick();
        libro.edtxtBusqueda.setText(pagina);
        libro.findViewById(R.id.btnBuscarPag).performClick();
    }

    private Reproductor abrirVideo26() {
        Libro libro = abrirLibro();
        irAPagina(libro, "26");
        // The video tab reacts to ACTION_UP here, unlike the cover, which is opened with
        // ACTION_DOWN.
        libro.cont_pagVideo.dispatchTouchEvent(evento(MotionEvent.ACTION_UP));
        Intent video = shadowOf(libro).getNextStartedActivity();
        return Robolectric.buildActivity(Reproductor.class, video).setup().get();
    }

    @Test
    public void laPortadaMuestraLaPrimeraPaginaYAbreElLibro() {
        Principal portada = abrirPortada();
        assertEquals(R.drawable.libro001, pagina(portada.findViewById(R.id.imgPortada)));

        portada.dispatchTouchEvent(evento(MotionEvent.ACTION_DOWN));

        assertEquals(Libro.class.getName(), shadowOf(portada).getNextStartedActivity().getComponent().getClassName());
        assertTrue(portada.isFinishing());
    }

    @Test
    public void elLibroVuelveALaPaginaGuardada() {
        Libro libro = abrirLibro();
        assertEquals(R.drawable.libro001, pagina(libro.vista));
        assertEquals("0", libro.txtviewContador.getText().toString());

        // The first Libro stores page 12, and a second, newly built Libro must open on that page,
        // libro0012, with its counter at "12".
        irAPagina(libro, "12");
        Libro otraVez = abrirLibro();

        assertEquals(R.drawable.libro0012, pagina(otraVez.vista));
        assertEquals("12", otraVez.txtviewContador.getText().toString());
    }

    @Test
    public void irAPaginaAbreElPanelYMuestraLaPagina() {
        Libro libro = abrirLibro();
        libro.findViewById(R.id.btnAnimar).performClick();
        assertEquals(View.VISIBLE, libro.buscar.getVisibility());
        assertEquals(View.GONE, libro.btnAnimar.getVisibility());

        libro.edtxtBusqueda.setText("7");
        libro.btnBuscarPag.performClick();

        assertEquals(R.drawable.libro007, pagina(libro.vista));
        assertEquals("7", libro.txtviewContador.getText().toString());
        assertEquals(View.GONE, libro.buscar.getVisibility());
        assertEquals(View.VISIBLE, libro.btnAnimar.getVisibility());
    }

    @Test
    public void irAPaginaAjustaLosLimitesYElCampoVacioSoloCierra() {
        Libro libro = abrirLibro();
        // Out-of-range input is clamped: 150 becomes the last page, 104, and 0 becomes page 1. An
        // empty field only closes the panel and leaves page 1 in place.
        irAPagina(libro, "150");
        assertEquals(R.drawable.libro00104, pagina(libro.vista));
        assertEquals("104", libro.txtviewContador.getText().toString());

        irAPagina(libro, "0");
        assertEquals(R.drawable.libro001, pagina(libro.vista));
        assertEquals("1", libro.txtviewContador.getText().toString());

        irAPagina(libro, "");
        assertEquals(R.drawable.libro001, pagina(libro.vista));
        assertEquals("1", libro.txtviewContador.getText().toString());
        assertEquals(View.GONE, libro.buscar.getVisibility());
    }

    @Test
    public void elExpansorLlenaElContenedor() {
        Libro libro = abrirLibro();
        libro.imgexpander.dispatchTouchEvent(evento(MotionEvent.ACTION_DOWN));

        ViewGroup.LayoutParams params = libro.contenedor_reproductor.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.height);
    }

    /**
     * The video tab must follow the page: it shows on 26, hides on 27 and shows again on 26 before
     * it is touched.
     */
    @Test
    public void laPestanaDeVideoApareceEnLaPagina26YAbreElReproductor() {
        Libro libro = abrirLibro();
        irAPagina(libro, "26");
        assertEquals(View.VISIBLE, libro.cont_pagVideo.getVisibility());
        irAPagina(libro, "27");
        assertEquals(View.GONE, libro.cont_pagVideo.getVisibility());
        irAPagina(libro, "26");

        libro.cont_pagVideo.dispatchTouchEvent(evento(MotionEvent.ACTION_UP));

        Intent video = shadowOf(libro).getNextStartedActivity();
        assertEquals(Reproductor.class.getName(), video.getComponent().getClassName());
        assertEquals("pag26", video.getStringExtra("datos"));
    }

    @Test
    public void elReproductorCopiaElVideoDelObbYLoReproduce() throws Exception {
        byte[] video = "video de la pagina 26".getBytes("UTF-8");
        // Writes an expansion archive under Android/obb/<package>, named in the
        // main.<version>.<package>.obb pattern of APK expansion files.
        File carpeta = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + PAQUETE);
        carpeta.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(
                new File(carpeta, "main.1." + PAQUETE + ".obb")))) {
            // A filler entry comes first, so pag26.mp4 does not sit at the start of the archive.
            zip.putNextEntry(new ZipEntry("otro.txt"));
            zip.write(new byte[300]);
            ZipEntry entrada = new ZipEntry("pag26.mp4");
            // A STORED entry must have its size and CRC set before putNextEntry, or
            // ZipOutputStream rejects it.
            entrada.setMethod(ZipEntry.STORED);
            entrada.setSize(video.length);
            CRC32 crc = new CRC32();
            crc.update(video);
            entrada.setCrc(crc.getValue());
            zip.putNextEntry(entrada);
            zip.write(video);
        }

        Reproductor reproductor = abrirVideo26();

        VideoView vista = reproductor.findViewById(R.id.reproductor);
        String uri = shadowOf(vista).getVideoURIString();
        // The player's URI must point to a readable file whose bytes equal the entry's bytes
        // exactly.
        assertArrayEquals(video, Files.readAllBytes(new File(Uri.parse(uri).getPath()).toPath()));
    }

    @Test
    public void sinObbAvisa() {
        // No archive is written in this test, so the player must warn with a toast beginning "No
        // hay obb".
        abrirVideo26();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No hay obb"));
    }
}
