package com.callevo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Runs the example app as a device would (README): the manifest's Application, then its launcher
 * activity, against the server the settings point at. -Dtaps=id,id=text,... taps views or types
 * into them by id name; the screen is then printed and saved as a PNG (-Dpng=FILE).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Device device = new Device();
        device.launch();
        device.run(2000);
        for (String step : System.getProperty("taps", "").split(",")) {
            if (step.isEmpty()) continue;
            int eq = step.indexOf('=');
            if (eq > 0) {
                device.type(step.substring(0, eq), step.substring(eq + 1));
            } else {
                device.tap(step);
                device.run(Long.getLong("wait", 3000));
            }
        }
        System.out.println(device.screen());
        File png = new File(System.getProperty("png", "target/screen.png"));
        device.savePng(png);
        System.out.println("screen saved to " + png);
    }
}
