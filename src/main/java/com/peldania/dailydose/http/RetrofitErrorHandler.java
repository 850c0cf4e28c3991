/*
 * Turns every Retrofit failure into a plain Exception whose message is a short user-facing string.
 * The string is chosen by the failure kind and, for HTTP errors, by the status code. The
 * RetrofitError is not attached as the cause, so callers see only the message text. Only the
 * fallback kind is reported to Mint with its URL and cause.
 */
package com.peldania.dailydose.http;

import com.splunk.mint.Mint;

import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RetrofitErrorHandler implements ErrorHandler {

   private static final String TAG = RetrofitErrorHandler.class.getSimpleName();

   @Override
   public Throwable handleError(RetrofitError e) {

      String errorMessage = null;

      switch (e.getKind()) {

         // SocketTimeoutException is a subclass of InterruptedIOException, so the second test
         // alone already covers timeouts; any other network cause is shown as no connection.
         case NETWORK:
            if (e.getCause() instanceof SocketTimeoutException || e.getCause() instanceof InterruptedIOException) {
               errorMessage = "Connection Timeout";
            } else {
               errorMessage = "No Internet connection";
            }
            break;
         case HTTP:
            errorMessage = getHttpError(e);
            break;
         // Reached for conversion and unexpected failures, and the only branch that logs to Mint.
         // The cause is turned into text by string concatenation, so a null cause is logged as
         // "null".
         default:
            errorMessage = "Oops! Something went wrong. Please try again later.";
            Mint.logExceptionMessage(e.getUrl(), e.getCause() + "", e);
      }

      return new Exception(errorMessage);
   }

   /**
    * Maps a status code to a message. Any code other than 400, 401, 404, 500 and 503, for example
    * 403 or 502, falls to the generic message.
    */
   private String getHttpError(RetrofitError error) {
      String errorMessage = null;

      Response response = error.getResponse();
      switch (response.getStatus()) {
         case 400:
            errorMessage = "Bad Request";
            break;
         case 401:
            errorMessage = "You are not authorized to perform that operation.";
            break;
         case 404:
            errorMessage = "Sorry, the page you requested is unavailable.";
            break;
         case 500:
            errorMessage = "The server encountered an error. Please try again later.";
            break;
         case 503:
            errorMessage = "Server is temporarily unavailable. Please try again later.";
            break;
         default:
            errorMessage = "Oops! Something went wrong. Please try again later.";
      }
      return errorMessage;
   }
}
