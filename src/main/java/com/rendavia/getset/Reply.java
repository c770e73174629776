package com.rendavia.getset;

/**
 * A server reply: the error flag and the response, an object or the server's message.
 */
public class Reply<T> {

  boolean error;
  T response;

  public boolean isError() {
    return error;
  }

  public T getResponse() {
    return response;
  }
}
