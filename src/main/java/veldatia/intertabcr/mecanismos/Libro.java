/*
 * Shows one page image of a numbered picture set, lets the reader jump to a page through a search
 * panel, and offers a video panel on pages 26 and 40. The current page lives in two places, the
 * text of txtviewContador and the int contador, and the listeners parse the text. Every change to
 * that text goes through the TextWatcher, which saves the page under "pagina" in the
 * "MisPreferencias" preferences and shows or hides the video panel. onCreate reads the same key
 * back, so the book reopens on the last saved page, and touching the video panel passes a page tag
 * to Inicia_Video, which opens Reproductor.
 */
package veldatia.intertabcr.mecanismos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

public class Libro extends Activity {
    String imagen = "";
    /**
     * Prefix of every page drawable name; the page number is appended without padding, so page 7
     * becomes "libro007" and page 26 becomes "libro0026".
     */
    String nombrearchivo = "libro00";
    int id = 0;
    Context context;
    public VistaPropia vista;
    int myImageList[];
    TextView txtviewContador;
    /**
     * max_libro is the highest page BuscaPaginas accepts, and larger entries are clamped to it;
     * contador starts at 0, which onCreate treats as page 1.
     */
    int contador = 0, max_libro = 104;
    PointF last = new PointF(), start = new PointF();
    LinearLayout buscar, cont_pagVideo;
    VideoView reproductor;
    RelativeLayout contenedor_reproductor;
    EditText edtxtBusqueda;
    Button btnAnimar, btnBuscarPag;
    ImageView imgexpander, pagVideo;
    String prue = "";
    Uri path = null;
    Bundle b;
    Drawable temp;
    String datos = "";
    protected boolean _active = true;
    protected int _splashTime = 2000;
    protected int _controlTime = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_libro);

            imagen = nombrearchivo;

            // The context taken from vista is used later for the drawable lookup in AdaptarImagen
            // and for every toast, including the one in the catch below.
            vista = findViewById(R.id.customZoomView);
            context = vista.getContext();
            imgexpander = findViewById(R.id.imgexpander);

            contenedor_reproductor = findViewById(R.id.contenedor_reproductor);
            reproductor = findViewById(R.id.reproductor3);
            btnAnimar = findViewById(R.id.btnAnimar);
            buscar = findViewById(R.id.busqueda);
            cont_pagVideo = findViewById(R.id.cont_pagVideo);

            btnBuscarPag = findViewById(R.id.btnBuscarPag);
            edtxtBusqueda = findViewById(R.id.edtxtBusqueda);
            txtviewContador = findViewById(R.id.txtviewContador);

            // The page-video panel and the player container both start hidden, each with the same
            // animate-then-GONE pair used elsewhere in the class.
            Animar_Pag_Video(false,150);
            cont_pagVideo.setVisibility(View.GONE);

            Animar_reproductor(false,100);
            contenedor_reproductor.setVisibility(View.GONE);

            //Metodo que carga las preferencias
            SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
            contador = prefs.getInt("pagina", contador); //0 si no encuentra nada es el valor por defecto
            // This setText runs before the TextWatcher is attached further down, so the restored
            // page is not saved again and the video panel stays hidden even when the restored page
            // is 26 or 40.
            txtviewContador.setText(String.valueOf(contador));

            //Valida  datos por si la pagina es 0.
            if (contador == 0) {
                // A stored 0, the default when nothing was saved, maps to page 1 and gives
                // "libro001"; any other value n gives "libro00" + n, so 12 gives "libro0012".
                imagen = nombrearchivo;
                imagen += "1";
            } else {
                imagen = nombrearchivo;
                imagen += contador;
            }


            // Pressing the expander stretches the player container to fill its parent in both
            // directions; returning true consumes every touch event on imgexpander.
            imgexpander.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ViewGroup.LayoutParams params = contenedor_reproductor.getLayoutParams();
                            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            contenedor_reproductor.setLayoutParams(params);
                            break;

                    }
                    return true;
                }
            });

           //toque de mostrar el iniciar el video
            cont_pagVideo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // On finger lift the page is re-read from the counter text, because
                            // the TextWatcher updates only the text and the preferences and not
                            // contador; only 26 and 40 start a video, and any other page does
                            // nothing.
                            contador = Integer.parseInt(txtviewContador.getText().toString());
                            switch (contador) {
                                case 26:
                                    Inicia_Video("pag26");
                                    break;
                                case 40:
                                    Inicia_Video("pag40");
                                    break;
                            }
                            break;
                    }
                    return true;
                }
            });

            txtviewContador.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every change of the counter text, including the setText calls in
                    // BuscaPaginas, and parses the new text as the page number.
                    prue = txtviewContador.getText().toString();
                    int a = Integer.parseInt(prue);
                    // A visible video panel is hidden first so that it stays up only on pages with
                    // a video; the switch below shows it again for 26 or 40.
                    if (cont_pagVideo.getVisibility()==View.VISIBLE){
                        Animar_Pag_Video(false,150);
                        cont_pagVideo.setVisibility(View.GONE);
                    }
                    //Metodo que carga las preferencias
                    SharedPreferences prefs = getSharedPreferences(
                            "MisPreferencias",Context.MODE_PRIVATE);
                    //Obtenemos un "editor" para modificar las prefencias
                    SharedPreferences.Editor editor = prefs.edit();
                    // commit writes synchronously, so the new page is stored before the switch
                    // below runs.
                    editor.putInt("pagina", a);
                    editor.commit();//guardar las preferencias realizadas

                    // Pages 26 and 40 are the same set that Inicia_Video and Reproductor accept,
                    // so a new video page has to be added to all three switches.
                    switch (a) {
                        case 26:
                                Animar_Pag_Video(true,150);
                                cont_pagVideo.setVisibility(View.VISIBLE);
                            break;
                        case 40:
                            Animar_Pag_Video(true,150);
                            cont_pagVideo.setVisibility(View.VISIBLE);
                            break;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            //Metodo que visualiza la imagen
            AdaptarImagen(imagen);

            // The search panel starts hidden; ocultar is what shows it.
            animar(false,100);
            buscar.setVisibility(View.GONE);

        } catch (Exception error) {
            // Any exception during setup is shown as a short toast, and the activity stays open
            // with whatever views were bound up to that point.
            Toast.makeText(context, "Error: " + error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the video panel, then turns the tag into a Bundle under key "datos", which Reproductor
     * reads to pick the video; only "pag26" and "pag40" create a new Bundle.
     */
    public void Inicia_Video(String valor_video) {
        int valor = -1;
        if (cont_pagVideo.getVisibility()==View.VISIBLE){
            Animar_Pag_Video(false,150);
            cont_pagVideo.setVisibility(View.GONE);
        }
        // The tag is mapped to an index and then back to the same tag; any other string leaves
        // valor at -1, so no case in the second switch runs.
        switch (valor_video) {
            case "pag26":
                valor = 0;
                break;
            case "pag40":
                valor = 1;
                break;
        }
        switch (valor) {
            case 0:
                b = new Bundle();
                b.putString("datos", "pag26");
                break;
            case 1:
                b = new Bundle();
                b.putString("datos", "pag40");
                break;
        }
        Intent i = new Intent(Libro.this, Reproductor.class);
        i.putExtras(b);
        startActivity(i);
    }

    /**
     * Resolves a drawable by name at run time through getIdentifier, which returns 0 when no
     * drawable has that name, and passes the id to vista.
     */
    public void AdaptarImagen(String imagen) {
        int resID = getResources().getIdentifier(imagen, "drawable", context.getPackageName());
        vista.setImageResource(resID);
    }

    /**
     * Click handler for the search button: it clamps the typed page, shows it and saves it; for
     * example, 150 shows page 104, 0 shows page 1, and "7" shows "libro007".
     */
    public void BuscaPaginas(View Button1) {
        try {
            // An empty field skips the jump, but the clean-up steps after the try still clear and
            // hide the panel.
            if (!edtxtBusqueda.getText().toString().equals("")) {

                //Si es mayor o igual a la ultima pag.
                if (Integer.parseInt(edtxtBusqueda.getText().toString()) >= max_libro) {
                    AdaptarImagen("libro00" + max_libro);
                    // setText fires the TextWatcher, which also saves the page and toggles the
                    // video panel; the explicit save below stores the same value again.
                    txtviewContador.setText(String.valueOf(max_libro));
                    contador = max_libro;
                } else {
                    //Si es 0 , pone por defecto la primera pag.
                    if (Integer.parseInt(edtxtBusqueda.getText().toString()) == 0) {
                        AdaptarImagen("libro00" + 1);
                        contador = 1;
                        txtviewContador.setText(String.valueOf(1));
                    } else {
                        //Pone directamente la pag. que esta en el campo de texto.
                        AdaptarImagen("libro00" + Integer.parseInt(edtxtBusqueda.getText().toString()));
                        contador = Integer.parseInt(edtxtBusqueda.getText().toString());
                        txtviewContador.setText(edtxtBusqueda.getText().toString());
                    }
                }
                //Metodo que carga las preferencias
                SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("pagina", contador);
                editor.commit();
            }
        } catch (NumberFormatException error) {
            // Non-numeric input, or a number outside int range, is reported here, and the panel is
            // still closed afterward.
            Toast.makeText(context, "Error: " + error, Toast.LENGTH_SHORT).show();
        }
        // These steps run whatever the outcome: the field is cleared, the panel is hidden, and
        // btnAnimar, which ocultar hid, is shown again.
        edtxtBusqueda.setText("");
        animar(false,250);
        buscar.setVisibility(View.GONE);
        btnAnimar.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the search panel; showing it also hides btnAnimar, which BuscaPaginas makes visible
     * again.
     */
    public void ocultar(View Button1) {
        if (buscar.getVisibility() == View.VISIBLE) {
            animar(false,500);
            buscar.setVisibility(View.GONE);
        } else {
            if (buscar.getVisibility() == View.GONE) {
                // A short hide animation is started before the show animation on the same panel,
                // and the later startAnimation replaces the running one, so the 500 ms slide-in is
                // what plays.
                animar(false,250);
                btnAnimar.setVisibility(View.GONE);
                animar(true,500);
                buscar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Slides the search panel by its own size on both axes over time ms: showing moves it from one
     * width right and one height down into place, and hiding moves it back out the same way.
     */
    private void animar(boolean mostrar,int time) {
        AnimationSet set = new AnimationSet(true);

        Animation animation = null;
        if (mostrar) {
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
            );
        } else {
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
            );
        }
        animation.setDuration(time);
        set.addAnimation(animation);
        // At the next layout the controller plays the same set on each child of the panel, with
        // each child starting 0.25 of the duration after the previous one.
        LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.25f);
        buscar.setLayoutAnimation(controller);
        buscar.startAnimation(animation);
    }

    /**
     * Uses absolute pixel offsets: showing is a zero-distance move, so the panel simply appears
     * once set VISIBLE, while hiding slides it 200 pixels left over time ms.
     */
    private void Animar_Pag_Video(boolean mostrar,int time) {
        AnimationSet set = new AnimationSet(true);
        Animation animation = null;
        if (mostrar) {
            animation = new TranslateAnimation(
                    0.0f, 0.0f, 0.0f, 0.0f
            );
        } else {
            animation = new TranslateAnimation(
                    0.0f, -200f, 0.0f, 0.0f
            );
        }
        animation.setDuration(time);
        set.addAnimation(animation);
        LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.25f);
        cont_pagVideo.setLayoutAnimation(controller);
        cont_pagVideo.startAnimation(animation);
    }

    /**
     * Also uses absolute pixels: showing moves the container down by 1 pixel, and hiding is a
     * zero-distance move; onCreate calls only the hide form.
     */
    private void Animar_reproductor(boolean mostrar,int time) {
        AnimationSet set = new AnimationSet(true);
        Animation animation = null;
        if (mostrar) {
            animation = new TranslateAnimation(
                    0.0f, 0.0f, 0.0f, 1.0f
            );
        } else {
            animation = new TranslateAnimation(
                    0.0f, 0.0f, 0.0f,0.0f
            );
        }
        animation.setDuration(time);
        set.addAnimation(animation);
        LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.25f);
        contenedor_reproductor.setLayoutAnimation(controller);
        contenedor_reproductor.startAnimation(animation);
    }
}
