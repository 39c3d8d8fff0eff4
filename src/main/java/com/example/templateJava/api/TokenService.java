/*
 * Declares an interface in the api package that has no members.
 */
package com.example.templateJava.api;

public interface TokenService {


}
