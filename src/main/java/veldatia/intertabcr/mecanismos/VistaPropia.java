/*
 * An ImageView subclass with no added behaviour, created from layout XML through its
 * attribute-taking constructor.
 */
package veldatia.intertabcr.mecanismos;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The book's page view in activity_libro.
 */
public class VistaPropia extends ImageView {

    public VistaPropia(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
