package com.rendavia.getset;

/**
 * Gson model of the POST /service/delete reply; response is the server's message.
 */
public class PostListDelete extends Reply<String> {
}
