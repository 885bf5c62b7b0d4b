package com.jalsanex.ThoughtsSad.fontawesome;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view drawn with the Font Awesome typeface from the app's assets.
 */
public class TextAwesome extends AppCompatTextView {
    /**
     * Shared by every instance, so the font file is read from assets once per process, by the
     * first view created.
     */
    private static Typeface typeface;

    public TextAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
        }
        setTypeface(typeface);
    }
}
