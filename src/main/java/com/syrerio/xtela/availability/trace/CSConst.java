package com.syrerio.xtela.availability.trace;

/**
 * Shared constants for the trace and availability code; classes pick them up by implementing this
 * interface, so every name here is in scope in those classes.
 */
public interface CSConst
{
  String AGENTCOMPONENTSPROPNAME = "agentcomponents";
  String NATIVECOMPONENTSPROPNAME = "nativecomponents";
  
  String AGENTPROPNAME = "agent";
  
  /**
   * CONTINUE and HALT are the verdicts passed to Logfile.Panic; any value other than CONTINUE
   * takes the shutdown branch there.
   */
  int CONTINUE = 0;
  int HALT = 1; // Stop processing
  int MAX_INSTALLED_APPLICATIONS = 10; // initial capacity for the installed
                                       // applications Vector
  int EVENT_VECTOR_SLOT_COUNT = 13; // max number of slots necessary for
                                    // fixed portion of a collection event
  int DBOUNCE_VECTOR_SLOT_COUNT = 2; // max number of slots for event queued to
                                     // dbounce from libarm

  String MSGDIGESTALG = "MD5"; // default message digest algorithm

  // hashtable bucket sizes should be at least about twice of the
  // projected load factor and should be prime - let's use 53 as a
  // compromise number of buckets
  int LIBARM_HASHTABLE_BUCKET_SIZE = 53;
  int DBOUNCE_HASHTABLE_BUCKET_SIZE = 53;
  int DBOUNCEMAXQLIFE = 60;

  int CHANCOMQ_HASHTABLE_BUCKET_SIZE = 53;
  int CHAN_EVENT_SLOT_SIZE = 3; // used for internal event queue

  // the positional constants are used for the internal event ordering on event
  // objects
  // used on the internal queue - to facilitate event conflation
  // dbounce event's conflation is performed when event is inserted into dbounce
  // period hashtable's bucket and libarm's event conflation is performed when
  // events are
  // put on the outbound queue for tmsllc.

  // used on the internal queue for return values from libarm
  int CCF_CLASS_SLOT = 0;
  int CCF_METHOD_SLOT = 1;
  int CCF_ARGS_SLOT = 2;
  // used on the internal queue for libarm collection events
  int STRING1 = 0; // String type primary key
  /**
   * Slot indexes 0 through 12 must stay below EVENT_VECTOR_SLOT_COUNT, which is 13; adding a slot
   * means raising that count as well.
   */
  int STATUSCODE = 1; // Integer type
  int TRANSTIME = 2;
  int METRIC3 = 3;
  int METRIC4 = 4;
  int METRIC5 = 5;
  int METRIC6 = 6;
  int APPEVENTSRC = 7;
  int DATETIME = 8; // date/time at which end of transaction occurred
  int EVENTTYPE = 9;
  int EVENTPHASE = 10;
  int TRANSHANDLE = 11;
  int TRANSTATUS = 12;

  String CSCLIENTPROPERTIES = "CSClient.default_properties";
  String CSCLIENTCURRENT = "CSClient_curr.properties";
  String LIBARM32PROPS = "libarm32.default_properties";

  int ARM_GOOD = 0;
  int ARM_ABORT = 1;
  int ARM_ERROR = 2;
  /**
   * ARM_FAILED and ARM_ERROR share the value 2, so a switch cannot have a case for both.
   */
  int ARM_FAILED = 2; // Same as ARM_ERROR, different name for semantic purpose

  String SOT = "SOT"; // Start of Transmission
  String EOT = "EOT"; // End of Transmission
  /**
   * ACK and NAK carry a trailing newline while SOT, EOT and EOL do not, so they compare
   * differently against a line that has been read in.
   */
  String ACK = "ACK\n"; // Acknowledgement
  String NAK = "NAK\n"; // Negative Acknowledgement
  String EOL = "EOL"; // End of Line

  // TeLog codes
  String STOPEVENT = "StopEvent";
  String STARTEVENT = "StartEvent";
  String UPDATEEVENT = "UpdateEvent";
  String ENDEVENT = "EndEvent";
  String INITEVENT = "InitEvent";

  int DEFAULTPORTNUMBER = 8090;
  int DEFAULTQPI = 5000;
  String DEFAULTHOSTNAME = "localhost";
  String DEFAULTATTACHPORT = "8090";
  String DEFAULTTRANSRETRY = "5";
  String DEFAULTPROTOTIMEOUT = "5000";
  String DEFAULTRECONNECTRETRY = "5000";
  String DEFAULTRECONNECTINTERVAL = "15000";
  int DEFAULTHTTPTIMEOUT = 30000;
  int DEFAULTDNSTIMEOUT = 15000;

  int APPLICATIONID = 2;

  /**
   * The leading zeros make these octal literals, so DBGLVLDET is 8 and DBGLVLTRC is 16. Each level
   * is one bit, which keeps the OR masks below distinct.
   */
  int DBGLVLOFF = 00000;
  int DBGLVLERR = 00001; // Error
  int DBGLVLEXC = 00002; // Exception
  int DBGLVLNOT = 00004; // Notice
  int DBGLVLDET = 00010; // Detail
  int DBGLVLTRC = 00020; // Trace
  /**
   * The default masks Error and Exception, giving 3; the full mask combines all five bits, giving
   * 31.
   */
  int DBGLVLDEF = DBGLVLERR | DBGLVLEXC;
  int DBGLVLALL = DBGLVLERR | DBGLVLEXC | DBGLVLNOT | DBGLVLDET | DBGLVLTRC;

  int START = 0;
  int STOP = 1;
}
