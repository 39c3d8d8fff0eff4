/*
 * A second checked exception type, also holding just a message.
 */
package com.example.templateJava.baserx;

public class ServerException extends Exception
{
    public ServerException(String msg)
    {
        super(msg);
    }
}
