/*
 * Stand-in for the SVG helper library, which no registry serves: it parses a raw SVG resource
 * with AndroidSVG and renders it into a bitmap of the document's size.
 */
package com.scand.svg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;

public class SVGHelper {

    private final Context context;
    private SVG svg;

    private SVGHelper(Context context) {
        this.context = context;
    }

    public static SVGHelper useContext(Context context) {
        return new SVGHelper(context);
    }

    public SVGHelper open(int rawId) throws IOException {
        try {
            svg = SVG.getFromResource(context, rawId);
        } catch (SVGParseException e) {
            throw new IOException(e);
        }
        return this;
    }

    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(svg.getDocumentWidth()),
                (int) Math.ceil(svg.getDocumentHeight()), Bitmap.Config.ARGB_8888);
        svg.renderToCanvas(new Canvas(bitmap));
        return bitmap;
    }
}
