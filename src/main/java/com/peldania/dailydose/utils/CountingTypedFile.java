/*
 * Wraps a file for a Retrofit upload and reports the running byte count to a listener while the
 * request body is written.
 */
package com.peldania.dailydose.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import retrofit.mime.TypedFile;

public class CountingTypedFile extends TypedFile {

   private static final int BUFFER_SIZE = 5 * 1024;

   private final ProgressListener listener;

   public CountingTypedFile(String mimeType, File file, ProgressListener listener) {
      super(mimeType, file);
      this.listener = listener;
   }

   /**
    * Copies the file in 5 KB (5120-byte) chunks and gives the listener the running total before
    * each chunk is written. A 12,000-byte file reports 5120, 10240, then 12000. The input stream
    * is closed even when a write throws.
    */
   @Override
   public void writeTo(OutputStream out) throws IOException {
      byte[] buffer = new byte[BUFFER_SIZE];
      FileInputStream in = new FileInputStream(super.file());
      try {
         long total = 0;
         int read;
         while ((read = in.read(buffer)) != -1) {
            total += read;
            listener.transferred(total);
            out.write(buffer, 0, read);
         }
      } finally {
         in.close();
      }
   }

   public static interface ProgressListener {

      void transferred(long num);
   }
}
