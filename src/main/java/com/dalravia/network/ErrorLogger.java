/*
 * Prints a message, each extra argument and the exception's stack trace; a null args array or a
 * null exception is skipped.
 */
package com.dalravia.network;

public class ErrorLogger {

    private static void printAll(Object[] args) {
        for(Object arg : args)
            System.out.println(arg);
    }

    public static void logError(String message, Exception exception, Object... args) {
        System.out.println(message);
        if(args != null)
            printAll(args);
        if(exception != null)
            exception.printStackTrace();
    }

}
