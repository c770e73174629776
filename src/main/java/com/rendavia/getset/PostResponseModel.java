/*
 * An empty response model with no fields or methods.
 */
package com.rendavia.getset;

public class PostResponseModel {

}
