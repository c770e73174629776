package com.rendavia.getset;

/**
 * Gson model of the POST /service/comment, /service/rating and /service/request reply; response is the server's message.
 */
public class PostCommentsResponseModel extends Reply<String> {
}
