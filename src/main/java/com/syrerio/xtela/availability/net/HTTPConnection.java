package com.syrerio.xtela.availability.net;

import com.ibm.sslight.SSLContext;
import com.ibm.sslight.SSLSocket;
import com.syrerio.xtela.availability.trace.CSConst;
import com.syrerio.xtela.core.util.BASE64Encoder;
import com.syrerio.xtela.core.util.CharacterEncoder;
import com.syrerio.xtela.core.util.CrossSiteURLStreamHandlerFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Writes the request by hand over a raw or SSL socket as HTTP/1.0 and reads the whole response
 * into memory during connect(); response accessors parse that buffer lazily, once.
 */
public class HTTPConnection extends HttpURLConnection {

  private OutputStream os;
  private InputStream is;
  private Socket sock;
  private SSLSocket secSock;
  /**
   * Read timeout in milliseconds (30 seconds); it only takes effect if setSoTimeout is called
   * before connect().
   */
  private int nSoTimeout = CSConst.DEFAULTHTTPTIMEOUT;
  private SSLContext sctxt;
  private String sEncryptedName;
  private boolean bSecure = false;
  private boolean bIsConnected = false;

  private Hashtable responseHeaderTable;

  private Vector cookies;

  //responseCode - int
  //responseMessage - string
  private Hashtable requestHeaderTable;

  private StringBuffer sBytes;
  private StringBuffer sContentBytes;

  private String sUserName;
  private String sPassword;
  private String sProxyUserName;
  private String sProxyPassword;


  private boolean bUsingProxy = false; //default

  private final static int kBUFF_SIZE= 4096; 
  public static boolean bIsLog; 
  private static String logFileName = "HttpConnection.log"; 

  public HTTPConnection (URL url) {
    super (url);
    requestHeaderTable = new Hashtable();
  }

  //connect
  public void connect() throws IOException 
  {
    boolean bSSL;
    PrintWriter prTo = null;

    StringBuffer sContent = null;
    int nContentLength = -1;

    try
    {   
      // determine if we should use https or not
      bSSL = getURL().getProtocol().equalsIgnoreCase("https");

      // based on https, determine port to use
      int nPort = getURL().getPort();

      // URL.getPort() returns -1 when the URL names no port, so the scheme default is used: 443
      // for https, 80 otherwise.
      if (nPort == -1)
      {
        if (bSSL)
          nPort = 443;
        else
          nPort = 80;
      }   

      // determine if we should authenticate
      if (sUserName != null && sPassword != null)
      {
        sEncryptedName = getEncryptedData(sUserName, sPassword);
        // The key already holds a colon, so setRequestProperty appends only a space, and
        // sendHeaders prints key then value with no further separator.
        setRequestProperty("Authorization: Basic ", sEncryptedName);
      }

      // if we are using a proxy, determine if we must authenticate with the proxy
      if (usingProxy() && sProxyUserName != null && sProxyPassword != null)
      {
        sEncryptedName = getEncryptedData(sProxyUserName, sProxyPassword);		
        setRequestProperty("Proxy-authorization: Basic ", sEncryptedName);
      }

      InetAddress target = InetAddress.getByName(getURL().getHost());


      // establish the socket
      if (bSSL)
      {   
        try 
        {
          sctxt = new CrossSiteURLStreamHandlerFactory();
          secSock = new SSLSocket(getURL().getHost(), nPort, sctxt, false, new Object());
          secSock.setSoTimeout(nSoTimeout);
        }
        catch (Exception exc)
        {
          // Closes any half-built socket before the failure is reported; the cause is not kept in
          // the new IOException.
          disconnect();
          throw new IOException("Couldn't create SSL socket!");
        } 
        os = secSock.getOutputStream();
        is = secSock.getInputStream();
        bSecure = true;
      }
      else
      {   
        sock = new Socket(target, nPort);
        sock.setSoTimeout(nSoTimeout);
        os = sock.getOutputStream();
        is = sock.getInputStream();
        bSecure = false;
      }


      // From here on setRequestProperty throws, so every header must be set before this point.
      bIsConnected = true;

      // create the PrintWriter used for writing out the request and header
      prTo = new PrintWriter(os, true);

      // Fills the inherited field so the superclass sees the method actually sent.
      method = getRequestMethod();
      //create the URL string
      String sFile = url.getFile();

      //send out header
      sendHeaders(prTo, method, sFile, "HTTP/1.0");

      // if posting, we send out the contents
      if (getRequestMethod().equals("POST"))  
        sendContents(prTo);

      byte[] ba = new byte[kBUFF_SIZE];
      int nBytesRead = 0;

      sBytes = new StringBuffer();

      // Reads until the server closes the stream; with HTTP/1.0 and no keep-alive that marks the
      // end of the response. Bytes become chars using the platform default charset.
      while ((nBytesRead = is.read(ba, 0, kBUFF_SIZE)) > 0)
      {
        // add to buffer
        sBytes.append(new String(ba,0,nBytesRead));
      }

      // close the writer
      prTo.close();

    }

    catch (IOException e){

      if (prTo != null)
        prTo.close();
      disconnect(); 
      // The stream is closed and the flag cleared before rethrowing, so a later accessor call
      // tries connect() again.
      throw e;
    }

    return;
  }

  //sendHeaders
  private void sendHeaders(PrintWriter prTo, String sRequest, String sPage, String sVersion)
  {
    //send out method

    prTo.println(sRequest+" "+sPage+" "+sVersion);

    //send rest of headers
    Enumeration e = requestHeaderTable.keys();
    String sProp = null;
    while (e.hasMoreElements())
    {

      sProp  = (String)e.nextElement();
      // Keys are stored with their separator already appended, so they are concatenated with the
      // value directly.
      prTo.println(sProp + requestHeaderTable.get(sProp));

    }

    //Send out cookie if  there is one. He we assume that the user already knows whether to send
    // it out. This means he called the setCookie() method on the HTTPConnection object.
    Enumeration tempCookies = null;
    if (cookies != null)
      tempCookies = cookies.elements();
    while (tempCookies != null && tempCookies.hasMoreElements())
      prTo.println("Cookie: " + tempCookies.nextElement());

    // The blank line ends the header block; any POST body must follow it.
    prTo.println("");

  }

  //sendContents
  private void sendContents(PrintWriter prTo)
  {
    if (sContentBytes != null)
    {

      prTo.println(sContentBytes.toString());
      prTo.flush();
    }
  }

  //disconnect
  public void disconnect()
  {
    try
    {  
      if (secSock != null)
        secSock.close();
      if (sock != null)
        sock.close();
    }
    catch (IOException e){}

    // Cleared even when closing fails, so the next getInputStream or accessor reconnects.
    bIsConnected = false; 
    return;
  }

  //usingProxy
  public boolean usingProxy()
  {
    return bUsingProxy;
  }

  //getInputStream
  public InputStream getInputStream() throws IOException {

    // connect() has read the socket to its end, so the body is served from the parsed response.
    parseRawBytes();

    return new ByteArrayInputStream(sContentBytes.toString().getBytes());
  } 

  //getOutputStream
  public OutputStream getOutputStream() throws IOException {

    if (!bIsConnected)
      connect();

    return os;
  }


  //getResponseCode
  public int getResponseCode()
  {
    try
    {
      parseRawBytes();
    }
    catch (IOException e)
    {
      // Any I/O failure is reported as -1 rather than thrown.
      return -1; //error
    }
    return responseCode;
  }


  //getResponseMessage()
  public String getResponseMessage()
  {
    try
    {
      parseRawBytes();
    }
    catch (IOException e)
    {
      return null; // error
    }
    return responseMessage;

  }


  //getContent()
  public Object getContent() {

    try
    {
      parseRawBytes();
    }
    catch (IOException e)
    {
      return null; // error
    }

    // By this point parseRawBytes has set sContentBytes, even when the body is empty.
    return sContentBytes.toString();

  }


  //setContent
  public void setContent(Object obj)
  {
    sContentBytes = new StringBuffer((String)obj);

  }


  //getEncrypted
  private String getEncryptedData(String sName, String sPwd)
  {
    String temp = sName+":"+sPwd;

    CharacterEncoder encoder64 = new BASE64Encoder();
    // The pair is trimmed before encoding, so spaces at the start of the user name or end of the
    // password are dropped. Example: "user" and "pw" encode "user:pw". The encoder's trailing
    // line break is trimmed too, so it cannot end the header block early.
    return encoder64.encodeBuffer(temp.trim().getBytes()).trim();
  }


  //getHeaderField(String sKey)
  public String getHeaderField(String sKey) {

    try
    {
      parseRawBytes();
    }
    catch (IOException e)
    {
      return null; //error
    }

    // Header names are stored in lower case, so lookup ignores the case of sKey.
    return (String)responseHeaderTable.get(sKey.toLowerCase());

  }

  //setRequestProperty
  public void setRequestProperty(String sKey, String sValue)
  throws IllegalAccessError {

    if (bIsConnected)
      throw new IllegalAccessError("Already connected!");

    String sTemp;

    // "Accept" is stored as "Accept: " and "Authorization: Basic " gains a trailing space; either
    // way the key is the full header prefix.
    if (sKey.indexOf(":") < 0)
      sTemp = sKey+": ";
    else
      sTemp = sKey+" ";

    requestHeaderTable.put(sTemp, sValue);
  }

  //setSoTimeout
  public void setSoTimeout(int nPassedSoTimeout) {

    nSoTimeout = nPassedSoTimeout;

  }


  //parseRawBytes
  private void parseRawBytes() throws IOException
  {
    String line   = new String();
    String sKey   = new String();
    String sValue = new String();
    String s = new String();

    // A non-null table marks the response as parsed; the raw buffer is released at the end, so
    // parsing must not run twice.
    if (responseHeaderTable != null) // then the response was already parsed
      return;

    if (!bIsConnected)
      connect();

    responseHeaderTable = new Hashtable();
    // Replaces any cookies set through setCookie, so after parsing the vector holds only cookies
    // from the response.
    cookies = new Vector();

    // parse out the response header
    StringTokenizer sTokListLines = new StringTokenizer(sBytes.toString(), "\n");

    // parse status

    if (sTokListLines.hasMoreTokens())
    {
      StringTokenizer stToks = new StringTokenizer (sTokListLines.nextToken());

      // The status line is "HTTP/1.0 200 OK"; this skips the version and the next token is the
      // code. Example: the code becomes 200 and the message "OK".
      if (stToks.hasMoreTokens())
        stToks.nextToken();

      if (stToks.hasMoreTokens())
        s = stToks.nextToken();

      // A status line with no code gives -1.
      responseCode = s.length() > 0 ? Integer.parseInt(s) : -1;

      if (stToks.hasMoreTokens())
        responseMessage = stToks.nextToken();
      while (stToks.hasMoreTokens())
        responseMessage =  responseMessage + " " + stToks.nextToken();

    }


    while (sTokListLines.hasMoreTokens()) // start at second line of msg
    {

      line = sTokListLines.nextToken();

      // Lines are split on "\n" only, so the blank separator line still holds its "\r".
      if (line.equals("\r")) // at end of header info
        break;

      // Location values may contain colons, so they are split on whitespace rather than on ":".
      if (line.startsWith("Location:") || line.startsWith("location:"))
      {
        //Check if the new location is sent back. If so put in the Hash Table.
        StringTokenizer stLocation = new StringTokenizer(line);
        if (stLocation.hasMoreTokens())
          stLocation.nextToken(); // don't use string

        if (stLocation.hasMoreTokens())
          sValue = stLocation.nextToken();
        if (sValue != null)
          responseHeaderTable.put("location", sValue.trim());
      }
      else
        //Check the cookie. If found there, put in the cookie Vector.
        if (line.startsWith("Set-Cookie:"))
        {
          StringTokenizer stCookie = new StringTokenizer(line, ":");
          if (stCookie.hasMoreTokens())
            stCookie.nextToken(); // don't use string

          if (stCookie.hasMoreTokens())
            sValue = line.substring(line.indexOf(':') + 1);
          if (sValue != null)
            cookies.addElement(sValue.trim());
        }
        else
        {
          // The key ends at the first ":"; the value is the rest of the line, colons included.
          StringTokenizer stLine = new StringTokenizer(line, ":");
          if (stLine != null)
          {
            sKey = stLine.nextToken();
            if (stLine.hasMoreTokens())
              sValue = line.substring(line.indexOf(':') + 1);

            // sValue is not reset per line, so a header with no value reuses the previous line's
            // value.
            if (sValue != null)
              responseHeaderTable.put(sKey.toLowerCase(), sValue.trim());
          }
        }

    } // end of filling up HashTable of responses


    // parse any posted responses, ie content
    sContentBytes = new StringBuffer();
    // The body is the rest of the response as it came, line breaks included; the rest starts
    // with the "\n" that ends the blank line.
    if (sTokListLines.hasMoreTokens())
      sContentBytes.append(sTokListLines.nextToken("").substring(1));


    // we don't use this anymore
    sBytes = null;
  }

  //setUserName()
  public void setUserName(String sPName)
  {
    sUserName  = sPName;
  }

  //setPassword
  public void setPassword(String sPass)
  {
    sPassword = sPass;
  }


  //setProxyUserName()
  public void setProxyUserName(String sPName)
  {
    sProxyUserName  = sPName;
  }

  //setProxyPassword
  public void setProxyPassword(String sPass)
  {
    sProxyPassword = sPass;
  }

  //setUsingProxy
  public void setUsingProxy(boolean bTemp)
  {
    bUsingProxy = bTemp;
  }

  //setLoggingOn
  public void setLoggingOn()
  {
    bIsLog = true;

  }

  //setCookie
  public void setCookie(String sCookie)
  {
    if (cookies != null)
      cookies.addElement(sCookie);
    else {
      cookies = new Vector();
      cookies.addElement(sCookie);
    }

  }

  //getCookies
  public Enumeration getCookies()
  {
    if (cookies != null)
      return cookies.elements();
    else return null;
  }

}
