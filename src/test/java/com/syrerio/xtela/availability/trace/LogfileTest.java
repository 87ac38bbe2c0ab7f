/*
 * Checks Logfile writing to a file or a stream: the debug level mask picks which categories are
 * written, panics are written whatever the mask, and a file is truncated unless opened for
 * appending.
 */
package com.syrerio.xtela.availability.trace;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogfileTest {
  @TempDir
  Path dir;

  /** An object for LogTrace to describe. */
  public static class Traced {
    /**
     * The public field is what LogTrace lists by name and type.
     */
    public int count;
  }

  private Path fileHolding(String text) throws Exception {
    return Files.writeString(dir.resolve("test.log"), text);
  }

  @Test
  void fileGetsOnlyTheCategoriesInTheMask() throws Exception {
    Path file = fileHolding("old line\n");
    Logfile log = new Logfile(file.toString());
    // Only errors and notices pass this mask; details, traces and exceptions are dropped.
    log.setDbgLvl(CSConst.DBGLVLERR | CSConst.DBGLVLNOT);
    log.LogError("an error");
    log.LogNotice("a notice");
    log.LogDetail("a detail");
    log.LogTrace("a trace", null);
    log.LogException("an exception", new Exception());
    // With the mask off the error is dropped, yet the panic is still written, and the test goes on
    // after a HALT panic.
    log.setDbgLvl(CSConst.DBGLVLOFF);
    log.LogError("a muted error");
    log.Panic("a panic", CSConst.HALT);
    log.close();

    String text = Files.readString(file);
    assertFalse(text.contains("old line"), text);
    assertTrue(text.contains(":Error -> an error"), text);
    assertTrue(text.contains(":Notice -> a notice"), text);
    assertTrue(text.contains(":PANIC!!! -> a panic"), text);
    for (String muted : new String[] {"a detail", "a trace", "an exception", "a muted error"}) {
      assertFalse(text.contains(muted), text);
    }
  }

  @Test
  void appendingKeepsWhatTheFileHeld() throws Exception {
    Path file = fileHolding("old line\n");
    Logfile log = new Logfile(file.toString(), true);
    // No level is set, so this constructor's default lets details through.
    log.LogDetail("a detail");
    log.close();

    String text = Files.readString(file);
    assertTrue(text.startsWith("old line\n"), text);
    assertTrue(text.contains(":Details -> a detail"), text);
  }

  @Test
  void streamGetsExceptionsTracesAndPanics() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Logfile log = new Logfile(new PrintStream(out));
    // The message and the exception's message join with no space added, giving "failed: boom",
    // followed by its stack trace.
    log.LogException("failed: ", new IllegalStateException("boom"));
    log.LogTrace("tracing", new Traced());
    // CONTINUE and HALT each add their own line after the panic line.
    log.Panic("disk full", CSConst.CONTINUE);
    log.Panic("disk gone", CSConst.HALT);
    log.close();

    String text = out.toString();
    String[] expected = {":Exception -> failed: boom", "java.lang.IllegalStateException: boom",
        ":Trace -> tracing", "Name: count Type: int", ":PANIC!!! -> disk full",
        ":Continuing despite Panic!", ":PANIC!!! -> disk gone",
        ":Shutting down because of panic!!"};
    for (String line : expected) {
      assertTrue(text.contains(line), text);
    }
  }
}
