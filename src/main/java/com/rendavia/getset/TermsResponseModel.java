package com.rendavia.getset;

/**
 * Gson model of the GET /gettermsconditions reply.
 */
public class TermsResponseModel extends Reply<TermsResponseModel.Response> {
  public static class Response {
    String terms_conditions;

    public String getTerms_conditions() {
      return terms_conditions;
    }
  }
}
