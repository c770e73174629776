package com.rendavia.getset;

/**
 * Base of the reply models. It declares no serialised field: RegistrationResponsModel already maps
 * "error" and "response", and Gson refuses a hierarchy that maps one JSON name twice.
 */
public class ErrorStatus {
}
