/*
 * Checked exception that carries only a message, handed to Exception.
 */
package com.example.templateJava.baserx;

public class ResponseException extends Exception
{
    public ResponseException(String msg)
    {
        super(msg);
    }
}
