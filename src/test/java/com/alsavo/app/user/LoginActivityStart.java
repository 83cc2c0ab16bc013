/*
 * Renders the login screen once under Robolectric's native graphics and saves it as
 * target/login.png. The stub member API listens on the configured host while the screen is built.
 * The decor view is drawn into a bitmap of its own size.
 */
package com.alsavo.app.user;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import memberapi.MemberApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityStart {
    @Test
    public void start() throws Exception {
        HttpServer server = MemberApiServer.start();
        try {
            // setup runs create, start, resume and visible, so the decor view is attached and laid
            // out with a real size.
            View screen = Robolectric.buildActivity(LoginActivity.class).setup().get().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/login.png")) {
                // PNG is lossless, so the quality argument 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            // Stopped in finally so the port is freed even if rendering fails; 0 means no wait for
            // open exchanges.
            server.stop(0);
        }
    }
}
