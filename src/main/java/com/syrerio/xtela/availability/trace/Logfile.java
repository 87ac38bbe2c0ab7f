/*
 * Writes timestamped log lines to a file or an existing PrintStream through an auto-flushing
 * PrintWriter, filtered by a bit mask of debug levels. Each Log method first makes sure a writer
 * exists, falling back to standard output. It then tests its own bit in the mask, writes one line
 * and ends with a separator. Detail, trace and panic entries also record JVM heap use, and a trace
 * can list an object's public methods and fields by reflection.
 */
package com.syrerio.xtela.availability.trace;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

public final class Logfile implements CSConst
{
  // Internal attributes
  private FileOutputStream fout;
  private PrintWriter pout;
  private String m_logfilename;

  // Debug level
  int dbglvl = DBGLVLALL;

  private Logfile()
  {
  }

  /**
   * Creates or truncates the named file. A null name, or a file that can't be opened, is reported
   * on System.err and leaves pout null, so messages then go to standard output.
   */
  public Logfile(String logfile)
  {
    try
    {
      // Set the filename
      if (m_logfilename == null)
      {
        m_logfilename = new String(logfile);
      }

      fout = new FileOutputStream(logfile);
      pout = new PrintWriter(fout, true);
      pout.println("Logfile(" + logfile + "): " + " initialized at "
          + new Date());
    }
    catch (NullPointerException e)
    {
      System.err.println("Logfile(" + logfile + "): " + e.getMessage());
      e.printStackTrace(System.err);
    }
    catch (IOException e)
    {
      System.err.println("Logfile(" + logfile + "): " + e.getMessage());
      e.printStackTrace(System.err);
    }
  }

  /**
   * With append true the file's existing content is kept and new lines are added after it.
   */
  public Logfile(String logfile, boolean append)
  {
    try
    {
      // Set the filename
      if (m_logfilename == null)
      {
        m_logfilename = new String(logfile);
      }

      fout = new FileOutputStream(logfile, append);
      pout = new PrintWriter(fout, true);
      pout.println("Logfile(" + logfile + "): " + " initialized at "
          + new Date());
    }
    catch (NullPointerException e)
    {
      System.err.println("Logfile(" + logfile + "): " + e.getMessage());
      e.printStackTrace(System.err);
    }
    catch (IOException e)
    {
      System.err.println("Logfile(" + logfile + "): " + e.getMessage());
      e.printStackTrace(System.err);
    }
  }

  /**
   * fout stays null, so close() releases only the writer. A null stream throws at toString()
   * before the name is set, so the error line shows "null".
   */
  public Logfile(PrintStream printStream)
  {
    try
    {
      // Set the filename
      if (m_logfilename == null)
      {
        m_logfilename = new String("<" + printStream.toString() + ">");
      }

      fout = null;
      pout = new PrintWriter(printStream, true);
      pout.println("Logfile(" + m_logfilename + "): " + " initialized at "
          + new Date());
    }
    catch (NullPointerException e)
    {
      System.err.println("Logfile(" + m_logfilename + "): " + e.getMessage());
      e.printStackTrace(System.err);
    }
  }

  private int getDebugLevel()
  {
    return dbglvl;
  }

  public void setDbgLvl(int dbgLevel)
  {
    dbglvl = dbgLevel;
  }

  public final int getDbgLvl()
  {
    return dbglvl;
  }

  public final void LogNotice(String message)
  {
    if (!testPoutSafety())
    {
      return;
    }

    // A level is logged only when its bit is set: after setDbgLvl(DBGLVLERR | DBGLVLEXC) the mask
    // is 3, and 3 & 4 is 0, so notices are dropped while errors and exceptions are still written.
    if ((getDbgLvl() & DBGLVLNOT) != DBGLVLNOT)
    {
      return;
    }

    pout.println(new Date() + ":Notice -> " + message);
    banner();
  }

  public final void LogDetail(String message)
  {
    if (!testPoutSafety())
    {
      return;
    }

    if ((getDbgLvl() & DBGLVLDET) != DBGLVLDET)
    {
      return;
    }

    pout.println(new Date() + ":Details -> " + message);
    logstats();
    banner();
  }

  public final void LogError(String message)
  {
    if (!testPoutSafety())
    {
      return;
    }

    if ((getDbgLvl() & DBGLVLERR) != DBGLVLERR)
    {
      return;
    }

    pout.println(new Date() + ":Error -> " + message);
    banner();
  }

  public final void LogException(String message, Exception e)
  {
    if (!testPoutSafety())
    {
      return;
    }

    if ((getDbgLvl() & DBGLVLEXC) != DBGLVLEXC)
    {
      return;
    }

    // The message and the exception's text are joined with no separator, and e must not be null.
    pout.println(new Date() + ":Exception -> " + message + e.getMessage());
    pout.println("Thread Dump:");
    pout.println("Stack Trace:");
    e.printStackTrace(pout);
    banner();
  }

  public final void LogTrace(String message, Object object)
  {
    if (!testPoutSafety())
    {
      return;
    }

    if ((getDbgLvl() & DBGLVLTRC) != DBGLVLTRC)
    {
      return;
    }

    pout.println(new Date() + ":Trace -> " + message);
    if (object != null)
    {
      showMethods(object);
      printFieldNames(object);
    }
    logstats(); // Keep track of heap.
    banner();
  }

  /**
   * Panic ignores the debug mask, so it is written at every level.
   */
  public final void Panic(String message, int verdict)
  {
    if (!testPoutSafety())
    {
      return;
    }

    pout.println(new Date() + ":PANIC!!! -> " + message);
    logstats();

    // Only CONTINUE (0) runs pending finalizers and prints the separator; any other verdict, such
    // as HALT, writes the shutdown line and returns, leaving any stop to the caller.
    switch (verdict)
    {
    case CONTINUE:
    {
      pout.println(new Date() + ":Continuing despite Panic!");
      System.runFinalization();
      banner();
      break;
    }

    default:
    {
      pout.println(new Date() + ":Shutting down because of panic!!");
      break;
    }

    }
  }

  public final void close()
  {
    if (pout != null)
    {
      pout.flush();
      pout.close();
      pout = null;
    }

    try
    {
      if (fout != null)
      {
        fout.close();
      }
    }
    catch (IOException ioe)
    {
      System.err.println("close()" + ioe.getMessage());
      ioe.printStackTrace(System.err);
    }
    finally
    {
      // Clearing fout even when close fails makes a second close() do nothing.
      fout = null;
    }
  }

  private void banner()
  {
    // Print out a visual separator for better readability
    pout.println("----------------------------------");
  }

  /**
   * Unlike the Log methods, this public method does not check pout, so it needs an open writer.
   */
  public void logstats()
  {
    // Get the JVM's memory statistics
    Runtime r = Runtime.getRuntime();
    long total = r.totalMemory();
    long free = r.freeMemory();
    // Integer division truncates to whole kilobytes: 268435456 bytes of total heap prints as
    // 262144.
    long kbts = total / 1024;
    long kbfs = free / 1024;

    pout.println("===|> Mem usage (total:free, K): = " + kbts + " : " + kbfs);
  }

  // Show the public methods of the object with their return and parameter types
  private void showMethods(Object object)
  {
    // getMethods includes inherited public methods, so the list also holds those of Object, such
    // as toString.
    Method methods[] = object.getClass().getMethods();

    for (int i = 0; i < methods.length; i++)
    {
      String name = methods[i].getName();
      pout.println("Name: " + name);

      // Get the return type
      String strrt = methods[i].getReturnType().getName();
      pout.println("   Return Type: " + strrt);

      // Get the parameter types
      Class parameters[] = methods[i].getParameterTypes();
      pout.println("   Parameter Types:");

      for (int j = 0; j < parameters.length; j++)
      {
        String tname = parameters[j].getName();
        pout.println(" " + tname);
      }
    }
  }

  // Show the public field names and their types
  private void printFieldNames(Object object)
  {
    Field fields[] = object.getClass().getFields();
    for (int i = 0; i < fields.length; i++)
    {
      String fname = fields[i].getName();
      String fval = fields[i].getType().getName();
      pout.println("Name: " + fname + " Type: " + fval);
    }
  }

  /**
   * Replaces a missing writer with an auto-flushing one on System.out, so logging after close() or
   * after a failed open continues on standard output.
   */
  private boolean testPoutSafety()
  {
    if (pout == null)
      pout = new PrintWriter(System.out, true);
    if (pout == null)
      return false;
    return true;
  }
} // End of Logfile class
