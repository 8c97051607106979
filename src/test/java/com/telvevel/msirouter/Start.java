/*
 * Renders the launched activity at a fixed 540 by 960 pixels, prints the screen's text and writes
 * the image to target/screen.png. The router model comes from the router.model system property
 * through the model() override.
 */
package com.telvevel.msirouter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not a test: the README's start command. Starts the router stand-in (-Drouter.model, GRAX66 by
 * default), launches the app's launcher activity, prints the texts the screen shows and saves it
 * as target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {
    @Override
    protected String model() {
        return System.getProperty("router.model", "GRAX66");
    }

    @Test
    public void start() throws Exception {
        System.out.println("Router stand-in " + model() + " on 127.0.0.1");
        launch();
        View screen = activity.getWindow().getDecorView();
        // Exact measure specs and a layout give the decor view the bitmap's size before draw;
        // otherwise the drawing need not fit the 540 by 960 bitmap.
        screen.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 540, 960);
        System.out.println("The screen shows:\n" + screenText());
        Bitmap bitmap = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect. The path is relative to the
            // working directory, so target must already exist there.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }
}
