/*
 * Shows the cover image and, on the first touch, opens Libro and closes itself so that Back does
 * not return to the cover.
 */
package veldatia.intertabcr.mecanismos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ImageView;

public class Principal extends Activity {

	ImageView imgPortada;
	protected boolean _active = true;
	protected int _splashTime = 2000;
	protected int _controlTime = 100;
	String var_nombre_archivo = "main.1.robotworld.veldatia.intertabcr.robotworldprescolar.obb";
	String direccion_descarga = "http://editorial.example/wp-content/uploads/datosrobotword/"
			+ var_nombre_archivo;
	String direccion_android;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_principal);
		imgPortada = findViewById(R.id.imgPortada);
		// The cover is the page-1 drawable resolved by name, the same "libro001" that Libro shows
		// for page 1.
		imgPortada.setImageResource(getResources().getIdentifier(
				"libro001", "drawable", getPackageName()));

		// Builds the app's OBB folder path on external storage, ending with a slash.
		direccion_android = Environment.getExternalStorageDirectory().getPath()
                + "/Android/obb/" + this.getPackageName() + "/";
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Intent i = new Intent(Principal.this, Libro.class);
			startActivity(i);
			finish();
		}

		// Every event is reported as handled, so other touch actions are consumed without effect.
		return true;
	}
}
