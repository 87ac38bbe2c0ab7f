package com.syrerio.xtela.availability.net;

import com.syrerio.xtela.core.util.BASE64Encoder;
import com.syrerio.xtela.core.util.CharacterEncoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class HttpURLConnectionHelper {
  
   private static final int BUF_SIZE=8192;

   /**
    * @param HttpURLConnection The connection
    * @param String The username
    * @param String The password
    */
   public static void populateAuth(HttpURLConnection conn, String uName, String pwd) {
      // The header value holds two spaces after "Basic"; the encoded pair is trimmed to drop the
      // encoder's trailing line break.
      conn.setRequestProperty("Authorization" , new StringBuffer("Basic  ").append(encryptUsernamePasswordPair(uName, pwd).trim()).toString());
   }

   /**
    * @param HttpURLConnection The connection
    * @param String The username
    * @param String The password
    */
   public static void populateProxy(HttpURLConnection conn, String uName, String pwd) {
      conn.setRequestProperty("Proxy-authorization" , new StringBuffer("Basic  ").append(encryptUsernamePasswordPair(uName, pwd).trim()).toString());
   }

   /**
    * @param HttpURLConnection The connection
    * @param String The post data
    */
   public static void connectWithPostData(HttpURLConnection conn, String data) throws IOException {
      conn.setDoOutput(true);
      conn.setUseCaches(false);
      conn.setRequestMethod("POST");
      // Connects before fetching the output stream; the body is written raw using the platform
      // default charset.
      conn.connect();

      OutputStream out = conn.getOutputStream();

      try {
         out.write(data.getBytes());
      } finally {
         out.close();
      }
   }

   /**
    * @param HttpURLConnection The connection
    * @param int The size of the buffer stream
    */
   public static String getContent(HttpURLConnection conn, int buffSize) throws IOException {
      char [] buff = new char[buffSize]; 
      StringBuffer res = new StringBuffer();
      BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

      try {
         // A length of -1 means unknown, so reading still proceeds; only an explicit zero skips it.
         if (conn.getContentLength() != 0) {
            int len = 0;
            // Reads until end of stream; buffSize must be positive, since a zero length makes read
            // return 0 and end the loop at once.
            while((len = in.read(buff, 0, buffSize)) > 0) {
               res.append(buff, 0, len);
            } 
         }
      } finally {
         in.close();
      }

      return res.toString();
   } 

   /**
    * @param HttpURLConnection The connection
    */
   public static String getContent(HttpURLConnection conn) throws IOException {
      return getContent(conn, BUF_SIZE);
   }

   /**
    * @param HttpURLConnection The connection
    * @param StringBuffer An object that the content is added to
    */
   public static boolean getContent(HttpURLConnection conn, StringBuffer cont) {
      try {
         cont.append(getContent(conn, BUF_SIZE)); 
      } catch (IOException e) {
         // Failures come back as false; cont may already hold nothing new, since the append
         // happens only on success.
         return false;
      }
      return true;
   }

   private static String encryptUsernamePasswordPair (String sName, String sPwd) {
      String temp = sName+":"+sPwd;

      CharacterEncoder encoder64 = new BASE64Encoder();
      // trim() removes spaces at the ends of the joined pair before encoding, matching
      // HTTPConnection's own encoding.
      return encoder64.encodeBuffer(temp.trim().getBytes());
   }

}
