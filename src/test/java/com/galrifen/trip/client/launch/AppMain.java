package com.galrifen.trip.client.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import standin.server.StandInServer;

/**
 * Starts the app the way a user would: the stand-in backend in-process, then the manifest's
 * launcher activity on Robolectric (the host here), driven by text commands (see {@link AppDriver}).
 * Each argument is one command ("dump", "click tv_login", "type et_phone 13800000000", "back",
 * "wait 2000", "shot target/screen.png", "open GoActivity", "quit"); with no arguments the commands
 * are read from standard input, one a line, until "quit" or EOF.
 *
 * <p>Robolectric only runs inside its JUnit runner, so this main() runs {@link LaunchApp} with
 * JUnitCore. Arguments travel as a system property, because the sandbox loads its own copy of
 * every app class.
 */
public final class AppMain {
  public static void main(String[] args) throws Exception {
    setDefault("robolectric.usePreinstrumentedJars", "false");
    String arch = System.getProperty("os.arch", "");
    if (arch.equals("amd64") || arch.equals("x86_64")) {
      // Real pixels for "shot" (nativeruntime-dist-compat 1.0.19 ships linux/x86_64 only).
      setDefault("robolectric.graphicsMode", "NATIVE");
    }
    if (System.getProperty("trip.server") == null) {
      StandInServer server = StandInServer.start(
          Integer.getInteger("standin.http.port", 0), Integer.getInteger("standin.socket.port", 0));
      System.setProperty("trip.server", server.baseUrl());
      System.out.println("launcher: stand-in backend at " + server.baseUrl()
          + ", socket port " + server.socketPort());
    }
    if (args.length > 0) {
      System.setProperty("launcher.commands", String.join("\n", args));
    }
    Result result = new JUnitCore().run(LaunchApp.class);
    for (Failure f : result.getFailures()) {
      System.err.println("launcher failed: " + f.getMessage());
      System.err.println(f.getTrace());
    }
    System.out.flush();
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  private static void setDefault(String key, String value) {
    if (System.getProperty(key) == null) {
      System.setProperty(key, value);
    }
  }
}
