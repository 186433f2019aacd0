/*
 * Starts the app under Robolectric through AppDriver, then feeds it commands. The commands are
 * either the newline-separated lines of the launcher.commands System property, or, after a prompt,
 * lines read from standard input. Each line goes to driver.execute, and the loop stops when
 * execute returns false or input ends.
 */
package com.galrifen.trip.client.launch;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Run by {@link AppMain}; not a unit test (surefire skips it by name). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LaunchApp {
  @Test
  public void run() throws Exception {
    AppDriver driver = new AppDriver(System.out);
    // Without launcher.qualifiers, the device is described as w360dp-h640dp-xhdpi.
    driver.launch(System.getProperty("launcher.qualifiers", "w360dp-h640dp-xhdpi"));
    String script = System.getProperty("launcher.commands");
    if (script != null) {
      for (String c : script.split("\n")) {
        if (!driver.execute(c)) break;
      }
      return;
    }
    System.out.println("launcher: type commands (help for the list), quit to stop");
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    String line;
    while (true) {
      System.out.print("> ");
      System.out.flush();
      if ((line = in.readLine()) == null || !driver.execute(line)) break;
    }
  }
}
